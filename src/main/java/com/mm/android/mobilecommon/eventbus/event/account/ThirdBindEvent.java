/*
 * Adds no fields or behaviour to BaseEvent; the event code is its only data.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Event: 第三方绑定
 */

public class ThirdBindEvent extends BaseEvent {

    public ThirdBindEvent(String eventCode) {
        super(eventCode);
    }


}
