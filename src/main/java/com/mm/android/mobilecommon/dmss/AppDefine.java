/*
 * Shared constants for the app: int codes, string keys and two enums that other code compares
 * against or passes between screens. There are no methods, and the only runtime state is CPU_NUMS,
 * which is computed once when the interface is initialized. Every field is implicitly public
 * static final. Every int and String literal here is a compile-time constant that javac copies
 * into each caller, so changing a value only takes effect in classes that are recompiled against
 * it. Related codes sit in nested interfaces. The same number can appear in several groups, so a
 * value only has meaning together with the group it came from.
 */
package com.mm.android.mobilecommon.dmss;

/**
 * Implementing this interface puts every constant in scope unqualified. Writing AppDefine.NAME
 * reaches the same values without implementing it.
 */
public interface AppDefine {

    /**
     * Preview stream codes start at 0, so value 1 means sub stream here but main stream in the
     * playback pair below. Always take the constant from the pair that matches the play mode.
     */
    int PREVIEW_MAIN_STREAM = 0;
    int PREVIEW_SUB_STREAM = 1;

    /**
     * The playback pair is offset by exactly one from the preview pair for both entries: main 0
     * becomes 1, and sub 1 becomes 2.
     */
    int PLAYBACK_MAIN_STREAM = 1;
    int PLAYBACK_SUB_STREAM = 2;

    int WINDOWCOUNT = 256;
    int PUSHMODE = 1;

    /**
     * These are compile-time constants, so both can be used directly as switch case labels.
     */
    int TOAST_WARING_CODE = 0;
    int TOAST_COMPLETE_CODE = 20000;

    /**
     * These five codes, 100 to 104, hold the same numbers as IntentCode's
     * ALARMOUT_CONFIG_REQUEST_CODE (100), ALARMOUT_CONFIG_RESULT_CODE (101),
     * MDY_ALARMOUT_REQUEST_CODE (102), MDY_ALARMOUT_RESULT_CODE (103) and QUERY_DISK_REQUEST_CODE
     * (104). A handler that receives codes from both sets cannot tell them apart by value alone.
     */
    int PUSH_RETURN = 100;
    int PUSH_REQUEST_PLAYBACK = 101;
    int PUSH_REQUEST_PLAYBACK_IMG = 102;
    int PUSH_REQUEST_DISK = 103;
    int PUSH_REQUEST_REAPLAY = 104;

    /**
     * The values are dense from 0 to 4 with no gaps, so they can index a five-element array or
     * serve as switch labels.
     */
    int PUSH_PLAYBACK_VIDEO = 0;
    int PUSH_PLAYBACK_PIC = 1;
    int PUSH_PREVIEW = 2;
    int PUSH_NOANSWER_CALL = 3;
    int PUSH_DB_CALL = 4;

    int SHOW_MAX_TIPS = 8;
    int SHOW_HOR_MAX_TIPS = 5;


    /**
     * The constant names are lower case, so name() and valueOf() use exactly these strings:
     * valueOf("preview") works, while valueOf("Preview") throws IllegalArgumentException.
     * Reordering the constants changes ordinal() for any code that depends on it.
     */
    public enum PlayType{
        preview,playback,playback_img,playback_video,door,door_calling,cloud,file,message,access;
    }

    /**
     * The values are not declared in ascending order (4, 9, 6, 16). The largest, 16, equals
     * SURFACEVIEW_COUNT.
     */
    interface SplitModeDefine {
        int SPLIT_MODE_FOUR = 4;
        int SPLIT_MODE_NINE = 9;
        int SPLIT_MODE_SIX = 6;
        int SPLIT_MODE_SIXTEEN = 16;
    }

    /**
     * Each path ends with "/" and has no leading slash, so a file name can be joined by plain
     * concatenation. For example, SNAPSHOT + "a.jpg" gives "snapshot/a.jpg", relative to whatever
     * base the caller puts in front.
     */
    interface FilePathDefine {
        String CACHE = "cache/";
        String VIDEO = "video/";
        String SNAPSHOT = "snapshot/";
        String THUMb = "thumb/";
        String DOOR = "door/";
    }

