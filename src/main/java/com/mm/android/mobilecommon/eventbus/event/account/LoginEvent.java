/*
 * Adds no fields or behaviour to BaseEvent; the event code is its only data.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Event: 登录
 */

public class LoginEvent extends BaseEvent {

    public LoginEvent(String eventCode) {
        super(eventCode);
    }


}
