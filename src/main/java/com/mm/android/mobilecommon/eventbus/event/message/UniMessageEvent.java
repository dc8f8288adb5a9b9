/*
 * A general message-screen event: the event code picks one of the listed actions, and one of four
 * constructors attaches a payload, which is either a Bundle, two ints or an arbitrary Object. Only
 * the fields set by the chosen constructor carry meaning; the rest keep Java defaults (0 for the
 * ints, null for the references), so a subscriber must know from the code which getter to read.
 * There are no setters, so the payload cannot be changed through the public API after
 * construction.
 */
package com.mm.android.mobilecommon.eventbus.event.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class UniMessageEvent extends BaseEvent {

    public static final String EVENT_MESSAGE_EDITMODE = "event_message_editmode";
    public static final String EVENT_MESSAGE_SELECT_ALL = "event_message_select_all";
    public static final String EVENT_MESSAGE_EXIT_EDITMODE = "event_message_exit_editmode";
    public static final String EVENT_MESSAGE_TITLE_CHANGE = "event_message_title_change";
    public static final String EVENT_MESSAGE_DELETE = "event_message_delete";
    public static final String EVENT_MESSAGE_MARK = "event_message_mark";
    public static final String EVENT_MESSAGE_DELETE_CHANGE = "event_message_delete_change";
    public static final String EVENT_MESSAGE_NO_VIDEO_MESSAGE = "event_message_no_video_message";
    public static final String EVENT_MESSAGE_NEW_VIDEO_MESSAGE = "event_message_new_video_message";
    public static final String EVENT_MESSAGE_NEW_SYSTEM_MESSAGE = "event_message_new_system_message";
    public static final String EVENT_MESSAGE_NEW_LECHANGE_MESSAGE = "event_message_new_lechange_message";
    public static final String EVENT_MESSAGE_NEW_PERSONAL_MESSAGE = "event_message_new_personal_message";
    public static final String EVENT_MESSAGE_TITLE_VISIBILITY_CHANGE = "event_message_title_visibility_change";
    public static final String EVENT_MESSAGE_SELECTCOUNT_CHANGE = "event_message_selectcount_change";
    public static final String EVENT_MESSAGE_CLEAR = "event_message_clear";
    public static final String EVENT_MESSAGE_DEVICE_DELETE = "event_message_device_deleted";
    public static final String EVENT_MESSAGE_DEVICE_STATUS_CHANGED = "event_message_device_status_changed";
    public static final String EVENT_MESSAGE_READTYPE = "event_message_readtype";
    public static final String EVENT_MESSAGE_SWEEP_ENABLE = "event_message_sweep_enable";
    public static final String EVENT_MESSAGE_NEW_NICE_DAY = "event_message_new_nice_day";
    public static final String EVENT_MESSAGE_NEW_UNBIND_MESSAGE = "event_message_new_unbind_message";
    public static final String EVENT_MESSAGE_NEW_ALARM_MESSAGE = "event_message_new_alarm_message";
    public static final String EVENT_MESSAGE_NEW_ALARM_MESSAGE_REFRESH = "event_message_new_alarm_message_refresh";
    public static final String EVENT_MESSAGE_ALARM_MESSAGE_RESULT = "event_message_alarm_message_result";
    public static final String EVENT_MESSAGE_CLEAR_CACHE = "event_message_clear_cache";
    public static final String EVENT_MESSAGE_FORBID_EDITMODE = "event_message_forbid_editmode";
    public static final String EVENT_MESSAGE_ALLOW_EDITMODE = "event_message_allow_editmode";
    public static final String EVENT_MESSAGE_ALREADY_READ_LECHAT = "event_message_already_read_lechat";
    public static final String EVENT_POPUPWINDOW_DISMISS = "event_popupwindow_dismiss";
    public static final String EVENT_MESSAGE_SOUND_CAMERA_RECEIVED = "event_message_sound_camera_received";
    public static final String EVENT_MESSAGE_BRIGHTNESS_CHANGE = "event_message_brightness_change";
    public static final String EVENT_MESSAGE_RENAME_SUCCESS = "event_message_rename_success";
    public static final String EVENT_MESSAGE_HIDE_SYSTEM_MESSAGE_DIALOG = "event_message_hide_system_message_dialog";
    public static final String EVENT_MESSAGE_UNREAD_CHANGE = "event_message_unread_change";//网络消息角标变化
    public static final String EVENT_MESSAGE_PUSHCENTER_UNREAD_CHANGE = "event_message_pushcenter_unread_change";//助手未读
    public static final String EVENT_MESSAGE_PUSH_CENTER_REFRESH = "event_message_push_center_refresh";

    /**
     * These payload fields are package-private and not final, so classes in this package can read
     * or write them directly, bypassing the getters.
     */
    int arg1;
    int arg2;
    Object object;
    Bundle bundle;

    /**
     * In the code-only form, getBundle and getObject return null and both getArg methods return 0.
     */
    public UniMessageEvent(String eventCode) {
        super(eventCode);
    }

    /**
     * The bundle may be null; arg1, arg2 and object keep their defaults.
     */
    public UniMessageEvent(String eventCode, Bundle bundle) {
        super(eventCode);
        this.bundle = bundle;
    }

    /**
     * Two int slots for a numeric payload: for example, new
     * UniMessageEvent(EVENT_MESSAGE_SELECTCOUNT_CHANGE, 3, 0) gives getArg1() == 3, getArg2() == 0
     * and getBundle() == null.
     */
    public UniMessageEvent(String eventCode,int arg1,int arg2) {
        super(eventCode);
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Accepts any object, so the reader must cast getObject() to the type the sender used, or the
     * cast throws ClassCastException.
     */
    public UniMessageEvent(String eventCode,Object object) {
        super(eventCode);
        this.object = object;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this event.
     */
    public Object getObject() {
        return object;
    }
}