    /**
     * The three ranges, 1 to 6, 7 to 11 and 100 to 104, do not overlap inside this interface. One
     * int extra can therefore carry a value from any of them and still be told apart.
     */
    interface IntentValue {
        int DIALOG_PSD_PROTECTION = 1;
        int DIALOG_MODIFY_ALARMOUT = 2;
        int DIALOG_ADD_EMAP = 3;
        int DIALOG_MODIFY_EMAP = 4;
        int DIALOG_ADD_GROUP = 5;
        int DIALOG_MODIFY_GROUP = 6;

        int PUSH_RESOURCE_CCTV = 7;
        int PUSH_RESOURCE_DOOR = 8;
        int PUSH_RESOURCE_DOOR_CALL = 9;
        int PUSH_RESOURCE_ALRAMBOX = 10;
        int PUSH_RESOURCE_SOFTAP_ALARMBOX = 11;

        /**
         * These five values repeat the numbers of the top-level PUSH_RETURN through
         * PUSH_REQUEST_REAPLAY, so a value is only meaningful together with the key it was read
         * from.
         */
        int DEVICE_ADD_TYPE_SCAN = 100;
        int DEVICE_ADD_TYPE_IPDDNS = 101;
        int DEVICE_ADD_TYPE_WIFISEARCH = 102;
        int DEVICE_ADD_TYPE_CLOUD_IMPORT = 103;
        int DEVICE_ADD_TYPE_SETTING_NET_CONFIG = 104;
    }

    /**
     * Extra lookups match keys by exact, case-sensitive string, so the writer and the reader must
     * use the same constant. DEVICE_ID ("deviceId") and Device_ID ("device_id") are different keys
     * despite their similar names: a value put under one is not found under the other.
     */
    interface IntentKey {
        String PUSH_IS_GOTO_PUSHTAB = "isGoToPushTab";
        String IS_FROM_NOTIFY = "is_from_notify";
        String CHANNEL_ID = "channel_id";
        String DEV_NAME = "devName";
        String CHANNEL_NUM = "channelNum";
        String CHANNEL_NAMES = "channelNames";
        String SOURCE_MODULE = "sourceModule";
        String IS_FROM_NEW_AREA_DETECT = "is_from_new_area_detect";
        String GUIDE_CAN_CANCLE = "isCanCanle";
        String PUSH_IS_ALARM_BOX = "isPushAlarmBox";
        String PUSH_IS_ALARM_BOX_PUSH_EVENT = "isAlarmBoxPushEvent";
        String SCAN_MODULE_TYPE = "scanModuleType";
        String IS_FROM_PLAY_PAGE = "is_from_play_page";
        String RESULT = "result";
        String PUSH_IS_REPUSH = "isRepush";
        String MAIN_PAGE_INDEX = "main_page_index";
        String DEVICE_ID = "deviceId";
        String SSID = "ssid";
        String SSID_PWD = "ssidPassword";
        String GUIDE_ISFIRTIN = "isFirstIn";
        String DEVICE_TYPE = "deviceType";
        String FROM_INDEX = "fromIndex";
        String TYPE = "type";
        String PASSWORD_TYPE = "password_type";
        String FAV_GROUP_NAME = "fav_group_name";
        String SOURCE = "source";
        String INTEGER_PARAM = "integer_param";
        String STRING_PARAM = "string_param";
        String BOOL_PARAM = "bool_param";
        String SERIA_PARAM = "seria_param";

        String ATTACH_EXTERNAL_ACTIVITY = "attach_external_activity";

