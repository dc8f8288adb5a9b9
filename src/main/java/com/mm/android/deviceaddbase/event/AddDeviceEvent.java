/*
 * Wraps an action string and an optional Bundle in a BaseEvent and posts it on the default
 * greenrobot EventBus. Senders build it with one of the action constants below and call
 * notifyEvent. Subscribers read the action from the base class and any extra data through
 * getBundle.
 */
package com.mm.android.deviceaddbase.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceEvent extends BaseEvent {

    public static String CHANGE_TO_RESTART_ACTION ="change_to_restart_action";
    public static String CHANGE_TO_WIRELESS_ACTION ="change_to_wireless_action";
    public static String CHANGE_TO_WIRED_ACTION ="change_to_wired_action";
    public static String CHANGE_TO_AP_ACTION ="change_to_ap_action";
    public static String SOFTAP_STEP2_ERROR_TRY_AGAIN ="softap_step2_error_try_again";
    public static String DEVICE_ADD_MODE_ACTION ="device_add_mode_action";
    public static String SMARTCONFIG_STEP2_BACK ="smartconfig_step2_back";
    public static String DEVICE_DETAIL_BACK ="device_detail_back";

    private Bundle bundle;

    /**
     * With this constructor getBundle returns null until setBundle is called.
     */
    public AddDeviceEvent(String action) {
        super(action);
    }

    public AddDeviceEvent(String action,Bundle bundle) {
        super(action);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Subscribers registered on EventBus.getDefault() for this type receive the event. Each
     * subscriber's threadMode decides the thread it runs on.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
