/*
 * Event with two code constants for network connect and disconnect. notifyEvent posts this
 * instance on the default EventBus.
 */
package com.mm.android.mobilecommon.eventbus.event;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeForAppEvent extends BaseEvent {


    public NetworkChangeForAppEvent(String code) {
        super(code);
    }

    public static final String NETWORK_CONNECT = "network_connect";
    public static final String NETWORK_DISCONNECT = "network_disconnect";

    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