        String PUSH_PUSH_TIME = "pushTime";
        String PUSH_PUSH_TYPE = "pushType";
        String PUSH_PUSH_MSG = "msg";
        String RECORD_PLAN = "recordPlan";
        String TIME = "time";
        String FROM_HOME_PAGE = "from_home_page";
        String FROM_HOME_HISTORY_PLAY = "from_home_history_play";
        String DATA_FROM_PARAM = "data_form_param";
        String ACCOUNT_INFO = "ACCOUNT_INFO";
        String ALARM_INFO = "alarmMotionInfo";
        String DISK_INFO = "disk_info";
        String DISK_STORAGE_INFO = "disk_storage_info";
        String ENCODE_CAPS = "encode_caps";
        String ENCODE_INFO = "encode_info";
        String ENCODE_VIDEO_STANDAR = "encode_video_standar";
        String DEV_PREVIEW_TYPE = "devPreviewType";
        String DEV_PLAYBACK_TYPE = "devPlaybackType";
        String FLASH_LIGHT_INFO = "flashLightInfo";
        String PLAY_PARAM = "play_param";
        String PLAY_DEVICE_PARAM = "play_device_alarm";
        String RECORD_PARAM = "record_param";
        String PLAY_WITH_SINGLE_WINDOW = "play_with_single_window";
        String PLAY_SHOW_SETTINGS = "play_show_settings";
        String PLAY_TYPE = "play_type";
        String SHSRED_ENABLE_FLURRY = "flurryEnable";
        String CHOSED_CHANNELS = "usefulChannel";
        String DEV_PWD = "devPassword";
        String DEV_USERNAME = "devUsername";
        String PLAY_SHOW_NONE = "play_show_none";
        String SUMMER_TIME_TYPE = "summer_time_type";
        String SUMMER_TIME_FROM = "from_time";
        String SUMMER_TIME_TO = "to_time";
        String VTO_PUSH_FLAG = "vto_push_flag";
        String Device_ID = "device_id";
        String DEV_SN = "devSN";
        String DVR_TYPE = "dvrType";
        String REGION_INTO = "regionInfo";
        String BLIND_DETECT = "blindDetect";
        String MOTION_DETECT = "motionDetect";
        String ALARM_NET_INFO = "alamrNetInfo";
        String ALARM_BOX_INFO = "alarmBoxInfo";
        String ALARMOUT_COUNT = "alarmOutCount";
        String ALARMIN_COUNT = "alarmInCount";
        String ALARM_BOX_PART_INFO = "alarmPartInfo";
        String ALARM_BOX_STATE_INFO = "alarmBoxStateInfo";
        String ALARM_BOX_ALARM_ENABLE = "alarmBoxAlarmEnable";
        String MENU_POSTION = "Position";
        String ALARM_OUT_CHANNEL = "alarmout_channel";
        String ACTION_INTENT_DISCONNECT = "disconnect";
        String STATUS_BACKGROUND = "status_background";
        String TALK_ID = "talkId";

        String GO_GENERAL_SETTINGS = "go_general_settings";
       /**
        * This holds the same text, "NoAnswerCall", as the top-level PUSH_TYPE_NOANSWER_CALL, so
        * the two compare equal with equals().
        */
       String PUSH_IS_VTO = "NoAnswerCall";
       String PUSH_IS_WIRE_ALARM = "isPushWireAlarm";
       String PUSH_IS_PUSH_EVENT = "isPushEvent";
       String PUSH_IS_WIRE_ALARM_SINGLE = "isWireAlarmSingle";
    }

    /**
     * At runtime only the stored text matters, not the constant name. For example,
     * SHSRED_SPLASH_GUIDE holds "start_guide", so renaming a constant is harmless, but editing its
     * string makes it a different key.
     */
    interface SharedDefine {
        String SHSRED_DSS_CONFIG = "dss_config";
        String SHSRED_DSS_PSD = "dss_password";
        String SHSRED_PUSH_MESSAGE = "pushMessage";
        String SHSRED_AlARM_CONFIG = "alarm_config";
        String SHSRED_CLOUD_CONFIG = "cloud_config";
        String SHSRED_TCP_RELAY_INFO = "tcp_relay_info";
        String SHSRED_IN_MEMORY_POSITION = "in_memory_position";
        String SHSRED_PREVIEW_GUIDE = "preview_guide";
        String SHSRED_DOOR_PREVIEW_GUIDE = "door_preview_guide";
        String SHSRED_IS_REPLACE = "is_replace";
        String SUMMER_DEFAULT_CONFIG = "summerDefConfig";
        String ADD_DEVICE_CONFIG = "adddeviceconfig";
        String IS_SUMMER_DEF_SETTING = "isSummerDefSet";
        String SHSRED_SPLASH_GUIDE = "start_guide";
        String SHSRED_IS_FIRST_SELECT_COUNTRY = "is_first_select_country";

    }

