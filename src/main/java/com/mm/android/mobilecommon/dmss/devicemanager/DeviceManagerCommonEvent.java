/*
 * Defines an event type for the device manager screens that carries a string code and an optional
 * Bundle payload over the default EventBus. The constants are fixed codes passed as that string. A
 * sender builds an event with one of them, optionally with a Bundle, and calls notifyEvent to
 * deliver it to subscribers of this event type. The Bundle is the only state, and receivers read
 * it back through getBundle.
 */
package com.mm.android.mobilecommon.dmss.devicemanager;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerCommonEvent extends BaseEvent {

    /******************************* 设备管理事件 **************************************/
    /**********************设备编辑*****************************/
    public static final String DEVICE_MANAGER_3PAGE_FLAG_KEY = "device_manager_3page_flag_key";//公用三级页面
    /**
     * Only the string value travels in the event, so a constant's name can change freely. Changing
     * its value changes the code that every sender and receiver sees.
     */
    public static final String DEVICE_MANAGER_MODIFY_PWD_FRAGMENT_FLAG = "device_manager_modify_pwd_fragment_flag";

    /*********************设备更多设置*************************/
    public static final String DEVICE_MANAGER_3PAGE_ACTION = "device_manager_3page_action";
    public static final String DEVICE_MANAGER_RESULT_FLAG_KEY = "device_manager_result_flag_key";

    public static final String DEVICE_MANAGER_SOLAR_SETTING = "device_manager_solar_setting";
    public static final String DEVICE_MANAGER_SOLAR_DETAIL = "device_manager_solar_detail";
    public static final String DEVICE_MANAGER_RESULT_ACTION = "device_manager_result_action";
    public static final String DEVICE_MANAGER_WHITE_LIGHT_VALUE_RESULT_FLAG = "device_manager_white_light_vale_result_flag";
    public static final String DEVICE_MANAGER_WHITE_LIGHT_VALUE_FRAGMENT_FLAG = "device_manager_white_light_vale_fragment_flag";
    public static final String DEVICE_MANAGER_ALARM_SOUND_LIST_RESULT_FLAG = "device_manager_alarm_sound_list_result_flag";
    public static final String DEVICE_MANAGER_ALARM_SOUND_LIST_FRAGMENT_FLAG = "device_manager_alarm_sound_list_fragment_flag";
    public static final String DEVICE_MANAGER_DETECTION_SENSITIVITY_RESULT_FLAG = "device_manager_detection_sensitivity_result_flag";
    public static final String DEVICE_MANAGER_DETECTION_SENSITIVITY_FRAGMENT_FLAG = "device_manager_detection_sensitivity_fragment_flag";

    public static final String DEVICE_MANAGER_GOTO_SOLAR_LIST_WITH_NEW_NAME = "device_mgr_goto_solar_list_with_new_name";

    /******************************** 设备安全管理 *******************************************/
    public static final String DEVICE_MANAGER_MODIFY_AREA_NAME_FRAGMENT_FLAG = "device_manager_modify_area_name_fragment_flag";
    public static final String DEVICE_MANAGER_MODIFY_AREA_NAME_RESULT_FLAG = "device_manager_modify_area_name_result_flag";
    public static final String DEVICE_MANAGER_MODIFY_AREA_CONFIG_FRAGMENT_FLAG = "device_manager_modify_area_config_fragment_flag";
    public static final String DEVICE_MANAGER_MODIFY_AREA_CONFIG_RESULT_FLAG = "device_manager_modify_area_config_result_flag";
    public static final String DEVICE_MANAGER_MODIFY_ZONE_NAME_FRAGMENT_FLAG = "device_manager_modify_zone_name_fragment_flag";
    public static final String DEVICE_MANAGER_MODIFY_ZONE_NAME_RESULT_FLAG = "device_manager_modify_zone_name_result_flag";
    public static final String DEVICE_MANAGER_MODIFY_ZONE_CONFIG_FRAGMENT_FLAG = "device_manager_modify_zone_config_fragment_flag";
    public static final String DEVICE_MANAGER_MODIFY_ZONE_CONFIG_RESULT_FLAG = "device_manager_modify_zone_config_result_flag";
    public static final String DEVICE_MANAGER_SECURITY_ZONES_ABOUT_FRAGMENT_FLAG = "device_manager_security_zones_about_fragment_flag";

    /******************************** 设备联动设置 *******************************************/
    public static final String DEVICE_MANAGER_LINK_DEVICE_LIST_RESULT_FLAG = "device_manager_link_device_list_result_flag";
    public static final String DEVICE_MANAGER_LINKED_DEVICE_LIST_FRAGMENT_FLAG = "device_manager_linked_device_list_fragment_flag";
    public static final String DEVICE_MANAGER_PGM_MODIFY_CONFIG_FRAGMENT_FLAG = "device_manager_pgm_modify_config_fragment_flag";

    /***************************** 相关部件 *********************************************/
    public static final String DEVICE_MANAGER_ABOUT_GATEWAY_PART_FRAGMENT_FLAG = "device_manager_about_gateway_part_fragment_flag";


    public static final String DEVICE_MANAGER_GET_USB_CAP_ACTION = "device_manager_get_usb_cap_action";
    public static final String DEVICE_MANAGER_GET_CAMERA_CAP_ACTION = "device_manager_get_camera_cap_action";
    public static final String IMPORT_DEVICE_CARD_ACTION = "import_device_card_action";
    public static final String DEVICE_MANAGER_ADD_OVER_RETURN_HOME_ACTION = "device_manager_add_over_return_home_action";

    /**
     * The payload travels inside the event object itself; posting does not parcel or copy it.
     */
    private Bundle bundle;


    /**
     * With this constructor there is no payload, and getBundle returns null until setBundle is
     * called, so receivers must check for null.
     */
    public DeviceManagerCommonEvent(String code) {
        super(code);
    }
    /**
     * The given Bundle reference is stored, not a copy, so later changes the sender makes to it
     * are visible to receivers.
     */
    public DeviceManagerCommonEvent(String code, Bundle bundle) {
        super(code);
        this.bundle=bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The same event object is delivered to every subscriber, so replacing the Bundle after
     * posting affects any subscriber that reads it afterwards.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Posts to the default EventBus. A plain post is not retained, so only subscribers registered
     * at this moment receive it.
     */
    public  void notifyEvent(){
        EventBus.getDefault().post(this);
    }
    /**
     * With true, the event is posted sticky: EventBus keeps it as the latest event of this type
     * and hands it to subscribers that later register for sticky delivery. With false, nothing is
     * posted at all.
     */
    public void notifyEvent(boolean isStick){
        if (isStick)EventBus.getDefault().postSticky(this);
    }
}
