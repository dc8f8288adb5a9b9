package com.mm.android.messagemodule.common;

/**
 * One alarm type of the message filter: the text shown and the push type key it stands for.
 */
public class AlarmTypeItem {
    private String mShowType;
    private String mKeyType;

    public String getShowType() {
        return mShowType;
    }

    public void setShowType(String showType) {
        mShowType = showType;
    }

    public String getKeyType() {
        return mKeyType;
    }

    public void setKeyType(String keyType) {
        mKeyType = keyType;
    }
}
