/*
 * Event with no data beyond the code it passes to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class LogoutSuccessEvent extends BaseEvent {

    public LogoutSuccessEvent(String code) {
        super(code);
    }

}
