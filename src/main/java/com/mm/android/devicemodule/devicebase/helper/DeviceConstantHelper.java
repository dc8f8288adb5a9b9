/*
 * Groups constants used across the device module: a preview-count limit, two negative tags for
 * local and cloud devices, wired-alarm kind codes, enums for device categories and summer-time
 * states, an intent result code, and method-name strings for login and for email or phone code
 * requests.
 */
package com.mm.android.devicemodule.devicebase.helper;

public class DeviceConstantHelper {
    public final static int MAX_PREVIEW_SIZE = 4;

    public static final int LOCAL_DEVICE_TAG = -0x02;//本地设备
    public static final int CLOUD_DEVICE_TAG = -0x01;//云设备

    public static final int WIRED_ALARM_AREA = 0x01;
    public static final int WIRED_ALARM_PGM = 0x02;

    public enum DeviceType {
        all,//公共设备（包括ftp设备、wifi设备、云设备、报警柱）
        local_common,//局域网公共设备（包括ftp设备、wifi设备）
        cloud_common,//云设备
        local_alarmbox,//报警主机
        local_wired_alarm,//有线报警设备
        all_alarm,//所有的有线报警设备
        local_door,//门口机
        cloud_door,//云门口机
        cloud,//云控设备（云门口机、云门禁、云报警主机）
        all_door, //所有的门口机、门口机
        all_common, //所有的普通视频设备
        local_door_access,//局域网版权能门禁
    }

    //夏令时状态
    public enum SummerTimeMode {
        /**
         * The order none, day, week fixes each ordinal(), so reordering these changes any stored
         * ordinal value.
         */
        none, day, week;
    }

    public interface IntentCode {
        /**
         * 视频加密更改密码意图返回码
         */
        int DEVICE_SETTING_VIDEO_ENCRYPTION = 0xcb;
    }

    public interface ImageCaptchaMethodName {
        /**
         * 接口名：登录接口
         * 作用：登录
         */
        String LOGIN = "Login";
        /**
         * 接口名：GetValidCodeToEmail
         * 作用：获取邮箱验证码
         */
        String GET_VALID_CODE_TO_EMAIL = "GetValidCodeToEmail";
        /**
         * 接口名：GetValidCodeToPhone
         * 作用：获取手机验证码
         */
        String GET_VALID_CODE_TO_PHONE = "GetValidCodeToPhone";
    }
}