    /**
     * Storage sized from these two values holds 7 * 6 = 42 sections for a full week.
     */
    interface TimeSection {
        int MAX_COUNT_OF_TS = 6;
        int DAYS_OF_WEEK = 7;
    }

    interface TAG {
        String PREVIEW_TAG = "RealplayerManager";
        String C2DM_TAG = "C2DM";
    }

    /**
     * Every value in this interface is distinct, but the values are not sorted. Before adding a
     * code, check it against the whole list, including the scattered 100 to 163 values and the 300
     * to 306 block.
     */
    interface IntentCode {
        int DEVICE_UPDATA_REQUEST_CODE = 144;
        int QUERY_DISK_REQUEST_CODE = 104;
        int QUERY_DISK_RESULT_CODE = 105;
        int CHANNEL_CONFIG_REQUEST_CODE = 106;
        int CHANNEL_CONFIG_RESULT_CODE = 107;
        int ENCODE_MODE_REQUEST_CODE = 108;
        int RESOLUTION_REQUEST_CODE = 110;
        int FRAME_RATE_REQUEST_CODE = 112;
        int BIT_RATE_CONTROL_REQUEST_CODE = 114;
        int QUALITY_REQUEST_CODE = 116;
        int ALARMOUT_CONFIG_REQUEST_CODE = 100;
        int COMMON_SPINNER_REQUEST_CODE = 118;
        int MDY_ALARMOUT_REQUEST_CODE = 102;
        int MDY_ALARMOUT_RESULT_CODE = 103;
        int ALARMOUT_CONFIG_RESULT_CODE = 101;
        int DIALOG_REQUEST_CODE = 142;
        int DEVICE_ADD_REQUEST_CODE = 146;
        int LINK_DEVICE_SELECT_REQUEST_CODE = 150;
        int OPEN_DEVICE_LIST = 120;
        int CAPTUER_DEVICE_CAED_REQUEST_CODE = 121;
        int OPEN_TALK_LIST_REQUEST_CODE = 122;
        int CAPTUER_REQUEST_CODE = 124;
        int SMARTCONFIG_REQUEST_CODE = 126;
        int PUSH_REQUEST_CODE = 128;
        int PART_DELETE_REQUEST_CODE = 152;
        int PUSH_CANLCE_RESUIL_CODE = 130;
        int PUSH_SUCCESS_RESUIL_CODE = 129;
        int SETTING_PTZ_REQUEST_CODE = 132;
        int SETTING_CAPTURE_REQUEST_CODE = 134;
        int SETTING_PUSH_REQUEST_CODE = 136;
        int UPDATE_PASSWORD_REQUEST_CODE = 140;
        int SETTING_PLAYBACK_REQUEST_CODE = 138;
        int SETTING_DENOISE_CODE = 139;
        int PUSH_SELECT_REQUEST_CODE = 148;
        int ADD_DEVICE_CONFIG = 156;
        int CLOUD_PWD_FORGET_REQUEST_CODE = 161;
        int CLOUD_PWD_FORGET_CONFIRM_RESULT_CODE = 163;
        int DEVICE_SETTINGS_TIME_ZONE = 158;
        int DEVICE_SETTINGS_SUMMER_TIME = 160;
        int DEVICE_FUNCTION_EDIT_CODE = 200;
        int DEVICE_FUNCTION_SHARE_CODE = 201;
        int DEVICE_FUNCTION_CLOUD_UPGRADE_CODE = 202;
        int DEVICE_FUNCTION_TIME_ZONE_CODE = 203;
        int DEVICE_FUNCTION_REMOTE_CONFIG_CODE = 204;
        int DEVICE_FUNCTION_ALARMOUT_CODE = 206;
        int DEVICE_FUNCTION_SD_MANAGER_CODE = 207;
        int DEVICE_SETTING_NET_CONFIG_FINISH = 301;
        int DEVICE_SETTING_NET_CONFIG_PWD_SUCCESS = 302;
        int DEVICE_SETTING_NET_CONFIG_PWD_REQUEST = 303;
        int DEVICE_SETTING_NET_CONFIG_REQUEST_FROM_FUNCTION = 304;
        int DEVICE_SETTING_NET_CONFIG_RESULT_TO_FUNCTION = 305;
        int DEVICE_SETTING_NET_CONFIG_REQUEST = 300;
        int DEVICE_FUNCTION_STREAM_CONFIG_CODE = 208;
        int ALARMBOX_CONFIG_SOUND_REQUEST_CODE = 154;
        int FORCE_CHANGE_PWD = 127;
        int ADD_DEVICE_UNI_DEFAULT_REQUEST_CODE = 306;
    }

