/*
 * Adds no fields or behaviour to BaseEvent; the event code is its only data.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 *微信的认证结果通知
 */
public class WeiXinAuthResultEvent extends BaseEvent {




    public WeiXinAuthResultEvent(String eventCode) {
        super(eventCode);
    }

}
