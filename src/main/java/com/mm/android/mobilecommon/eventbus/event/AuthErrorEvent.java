/*
 * Event with no data beyond the code it passes to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class AuthErrorEvent extends BaseEvent {

    public AuthErrorEvent(String code) {
        super(code);
    }
}
