package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.TalkResultType;

/**
 * 对讲监听回调接口
 */
public class ITalkListener {

    /**
     * 设备开启对讲之后的回调结果
     * @param winIndex 窗口索引
     * @param talkResultType 对讲结果
     * @param operation 结果码
     */
    public void onTalkResult(int winIndex, TalkResultType talkResultType, String operation,
            int nChannelID) {

    }
}
