/*
 * Defines an event that carries an action name, handed to BaseEvent, and an optional Bundle, and
 * publishes itself on the default EventBus; the constants are the action names senders use and
 * subscribers match against.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class SettingEvent extends BaseEvent {

    public final static String DISPLAY_LOCAL_CONFIG = "display_local_config";
    public final static String DISPLAY_CHANGE_COUNTRY = "display_change_country";
    public final static String DISPLAY_PSD_RESET = "display_psd_reset";
    public final static String DISPLAY_PWD_PROTECT = "display_pwd_protect";
    public final static String DISPLAY_SYSNOTIFY_CONFIG = "display_sysnotify_config";
    public final static String DISPLAY_GENERAL_CONFIG = "display_general_config";
    public final static String LOCAL_CONFIG_SETTING = "local_config_setting";
    public final static String DISPLAY_CHILD_SETTING_UI = "display_child_setting_ui";
    public final static String ANDROID_PUSH_MORE_HELP = "android_push_more_help";
    public final static String ANDROID_PUSH_TIP = "android_push_tip";
    public final static String PSD_COMFIRM = "psd_comfirm";

    /**
     * Null unless setBundle is called, because the only constructor takes just the action name;
     * attach it before notifyEvent so subscribers see it.
     */
    private Bundle bundle;

    public SettingEvent(String actionName) {
        super(actionName);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Only subscribers registered on EventBus.getDefault() receive the event.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }

}
