/*
 * Defines a general event with a string code and an optional Bundle payload, which notifyEvent
 * posts to the default EventBus for subscribers of this type. The static fields supply the codes.
 */
package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class DMSSCommonEvent extends BaseEvent {
    /**
     * These codes are public static but not final, so any code can reassign them. After a
     * reassignment, every later read, including codes used for new events, sees the new value.
     */
    public static String LIST_REFRESH_ACTION = "list_refresh_action";
    public static String DEVICE_CLOUD_UPGRAD = "upgradeComplete";
    public static String DEVICE_DELETED = "device_deleted";
    public static String DEVICE_PWD_MODIFY = "device_pwd_modify";
    public static String DEVICE_NAME_MODITY = "device_name_modify";
    public static String DEVICE_PREVIEW_STREAM_MODITY = "device_preview_stream_modify";
    public static String OTHER_PLAY_PAGE_START="other_play_page_start";
    public static String OTHER_ALARMBOX_PAGE_START="other_alarbox_page_start";
    public static String OTHER_DOORACCESS_PAGE_START="other_dooraccess_page_start";
    public static String SIREN_LIGHT_MSG_RECEIVED = "siren_light_msg_received";
    public static String CALLING_HUNGUP_MSG_RECEIVED = "calling_hungup_received";
    public static String PERSONAL_DETAIL_ACTION = "personal_detail_action";
    public static String OTHER_GO_DEVICE_MANAGER_START="other_go_device_manager_start";
    public static String VIDEO_ENCRY_PASSWORD_OPEN_ACTION = "video_encry_password_open_action";
    public static String VIDEO_ENCRY_PASSWORD_CLOSE_ACTION = "video_encry_password_close_action";
    public static String VIDEO_ENCRY_PASSWORD_MODIFY_ACTION = "video_encry_password_modify_action";

    /**
     * 设备在线离线消息
     */
    public static String DEVICE_ONLINE_OFFLINE_ACTION = "device_online_offline_action";
    public static String ADD_GO_CLOSE_LIST = "add_go_close_list";
    public static String GO_MAIN_PAGE_ACTION = "go_main_page_action";

    /**
     * Package-private, and null unless a Bundle was passed to the constructor or to setBundle, so
     * receivers should check it before use.
     */
    Bundle bundle;
    
    public DMSSCommonEvent(String code) {
        super(code);
    }
    public DMSSCommonEvent(String code, Bundle bundle) {
        super(code);
        this.bundle=bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Only a plain post is offered here, so an event sent before a subscriber registers never
     * reaches that subscriber.
     */
    public  void notifyEvent(){
        EventBus.getDefault().post(this);
    }

}
