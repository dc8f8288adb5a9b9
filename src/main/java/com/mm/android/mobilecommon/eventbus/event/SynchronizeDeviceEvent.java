/*
 * Event with no data beyond the code it passes to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class SynchronizeDeviceEvent extends BaseEvent {

    public SynchronizeDeviceEvent(String code) {
        super(code);
    }
}
