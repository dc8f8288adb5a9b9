/*
 * Reports a Facebook authentication result; besides the inherited event code it carries an action
 * string, which can be replaced after construction.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 *Facebook的认证结果通知
 */
public class FacebookAuthResultEvent extends BaseEvent {

    private String mAction;

    public FacebookAuthResultEvent(String eventCode, String action) {
        super(eventCode);
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }
}
