/*
 * Event carrying a code, passed to BaseEvent, plus an optional Bundle of extras. notifyEvent
 * publishes it on the default EventBus. The string constants give shared code and key names for
 * senders and subscribers.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class AlarmboxEvent extends BaseEvent {

    public static final String ALARMBOX_3PAGE_FLAG_KEY = "alarmbox_3page_flag_key";//3页面的key
    public static final String ALARMBOX_3PAGE_ACTION = "alarmbox_3page_action";//3页面的action
    public static final String ALARMBOX_ADD_TYPE_SELECT_ACTION = "alarmbox_add_type_select_action";
    public static final String ALARMBOX_CHANGE_DEVICE_ACTION = "alarmbox_change_device_action";
    public static final String ALARMBOX_EMPTY_FRAGMENT_FLAG = "alarmbox_empty_fragment_fla";

    public AlarmboxEvent(String code) {
        super(code);
    }

    public AlarmboxEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Posts this same instance, so subscribers read whatever bundle is set on this object.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
