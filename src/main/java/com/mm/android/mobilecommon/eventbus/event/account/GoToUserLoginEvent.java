/*
 * Carries nothing beyond the event code passed to BaseEvent, and has no payload fields or methods.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Event: 跳转到用户名登录界面
 */

public class GoToUserLoginEvent extends BaseEvent {

    public GoToUserLoginEvent(String eventCode) {
        super(eventCode);
    }

}