    /**
     * The ids cover 0 to 44 with no gaps and no repeats, although 21 is declared between 14 and
     * 15. An array of 45 entries indexed by id therefore reaches every event.
     */
    interface EventId {
        int EVENT_OPEN_PREVIEW_CHANNEL = 0;
        int EVENT_OPEN_PREVIEW_VIEW = 1;
        int EVENT_SHOWTOAST = 2;
        int EVENT_SHOWPROGRESS = 3;
        int EVENT_HIDEPROGRESS = 4;
        int EVENT_START_PREVIEW = 5;
        int EVENT_LOGIN_CLOUD_ACCOUNT = 6;
        int EVENT_DELETE_DEVICE = 7;
        int EVENT_DEVICE_CANCEL = 8;
        int EVENT_PUSH_PUSHTYPE = 9;
        int EVENT_PUSH_VIDEO_MOTION = 10;
        int EVENT_PUSH_VIDEO_BLIND = 11;
        int EVENT_PUSH_FACE_DETECT = 12;
        int EVENT_PUSH_ALARM_LOCAL = 13;
        int EVENT_PUSH_STORAGE = 14;
        int EVENT_MODIFY_ALARMOUT_NAME = 21;
        int EVENT_ENCODETYPE_SPINNER = 15;
        int EVENT_RESOLUTION_SPINNER = 16;
        int EVENT_FRAMERATE_SPINNER = 17;
        int EVENT_BITRATETYPE_SPINNER = 18;
        int EVENT_QUALITY_SPINNER = 19;
        int EVENT_BITRATE_SPINNER = 20;
        int EVENT_PUSH_NEW_MESSAGE_NUM = 22;
        int EVENT_PUSH_NEW_MESSAGE = 23;
        int EVENT_DEVICETYPE_SPINNER = 24;
        int EVENT_LIVE_STREAM_SPINNER = 25;
        int EVENT_PLAYBACK_STREAM_SPINNER = 26;
        int EVENT_REFRESH_DEVICELIST = 27;
        int EVENT_TEST_ADD_DEVICE = 28;
        int EVENT_UPDATE_DEVICE = 29;
        int EVENT_ACCOUNTTYPE_SPINNER = 30;
        int EVENT_CONFIG_CHANGE = 31;
        int EVENT_LOCALSET_PTZ_SPINNER = 32;
        int EVENT_LOCALSET_CAPTURE_SPINNER = 33;
        int EVENT_LOCALSET_PUSH_SPINNER = 34;
        int EVENT_LOCALSET_REALTIME_SPINNER = 35;
        int EVENT_LOCALSET_PROTECTION_SPINNER = 36;
        int EVENT_DISKTITLE_SPINNER = 37;
        int EVENT_DELETE_DEVICE_SUCCESS = 38;
        int EVENT_GUIDE_LIVE = 39;
        int EVENT_GUIDE_PLAYBACK = 40;
        int EVENT_REPUSH_SAVE = 41;
        int EVENT_REPUSH_CANCLE = 42;
        int EVENT_HIDE_ALARMOUT = 43;
        int EVENT_DOWNLOAD_CUT = 44;

    }

    /**
     * The products are folded at compile time to 5000 and 10000.
     */
    interface WaitTime {
        int TIME_OUT_5SEC = 5 * 1000;
        int TIME_OUT_10SEC = 10 * 1000;
    }

