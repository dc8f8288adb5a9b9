/*
 * Defines an event that carries one action name, handed to BaseEvent, plus an optional Intent or
 * Bundle payload, and publishes itself on the default EventBus. The string constants are the
 * action names and flag keys that senders pass in and subscribers compare against. A sender builds
 * the event with one of the constructors, may add the other payload through a setter, and then
 * calls notifyEvent.
 */
package com.mm.android.direct.commonmodule.event;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class PersonCenterEvent extends BaseEvent {

    public final static String PASSWORD_RESET_ACTION = "password_reset_action";
    public final static String ADD_PASSWORD_OK_ACTION = "add_password_ok_action";
    public final static String ADD_PASSWORD_CANCEL_ACTION = "add_password_cancel_action";
    public final static String MODIFY_PASSWORD_OK_ACTION = "modify_password_ok_action";
    public final static String MODIFY_PASSWORD_CANCEL_ACTION = "modify_password_cancel_action";
    public final static String CHANGE_COUNTRY_ACTION = "change_country_action";
    public final static String PERSON_CENTER_SHOW_AUTH_MODE = "person_center_show_auth_mode";
    public final static String PERSON_CENTER_CHANGE_AUTH_MODE = "person_center_change_auth_mode";
    /**
     * The 2PAGE and 3PAGE action and key values begin with device_manager rather than
     * person_center, so any code matching on literal strings must use these values, not strings
     * built from the constant names.
     */
    public final static String PERSON_CENTER_2PAGE_ACTION = "device_manager_2page_action";
    public final static String PERSON_CENTER_2PAGE_FLAG_KEY = "device_manager_2page_flag_key";
    public final static String PERSON_CENTER_3PAGE_ACTION = "device_manager_3page_action";
    public final static String PERSON_CENTER_3PAGE_FLAG_KEY = "device_manager_3page_flag_key";

    public final static String PWD_PROTECTION_RIGHT = "pwd_protection_right";
    public final static String PWD_PROTECTION_CANCEL = "pwd_protection_cancel";

    public final static String PERSON_CENTER_LOGIN_EMPTY_FLAG = "person_center_login_empty_flag";

    public final static String PERSON_CENTER_USER_EXPERIENCE_FLAG = "person_center_user_experience_flag";
    public final static String PERSON_CENTER_ACCOUNT_UPDATE_PWD_FLAG = "person_center_account_update_pwd_flag";
    public final static String PERSON_CENTER_ACCOUNT_INFO_EXPORT_FLAG = "person_center_account_info_export_flag";
    public final static String PERSON_CENTER_ACCOUNT_MANAGER_FLAG = "person_center_account_manager_flag";
    public final static String PERSON_CENTER_ACCOUNT_CANCEL_FLAG = "person_center_account_cancel_flag";
    public final static String PERSON_CENTER_EMPTY_FLAG = "person_center_empty_flag";
    public final static String PERSON_CENTER_WEBVIEW_FLAG = "person_center_webview_flag";

    public final static String PERSON_CENTER_LOCALFILE_IMAGE_FLAG = "person_center_localfile_image_flag";

    /**
     * Both payload fields start null and each constructor fills at most one of them, so
     * subscribers should check for null before reading either.
     */
    private Intent intent;
    private Bundle mBundle;

    public PersonCenterEvent(String actionName) {
        super(actionName);
    }

    public PersonCenterEvent(String actionName, Intent intent) {
        super(actionName);
        this.intent = intent;
    }

    public PersonCenterEvent(String actionName, Bundle bundle) {
        super(actionName);
        this.mBundle = bundle;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * Posts this instance on the process-wide default bus, so only subscribers registered with
     * EventBus.getDefault() receive it; set any payload before calling.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
