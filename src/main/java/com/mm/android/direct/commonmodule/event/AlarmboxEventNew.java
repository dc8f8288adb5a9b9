/*
 * An event for alarm box screens that carries an action string and an optional Bundle. notifyEvent
 * posts it to the default EventBus, so subscribers can branch on the action and read extras from
 * the bundle.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AlarmboxEventNew extends BaseEvent {

    public static final String ALARMBOX_3PAGE_ACTION = "alarmbox_3page_action";
    /**
     * A bundle key; the constants ending in FLAG are string values offered alongside it.
     */
    public static final String ALARMBOX_3PAGE_FLAG_KEY = "alarmbox_3page_flag_key";
    public static final String ALARMBOX_EMPTY_FRAGMENT_FLAG = "alarmbox_empty_fragment_flag";
    public static final String ALARMBOX_LINK_DEVICE_LIST_FLAG = "alarmbox_link_device_list_flag";
    public static final String ALARMBOX_PART_DETAIL_FLAG = "alarmbox_part_detail_flag";
    public static final String ALARMBOX_MODE_SETTING_ACTION = "alarmbox_mode_setting_action";
    public static final String ALARMBOX_PART_EDIT_SAVE_ACTION = "alarmbox_part_edit_save_action";
    public static final String ALARMBOX_PART_EDIT_DELTE_ACTION = "alarmbox_part_edit_delete_action";
    public static final String ALARMBOX_PART_MODE_SETTING_ACTION = "alarmbox_part_mode_setting_action";
    public static final String ALARMBOX_DETAIL_FLAG = "alarmbox_detail_flag";
    /**
     * Null when built with the action-only constructor, unless setBundle is called later.
     */
    private Bundle bundle;

    public AlarmboxEventNew(String action) {
        super(action);
    }

    public AlarmboxEventNew(String action, Bundle bundle) {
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
     * Each call posts again, and EventBus hands subscribers this same instance, so a later
     * setBundle changes what they read.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