    /**
     * These capability strings are case-sensitive. SMART_TRACK here ("SmartTrack") equals
     * DeviceAbility.SMART_TRACK_PAAS but not DeviceAbility.SMART_TRACK ("smartTrack"). PTZ ("PTZ")
     * has the same text in both interfaces.
     */
    interface OemFunction {
        String IVS = "IVS";
        String FOCUS = "Focus";
        String DEFOCUS = "Defocus";
        String PTZ = "PTZ";
        String SBA = "SBA";
        String WIPER = "Wiper";
        String FACE_DETECT = "FaceDetect";
        String AUDIO_DETECT = "AudioDetect";
        String SMART_TRACK = "SmartTrack";
        String HDD_ALARM = "HddAlarm";
        String NETWORK_ALARM = "NetworkAlarm";
        /**
         * "Video_Loss" has an underscore, so it does not equal the top-level PUSH_TYPE_VIDEO_LOSS
         * ("VideoLoss").
         */
        String VIDEO_LOSS = "Video_Loss";
        String SENSOR_ALARM = "SensorAlarm";
        String PTZ_ZOOM = "Zoom";
        String PIR_LIGHT_SOUND = "LightSound";
        String SOLAR_ALARM = "SolarAlarm";
        String ROTATE = "Rotate";
        String COLOR_SETTING = "ColorSetting";
        String ALARM_OUT = "AlarmOut";
        String CAM_MASKING = "CamMasking";
        String REAL_PLAYBACK = "Playback";
        String FISHEYE = "FishEye";
        String LOW_POWER_ALARM = "LowPowerAlarm";
        String THERMAL_IMAGE = "ThermalImage";
        String NETADAPT = "NetAdapt";
        String VOLTAGE_TEST = "VoltageTest";
    }

    /**
     * The two smart-track entries differ only in the case of the first letter, so a case-sensitive
     * match accepts exactly one of them.
     */
    interface DeviceAbility {
        String PT = "PT";
        String PTZ = "PTZ";
        String AUDIO_TALK = "AudioTalk";
        String ZOOMFOCUS = "ZoomFocus";
        String SMART_TRACK = "smartTrack";
        String SMART_TRACK_PAAS = "SmartTrack";
    }

    interface localAbility {
        String ARM_DISARM = "ArmDisArm";
        String ASSOCIATED_GATEWAY_CAMERA = "AGCamera";
        String ASSOCIATED_GATEWAY_USB = "AGUSB";
    }

    /**
     * RECORD_TYPE_ALL is -1, outside the 0 to 5 range of the specific types. Code that uses a type
     * as an array index has to handle -1 before indexing.
     */
    interface recordType {
        int RECORD_TYPE_ALL = -1;
        int RECORD_TYPE_NORMAL = 0;
        int RECORD_TYPE_ALARM = 1;
        int RECORD_TYPE_MOTION = 2;
        int RECORD_TYPE_CARDNUM = 3;
        int RECORD_TYPE_PIC = 4;
        int RECORD_TYPE_INTELLIGENT = 5;
    }

    /**
     * The four constants have ordinals 0 to 3 in declaration order. Inserting a new one in the
     * middle shifts the ordinals of the ones after it.
     */
    enum CENTER_ICON_MODE {
        NORMAL,
        REFRASH,
        PROGRESSBAR,
        NONE;
    }

