/*
 * Event with no data beyond the code it passes to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class LoginSuccessEvent extends BaseEvent {

    public LoginSuccessEvent(String code) {
        super(code);
    }

}
