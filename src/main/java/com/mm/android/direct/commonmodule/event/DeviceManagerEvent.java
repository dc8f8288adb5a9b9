/*
 * Holds a String code, handed to BaseEvent, together with an optional Android Bundle, and declares
 * a large set of public String constants. A sender builds the event with a code, can attach or
 * replace the Bundle, then calls notifyEvent, which posts this same instance to greenrobot's
 * default EventBus. Each subscriber that the bus picks for this type gets that one object and its
 * Bundle reference. Only the constants' string values travel with the event, so any receiver
 * matches on those values and not on the constant names.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerEvent extends BaseEvent{

    /**
     * Optional payload that stays null after the one-argument constructor unless setBundle is
     * called, so receivers must check for null before reading keys from it.
     */
    private Bundle bundle;

    /**
     * Leaves the bundle null. A sender that needs a payload should call setBundle before
     * notifyEvent, because the bus can deliver the event to subscribers while post is still
     * running.
     */
    public DeviceManagerEvent(String code) {
        super(code);
    }

    /**
     * Keeps the given Bundle reference as is, without copying it. Passing null gives the same
     * state as the one-argument constructor.
     */
    public DeviceManagerEvent(String code, Bundle bundle){
        super(code);
        this.bundle = bundle;
    }

    /**
     * Returns the stored reference, not a copy, so a receiver that changes the returned Bundle
     * changes it for every other receiver of the same event.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Works even after notifyEvent, since the posted object is this instance; a receiver that
     * keeps the event sees whichever Bundle was set last.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void notifyEvent() {
        // Posts this instance to the process-wide default bus, which selects subscribers by the
        // event's class and, with default bus settings, by its supertypes too. Telling one action
        // from another is left to the code string passed to the constructor.
        EventBus.getDefault().post(this);
    }

    /**
     * Nothing in this class limits which of these strings is passed as the code or used as a
     * Bundle key. Renaming a constant leaves what is posted unchanged, but changing a value breaks
     * every sender and receiver that still compares against the old value.
     */
    public static final String DEVICE_MANAGER_3PAGE_ACTION = "device_manager_3page_action";
    public static final String DEVICEMANAGER_3PAGE_EDIT_ACTION = "devicemanager_3page_edit_action";
    /**
     * Only constant in this class whose name ends in KEY; its value follows the name exactly.
     */
    public static final String DEVICE_MANAGER_3PAGE_FLAG_KEY = "device_manager_3page_flag_key";

    public static final String DEVICE_MANAGER_3PAGE_EMPTY_FLAG = "device_manager_3page_empty_flag";
    public static final String DEVICE_MANAGER_FUNCTION_FRAGMENT_FLAG = "device_manager_function_fragment_flag";
    public static final String DEVICE_MANAGER_DEFENCE_SETTING_FRAGMENT_FLAG = "device_manager_defence_setting_fragment_flag";
    public static final String DEVICE_MANAGER_ALARM_DETAIL_FRAGMENT_FLAG = "device_manager_alarm_detail_fragment_flag";
    public static final String DEVICE_MANAGER_ALARM_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_alarm_detail_popup_fragment_flag";
    public static final String DEVICE_MANAGER_CCTV_DETAIL_FRAGMENT_FLAG = "device_manager_cctv_detail_fragment_flag";
    public static final String DEVICE_MANAGER_CCTV_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_cctv_detail_popup_fragment_flag";
    public static final String DEVICE_MANAGER_DOOR_DETAIL_FRAGMENT_FLAG = "device_manager_door_detail_fragment_flag";
    public static final String DEVICE_MANAGER_DOOR_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_door_detail_popup_fragment_flag";
    public static final String DEVICE_MANAGER_PGM_FRAGMENT_FLAG = "device_manager_pgm_fragment_flag";
    public static final String DEVICE_MANAGER_CCTVMAINACTIVITY_ALARM_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_cctvmainactivity_alarm_detail_popup_fragment_flag";
    public static final String DEVICE_MANAGER_CCTVMAINACTIVITY_DOOR_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_cctvmainactivity_door_detail_popup_fragment_flag";
    public static final String DEVICE_MANAGER_CCTVMAINACTIVITY_CCTV_DETAIL_POPUP_FRAGMENT_FLAG = "device_manager_cctvmainactivity_cctv_detail_popup_fragment_flag";

    public static final String DEVICE_MANAGER_SECURITY_FRAGMENT_FLAG = "device_manager_security_fragment_flag";

    public static final String DEVICE_MANAGER_SIREN_CONFIG_FRAGMENT_FLAG = "device_manager_siren_config_fragment_flag";
    public static final String DEVICE_MANAGER_WHITE_LIGHT_CONFIG_FRAGMENT_FLAG = "device_manager_white_light_config_fragment_flag";
    public static final String DEVICE_MANAGER_SEARCH_LIGHT_CONFIG_FRAGMENT_FLAG = "device_manager_search_light_config_fragment_flag";


    public static final String ADD_NO_PREVIEW_DEVICE_ACTION = "add_no_preview_device_action";

    public static final String ACTION_FLAG_TYPE = "action_flag_type";
    public static final String ACTION_FLAG = "action_flag";

    public static final String IMPORT_DEVICE_CARD_ACTION = "import_device_card_action";
    public static final String IMPORT_CLOUD_DEVICE_ACTION = "import_cloud_device_action";
    public static final String ADD_SHARE_ACCOUNT_ACTION = "add_share_account_action";
    public static final String MODIFY_DEVICE_INFO_ACTION = "modify_device_info_action";
    public static final String DELETE_CLOUD_DEVICE_ACTION = "delete_cloud_device_action";
    public static final String DELETE_LOCAL_DEVICE_ACTION = "delete_local_device_action";

    public static final String MODIFY_ALARMBOX_DATE_FLAG = "modify_alarmbox_date_flag";
    public static final String MODIFY_ALARMBOX_WEEKDAY_FLAG = "modify_alarmbox_weekday_flag";
    public static final String MODIFY_ALARMBOX_USEFULDAY_FLAG = "modify_alarmbox_usefulday_flag";
    public static final String MODIFY_ALARMBOX_LINK_DEVICE_ACTION = "modify_alarmbox_link_device_action";
    public static final String MODIFY_LOCAL_DEVICE_INFO_ACTION = "modify_local_device_info_action";
    public static final String MODIFY_LOCAL_DEVICE_PWD_ACTION = "modify_local_device_pwd_action";

    /**
     * These STEP values insert "fragment" before "flag", so STEP1 posts
     * device_manager_softap_step1_fragment_flag and the value cannot be rebuilt from the constant
     * name alone.
     */
    public static final String DEVICE_MANAGER_SOFTAP_STEP1_FLAG = "device_manager_softap_step1_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP2_FLAG = "device_manager_softap_step2_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP3_FLAG = "device_manager_softap_step3_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP4_FLAG = "device_manager_softap_step4_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP5_FLAG = "device_manager_softap_step5_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP6_FLAG = "device_manager_softap_step6_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP7_FLAG = "device_manager_softap_step7_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP8_DOOR_FLAG = "device_manager_softap_step8_door_fragment_flag";
    public static final String DEVICE_MANAGER_SOFTAP_STEP8_ALARM_FLAG = "device_manager_softap_step8_alarm_fragment_flag";

    public static final String VIDEO_ENCRY_PASSWORD_OPEN_ACTION = "video_encry_password_open_action";
    public static final String VIDEO_ENCRY_PASSWORD_CLOSE_ACTION = "video_encry_password_close_action";
    public static final String VIDEO_ENCRY_PASSWORD_MODIFY_ACTION = "video_encry_password_modify_action";

    public static final String MODIFY_CLOUD_DEVICE_INFO_ACTION = "modify_cloud_device_info_action";
    public static final String CLOSE_4LEVEL_PAGE_ACTION = "close_4level_page_action";

    /**
     * The value drops the second "add" from the name and reads
     * show_add_device_type_fragment_action.
     */
    public static final String SHOW_ADD_DEVICE_ADD_TYPE_FRAGMENT_ACTION = "show_add_device_type_fragment_action";
    public static final String SHOW_ADD_DEVICE_ONLINE_TYPE_FRAGMENT_ACTION = "show_add_device_online_type_fragment_action";
    public static final String SHOW_ADD_DEVICE_ONLINE_LIST_FRAGMENT_ACTION = "show_add_device_online_list_fragment_action";
    public static final String SHOW_ADD_DEVICE_MODULE_SELECT_FRAGMENT_ACTION = "show_add_device_module_select_fragment_action";

    public static final String SHOW_INIT_FRAGMENT_ACTION = "show_init_fragment_action";
    public static final String SHOW_INIT_ALREADY_FRAGMENT_ACTION = "show_init_already_fragment_action";
    public static final String SHOW_INIT_MODULE_SELECT_FRAGMENT_ACTION = "show_init_module_select_fragment_action";
    public static final String SHOW_INIT_TYPE_SELECT_FRAGMENT_ACTION = "show_init_type_select_fragment_action";
    public static final String SHOW_INIT_EDIT_FRAGMENT_ACTION = "show_init_edit_fragment_action";
    /**
     * Has the same value as SHOW_SMART_CONFIG_CAPTURE_FRAGMENT_ACTION,
     * show_smart_config_capture_fragment_action, so a receiver comparing strings sees one code and
     * cannot tell which constant the sender used.
     */
    public static final String SHOW_INIT_CAPTURE_FRAGMENT_ACTION = "show_smart_config_capture_fragment_action";
    public static final String SHOW_INIT_CLOUD_UPDATE_FRAGMENT_ACTION = "show_init_cloud_update_fragment_action";
    /**
     * The value adds "cloud" and reads show_init_cloud_success_fragment_action.
     */
    public static final String SHOW_INIT_SUCCESS_FRAGMENT_ACTION = "show_init_cloud_success_fragment_action";


    public static final String SHOW_INIT_AP_STEP1_FRAGMENT_ACTION = "show_init_ap_step1_fragment_action";
    public static final String SHOW_INIT_AP_STEP2_FRAGMENT_ACTION = "show_init_ap_step2_fragment_action";

    public static final String SHOW_INIT_WIFI_START_CONFIG_FRAGMENT_ACTION = "show_init_wifi_start_config_fragment_action";
    public static final String SHOW_INIT_WIFI_START_CONFIG_FAILED_FRAGMENT_ACTION = "show_init_wifi_start_config_failed_fragment_action";
    public static final String SHOW_INIT_WIFI_CONFIG_FRAGMENT_ACTION = "show_init_wifi_config_fragment_action";
    public static final String SHOW_INIT_WIFI_CONFIRM_INFO_FRAGMENT_ACTION = "show_init_wifi_confirm_info_fragment_action";

    /**
     * Equal in value to SHOW_INIT_CAPTURE_FRAGMENT_ACTION, so an equals check on either matches
     * both, and a string switch cannot use the two as separate case labels because Java rejects
     * duplicate case values.
     */
    public static final String SHOW_SMART_CONFIG_CAPTURE_FRAGMENT_ACTION = "show_smart_config_capture_fragment_action";
    public static final String SHOW_SMART_CONFIG_EDIT_FRAGMENT_ACTION =  "show_smart_config_edit_fragment_action";

    public static final String SHOW_STEP1_FRAGMENT_ACTION = "show_step1_fragment_action";
    public static final String SHOW_STEP2_FRAGMENT_ACTION = "show_step2_fragment_action";
    public static final String SHOW_STEP3_FRAGMENT_ACTION = "show_step3_fragment_action";
    public static final String SHOW_STEP11_FRAGMENT_ACTION = "show_step11_fragment_action";


    /**
     * The name reads MANGER while the value reads device_manager_fragment_pad_flag_tag; compare
     * against the constant rather than a string typed from its name.
     */
    public static final String DEVICE_MANGER_FRAGMENT_PAD_FLAG_TAG = "device_manager_fragment_pad_flag_tag";


    public static final String DEVICE_MANAGER_ALARMOUT_FRAGMENT_FLAG = "device_manager_alarmout_fragment_flag";
    public static final String DEVICE_MANAGER_LOCAL_DEVICE_ALARMBOX_CONFIG_FRAGMENT_FLAG = "device_manager_local_device_alarmbox_config_fragment_flag";
    public static final String DEVICE_MANAGER_LOCAL_DEVICE_ALARMBOX_CONFIG_SETTING_FLAG = "device_manager_local_device_alarmbox_config_setting_flag";
    public static final String MODIFY_SUMMERTIME_ACTION = "modify_summertime_action";
    public static final String MODIFY_TIMEZONE_ACTION = "modify_timezone_action";
    public static final String MODIFY_FLASHLIGTH_CONFIG_DATE_FLAG = "modify_flashligth_config_date_flag";
    public static final String MODIFY_FLASHLIGHT_CONFIG_USEFULDAY_FLAG = "modify_flashlight_config_usefulday_flag";

    /**
     * The value adds "fragment": device_manager_cloud_device_add_share_fragment_flag.
     */
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_ADD_SHARE_FLAG = "device_manager_cloud_device_add_share_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_SUMTIME_FRAGMENT_FLAG = "device_manager_cloud_device_sumtime_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_TIMEZONE_FRAGMENT_FLAG = "device_manager_cloud_device_timezone_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_SUMTIME_FRAGMENT_NEW_FLAG = "device_manager_cloud_device_sumtime_fragment_new_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_EDIT_FRAGMENT_FLAG = "device_manager_cloud_device_edit_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_NAME_FRAGMENT_FLAG = "device_manager_cloud_device_name_fragment_flag";
    /**
     * The value ends in select_time_zon_fragment_flag, so a hand-written string built from the
     * name would not match.
     */
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_SELECT_TIME_ZONE_FRAGMENT_FLAG = "device_manager_cloud_device_select_time_zon_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_MODIFY_PWD_FRAGMENT_FLAG = "device_manager_cloud_device_modify_pwd_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_UPGRADE_FRAGMENT_FLAG = "device_manager_cloud_device_upgrade_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_UPGRADE_LATEST_FRAGMENT_FLAG = "device_manager_cloud_device_upgrade_latest_fragment_flag";
    /**
     * The name reads SIEZ while the value reads modify_sharelist_size_action.
     */
    public static final String MODIFY_SHARELIST_SIEZ_ACTION = "modify_sharelist_size_action";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_ABOUT_RING_FRAGMENT_FLAG = "device_manager_cloud_device_about_ring_fragment_flag";
    /**
     * The value has one "device" segment and a "ring" segment that the name lacks:
     * device_manager_cloud_device_ring_about_doorbell_fragment_flag. The next few DEVICE_DEVICE or
     * RING names also differ from their values in this way or by an added "fragment".
     */
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_ABOUT_DOORBELL_FRAGMENT_FLAG = "device_manager_cloud_device_ring_about_doorbell_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_RING_VOLUME_CONFIG_FRAGMENT_FLAG="device_manager_cloud_device_ring_volume_config_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_RING_SOUND_CONFIG_FLAG = "device_manager_cloud_device_ring_sound_config_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_ADD_RING_FLAG = "device_manager_cloud_device_add_ring_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_SHARE_LIST_FRAGMENT_FLAG="device_manager_cloud_device_share_list_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_FRAGMENT_FLAG = "device_manager_teleconfig_fragment_flag";
    public static final String DEVICE_MANAGER_DETAIL = "device_manager_detail";
    public static final String DEVICE_MANAGER_OTHER_PARAMS = "device_manager_other_params";
    /**
     * The name reads MDIFY while the value starts with modify; the same holds for
     * MDIFY_DETECT_SHOW_TIME_ACTION below.
     */
    public static final String MDIFY_DETECT_SETTING_TIME_ACTION = "modify_detect_setting_time_action";
    public static final String RECORD_PLAN_SETTING_FLAG = "record_plan_setting_flag";
    public static final String MODIFY_REMOTE_CONFIG_RECORD_PLAN_ACTION = "modify_remote_config_record_plan_action";
    public static final String CHANNEL_CONFIG_CHOOSE_CHANNEL_FLAG = "channel_config_choose_channel_flag";
    public static final String MDIFY_DETECT_SHOW_TIME_ACTION = "modify_detect_show_time_action";
    /**
     * The name ends in ACITON while the value is date_setting_action.
     */
    public static final String DATE_SETTING_ACITON = "date_setting_action";
    public static final String DELAY_SETTING_ACTION = "delay_setting_action";
    public static final String WEEKDAY_CHOOSE_ACTION = "weekday_choose_action";
    /**
     * CHANNELS_CHOOSE_ACTION and CHANNEL_CHOOSE_ACTION share the value channel_choose_aciton, so
     * any receiver treats them as one code, and the value's spelling differs from both names.
     */
    public static final String CHANNELS_CHOOSE_ACTION = "channel_choose_aciton";
    public static final String CHANNEL_CHOOSE_ACTION = "channel_choose_aciton";
    public static final String MODIFY_DETECT_SETTING_DATE_FLAG = "modify_detect_setting_date_flag";
    public static final String MODIFY_DETECT_SETTING_WEEKDAY_FLAG = "modify_detect_setting_weekday_flag";
    public static final String MODIFY_DETECT_SETTING_USEFULDAY_FLAG = "modify_detect_setting_usefulday_flag";
    public static final String MODIFY_ALARMBOX_CONFIG_PERIOD_ACTION = "modify_alarmbox_config_period_action";
    public static final String RECORD_PLAN_CONFIG_FLAG = "record_plan_config_flag";
    public static final String RECORD_PLAN_SETTING_WEEKDAY_FLAG = "record_plan_setting_weekday_flag";
    /**
     * The value reads record_plan_setting_userfulday_flag, which differs from the usefulday
     * spelling in its name and in the other USEFULDAY values.
     */
    public static final String RECORD_PLAN_SETTING_USEFULDAY_FLAG = "record_plan_setting_userfulday_flag";
    public static final String DEVICE_MANAGER_TELECONFIGLIST_FRAGMENT_FLAG_TAG = "device_manager_teleconfiglist_fragment_flag_tag";
    public static final String DEVICE_MANAGER_TELECONFIG_CHANNELCHOOSE_FRAGMENT_FLAG = "device_manager_teleconfig_channelchoose_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_BLINDDETECT_FRAGMENT_FLAG = "device_manager_teleconfig_blinddetect_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_MOTIONDETECT_FRAGMENT_FLAG = "device_manager_teleconfig_motiondetect_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_ALARMMOTION_FRAGMENT_FLAG = "device_manager_teleconfig_alarmmotion_fragment_flag";

    public static final String DEVICE_MANAGER_TELECONFIG_RECORDPLAN_FRAGMENT_FLAG = "device_manager_teleconfig_recordplan_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_RECORDPLAN_SETTING_FRAGMENT_FLAG = "device_manager_teleconfig_recordplan_setting_fragment_flag";
    /**
     * In these four names DEVICE_DEVICE appears once in the values; for example, this one posts
     * device_manager_cloud_device_video_encry_fragment_flag.
     */
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_VIDEO_ENCRY_FRAGMENT_FLAG = "device_manager_cloud_device_video_encry_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_VIDEO_ENCRY_SETTING_FRAGMENT_FLAG = "device_manager_cloud_device_video_encry_setting_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_VIDEO_ENCRY_FORGET_FRAGMENT_FLAG = "device_manager_cloud_device_video_encry_forget_fragment_flag";
    public static final String DEVICE_MANAGER_CLOUD_DEVICE_DEVICE_VIDEO_ENCRY_MODIFY_FRAGMENT_FLAG = "device_manager_cloud_device_video_encry_modify_fragment_flag";

    public static final String DEVICE_MANAGER_DISK_INFO_FRAGMENT_FLAG = "device_manager_disk_info_fragment_flag";
    public static final String DEVICE_MANAGER_ABOUT_GATEWAY_FRAGMENT_FLAG = "device_manager_about_gateway_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_DELAYSETTING_FRAGMENT_FLAG = "device_manager_teleconfig_delaysetting_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_DATE_SETTING_FRAGMENT_FLAG = "device_manager_teleconfig_date_setting_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_DETECTSHOW_FRAGMENT_FLAG = "device_manager_teleconfig_detectshow_fragment_flag";

    public static final String DEVICE_MANAGER_TELECONFIG_CHANNELCONFIG_FRAGMENT_FLAG = "device_manager_teleconfig_channelconfig_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_WEEKDAY_CHOOSE_FRAGMENT_FLAG = "device_manager_teleconfig_weekday_choose_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_DETECT_SETTING_FRAGMENT_FLAG = "device_manager_teleconfig_detect_setting_fragment_flag";


    public static final String DEVICE_MANAGER_TELECONFIG_ALARMNET_FRAGMENT_FLAG = "device_manager_teleconfig_alarmnet_fragment_flag";

    public static final String DEVICE_MANAGER_TELECONFIG_ALARMBOXIN_FRAGMENT_FLAG = "device_manager_teleconfig_alarmboxin_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_ALARMIPC_OUTSIDE_FRAGMENT_FLAG = "device_manager_teleconfig_alarmipc_outside_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_ALARMIPC_OUTLINE_FRAGMENT_FLAG = "device_manager_teleconfig_alarmipc_outline_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_LIGHTCONFIG_FRAGMENT_FLAG = "device_manager_teleconfig_lightconfig_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_MODIFYPWD_FRAGMENT_FLAG = "device_manager_teleconfig_modifypwd_fragment_flag";
    public static final String DEVICE_MANAGER_TELECONFIG_COMMONSPINNER_FRAGMENT_FLAG = "device_manager_teleconfig_commonspinner_fragment_flag";
}