    /**
     * Read as a java.text date pattern: MM is the month and mm is the minute, and HH is the
     * 24-hour clock (0 to 23). There are no seconds, so two times within the same minute format to
     * the same text.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * The push-type strings below are compared as exact, case-sensitive text. Each constant must
     * match the incoming text character for character, including the spellings as written here.
     */
    public static final String PUSH_TYPE_AREAALARM = "AreaAlarm";
    public static final String PUSH_TYPE_VIDEO_MOTION = "VideoMotion";
    public static final String PUSH_TYPE_VIDEO_LOSS = "VideoLoss";
    public static final String PUSH_TYPE_VIDEO_BLIND = "VideoBlind";
    public static final String PUSH_TYPE_LOWSYSTEMBATTERY = "LowSystemBattery";
    public static final String PUSH_TYPE_NET_ALARM = "AlarmNet";
    public static final String PUSH_TYPE_IPC_OUTSIDE = "AlarmIPC";
    public static final String PUSH_TYPE_ALARM_BOX = "AlarmBoxAlarm";
    public static final String PUSH_TYPE_IPC_OUTLINE = "NetMonitorAbort";
    public static final String PUSH_TYPE_MODULELOST = "ModuleLost";
    public static final String PUSH_TYPE_SYSTEM_TAMPER = "SystemTamper";
    public static final String PUSH_TYPE_RCEMERGENCYCALL = "RCEmergencyCall";
    public static final String PUSH_TYPE_WIRELESSDEVLOWPOWER = "WireLessDevLowPower";
    public static final String PUSH_TYPE_VIDEO_MOTION_VEHICLE = "SmartMotionVehicle";
    public static final String PUSH_TYPE_VIDEO_MOTION_HUMAN = "SmartMotionHuman";
    public static final String PUSH_TYPE_VIDEO_ABNORMAL_DETECTION = "VideoAbnormalDetection";
    public static final String PUSH_TYPE_UNFOCUS_DETECTION = "VideoUnFocus";
    public static final String PUSH_TYPE_ZONE_MODULE_LOST = "ZoneModuleLost";
    public static final String PUSH_TYPE_PARTSSELFCHECK = "PartsSelfCheck";
    public static final String PUSH_TYPE_AUDIO_DETECTION = "AudioAnomaly";
    public static final String PUSH_TYPE_PHONECALL_DETECTION = "PhoneCallDetect";
    public static final String PUSH_TYPE_SMOKING_DETECTION = "SmokingDetect";
    public static final String PUSH_TYPE_FIGHT_DETECTION = "FightDetection";
    public static final String PUSH_TYPE_FACE_DETECTION = "FaceDetection";
    public static final String PUSH_TYPE_FACE_COMPARISON = "FaceComparision";
    /**
     * This is literally PUSH_TYPE_FACE_COMPARISON, then "::", then PUSH_TYPE_FACE_DETECTION. A
     * value holding only one of the two parts does not equal it.
     */
    public static final String PUSH_TYPE_FACE_EVENT = "FaceComparision::FaceDetection";
    public static final String PUSH_TYPE_MANNUM_DETECTION = "ManNumDetection" ;
    public static final String PUSH_TYPE_LEFT_DETECTION = "LeftDetection" ;
    public static final String PUSH_TYPE_TAKEAWAY_DETECTION = "TakenAwayDetection" ;
    public static final String PUSH_TYPE_LOW_POWER = "BatteryLowPower" ;
    public static final String PUSH_TYPE_TUMBLE_DETECTION = "TumbleDetection" ;
    public static final String PUSH_TYPE_RROFILEALARM_TRANSMIT = "ProfileAlarmTransmit" ;
    public static final String PUSH_TYPE_QUICK_MOVE = "MoveDetection" ;
    public static final String PUSH_TYPE_STAY_DETECTION = "StayDetection" ;
    public static final String PUSH_TYPE_OVER_VOLTAGE = "OverVoltage" ;
    public static final String PUSH_TYPE_UNDER_VOLTAGE = "UnderVoltage" ;
    public static final String PUSH_TYPE_TEMPERATURE = "HeatImagingTemper";
    public static final String PUSH_TYPE_ALARM_LOCAL = "AlarmLocal";
    public static final String PUSH_TYPE_SWITCH_VALUE = "CoaxialAlarmLocal";
    public static final String PUSH_TYPE_HIGH_TEMP = "CoaxialHighTemperatureAlarm";
    public static final String PUSH_TYPE_LOW_TEMP = "CoaxialLowTemperatureAlarm";
    public static final String PUSH_TYPE_HIGH_HUM = "CoaxialHighHumidityAlarm";
    public static final String PUSH_TYPE_LOW_HUM = "CoaxialLowHumidityAlarm";
    public static final String PUSH_TYPE_AUDIO_MUTATION = "AudioMutation";
    public static final String PUSH_TYPE_ACLOSS = "ACLoss";
    public static final String PUSH_TYPE_SOLAR = "SCADADevAlarm";
    public static final String PUSH_TYPE_ANATOTEMP_DETECT = "AnatomyTempDetectToPhone";
    public static final String PUSH_TYPE_DISTANCE_DETECTION = "DistanceDetection";
    public static final String PUSH_TYPE_LEHEAD_DETECTION = "LeHeadDetection";
    public static final String PUSH_TYPE_CALL_NOANSWERED = "CallNoAnswered";
    public static final String PUSH_TYPE_NOANSWER_CALL = "NoAnswerCall";
    public static final String PUSH_TYPE_STORAGE_FAILURE = "StorageFailure";
    public static final String PUSH_TYPE_STORAGE_LOW_SPACE = "StorageLowSpace";
    public static final String PUSH_TYPE_STORAGE_NOT_EXIST = "StorageNotExist";
    public static final String PUSH_TYPE_HOT_SPOT = "HotSpotWarning";
    public static final String PUSH_TYPE_DIFFERENCE_IN_TEMPERATURE = "BetweenRulesTemperDiffAlarm";
    public static final String PUSH_TYPE_FEVER = "FaceOverHeating";
    public static final String PUSH_TYPE_FIRE = "FireWarning";
    public static final String PUSH_TYPE_HIGH_TEMPERATURE = "HighTemperature";
    public static final String PUSH_TYPE_COLD_SPOT = "ColdSpotWarning";
    public static final String PUSH_TYPE_SCENE_CHANGE = "SceneChange";
    public static final String PUSH_TYPE_LOW_TEMPERATURE = "LowTemperature";
    public static final String PUSH_TYPE_QUEUE_NUM_DETECTION = "QueueNumDetection";
    public static final String PUSH_TYPE_QUEUE_STAY_DETECTION = "QueueStayDetection";
    public static final String PUSH_TYPE_VISIBLE_SMOKING = "SmokeDetection";
    public static final String PUSH_TYPE_SENSORABNORMAL = "SensorAbnormal";
    public static final String PUSH_TYPE_CROSS_LINE_DETECTION = "CrossLineDetection";
    public static final String PUSH_TYPE_CROSS_REFION_DETECTION = "CrossRegionDetection";

    /**
     * This key differs from IntentKey.PUSH_IS_WIRE_ALARM ("isPushWireAlarm"), so the two are
     * separate entries and never alias each other.
     */
    public static final String PUSH_IS_WIRED_ALARM_DEVICE = "isWiredAlarmDevice";

    /**
     * This is the four-letter text "NULL", not a Java null reference. "NULL".equals(null) is
     * false, and a lower-case "null" does not match it either.
     */
    public static final String STRING_NULL="NULL";

    interface PlayerFlagDefine{
        String PREVIEW_WINCELL = "winCell";
        String PLAYBACK_WINCELL = "winCell";
        String PLAYBACK_RECORD_CURRENT_INDEX = "record_current_index";
        String PLAYBACK_RECORD_REQUEST_CELL = "recordRequestCell";
        String AUDIO_IS_ON = "audioIsOn";
        String WAITING_PREIVEW = "waiting_preview";
        String RECORD_START_TIME = "startTime";
        String STATUS_FRAME = "framePlay";
        String CLOUD_DEVICE_STATE = "cloudDeviceState";
    }

    /**
     * This is not a compile-time constant, so callers do not inline it. The value is set once when
     * AppDefine is initialized by Runtime.availableProcessors(), which returns at least one. It
     * stays fixed for the life of the process, even if the number of available processors changes
     * later.
     */
    int CPU_NUMS = Runtime.getRuntime().availableProcessors();
    /**
     * POOL_SIZE is fixed at 3 and does not depend on CPU_NUMS.
     */
    int POOL_SIZE = 3;
    String VERSION_LITE = "lite";
    String VERSION_PLUS = "plus";

    int MAX_RESOLUTION = 2073600;

    int SURFACEVIEW_COUNT = 16;

    int CHANNELBUFLEN = 1024;

    /**
     * In decimal, 0x7800 is 30720, which is 30 * 1024 or thirty times CHANNELBUFLEN.
     */
    int BUFFERLEN = 0x7800;

    /**
     * The four volume levels rise strictly: 0 < 60 < 80 < 100. Ordered comparisons between them
     * therefore hold, such as a level being at least VOLUME_LOW.
     */
    int VOLUME_SILENT = 0;

    int VOLUME_LOW = 60;

    int VOLUME_MIDDLE = 80;

    int VOLUME_HIGH = 100;

    int NORMALMODE = 0;

    /**
     * These strings are compared as exact text, so "singleopen" and "multiopen" must match
     * character for character wherever they are checked.
     */
    String OPEN_ONE_CHANNEL = "singleopen";
    String OPEN_MULTI_CHANNELS = "multiopen";

}
