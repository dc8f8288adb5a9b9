/*
 * Gathers the app's shared constants in one interface: log tags, cache folder names,
 * SharedPreferences keys, stream and split-screen numbers, push alarm type names, device
 * capability names, Activity request codes, event ids, Intent extra keys and values, and timeouts.
 * The only value computed at run time is CPU_NUMS, which asks the runtime for the processor count
 * when the interface is initialized. Every field is implicitly public, static and final, and the
 * nested interfaces group related names, so callers write, for example,
 * AppDefine.IntentKey.DEVICE_ID. Literal constants are copied into the classes that use them at
 * compile time, so changing a value means rebuilding those classes.
 */
package com.mm.android.direct.gdmssphone;

/**
 * Declares constants, nested groups and one enum, with no methods, so a class that implements it
 * gains the names without having to implement anything.
 */
public interface AppDefine
{
	/**
	 * 第一层：日志
	 */
	interface TAG
	{
		/**
		 * C2DM
		 */
		String C2DM_TAG = "info";
		String PREVIEW_TAG = "RealplayerManager";
	}

    /**
     * 版本信息
     */
    String VERSION_PLUS = "plus";
    /**
     * The plus and lite strings are the only version labels declared here.
     */
    String VERSION_LITE = "lite";
	/**
	 * 状态栏及字符串
	 */
	String STRING_NULL = "NULL";
	/**
	 * 时间格式
	 */
	String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * 通道打开方式
	 */
	String OPEN_MULTI_CHANNELS = "multiopen";
	String OPEN_ONE_CHANNEL = "singleopen";
	/**
	 * 预览码流
	 */
	int PREVIEW_MAIN_STREAM = 0;
	int PREVIEW_SUB_STREAM = 1;
	/**
	 * 回放码流
	 */
	int PLAYBACK_MAIN_STREAM = 1;
	int PLAYBACK_SUB_STREAM = 2;
	/**
	 * 缓存路径
	 *
	 */
	interface FilePathDefine
	{
		/**
		 * 缩略图
		 */
		String THUMb = "thumb/";
		
		/**
		 * 截图
		 */
		String SNAPSHOT = "snapshot/";
		
		/**
		 * 录像
		 */
		String VIDEO = "video/";
		
		/**
		 * 门禁
		 */
		String DOOR = "door/";
	}

	/**
	 * SharedPreference相关保存常量
	 *
	 */
	interface SharedDefine
	{
		/**
		 * These are keys for values saved in SharedPreferences. Changing a key's text leaves data
		 * already saved under the old key unreachable on devices where the app is installed.
		 */
		String SHSRED_DSS_PSD = "dss_password";

		String SHSRED_AlARM_CONFIG = "alarm_config";

		String SHSRED_DSS_CONFIG = "dss_config";

		String SHSRED_CLOUD_CONFIG = "cloud_config";

		/**
		 * 第一次进入引导
		 */
		String SHSRED_SPLASH_GUIDE = "start_guide";
		
		/**
		 * 预览第一次引导
		 */
		String SHSRED_PREVIEW_GUIDE = "preview_guide";

        /**
         * 门禁预览第一次引导
         */
        String SHSRED_DOOR_PREVIEW_GUIDE = "door_preview_guide";
		
		/**
		 * 视频播放方式
		 * 1.TCP回传 2.UDT回传
		 */
		String SHSRED_TCP_RELAY_INFO = "tcp_relay_info";

		/**
		 * 推送消息
		 */
		String SHSRED_PUSH_MESSAGE = "pushMessage";
		
		/**
		 * 消息缓存位置
		 */
		String SHSRED_IN_MEMORY_POSITION = "in_memory_position";

		String SHSRED_IS_FIRST_SELECT_COUNTRY = "is_first_select_country";
		
		String SHSRED_IS_REPLACE = "is_replace";
		
		String SUMMER_DEFAULT_CONFIG = "summerDefConfig";
		
		String IS_SUMMER_DEF_SETTING = "isSummerDefSet";

        String ADD_DEVICE_CONFIG = "adddeviceconfig";
	}
	
	/**
	 * 播放界面分屏模式定义
	 *
	 */
	interface SplitModeDefine
	{
		/**
		 * Each value is the count named in its constant. The largest mode, 16, equals
		 * SURFACEVIEW_COUNT.
		 */
		int SPLIT_MODE_FOUR = 4;
		int SPLIT_MODE_SIX = 6;
		int SPLIT_MODE_NINE = 9;
		int SPLIT_MODE_SIXTEEN = 16;

		/**
         * 播放界面用到的相关标记
         */
        interface PlayerFlagDefine {
            /**
             * This nested group has the same names and values as the top-level PlayerFlagDefine,
             * so both qualified names give the same strings today. Editing one copy does not
             * change the other.
             */
            String SNAPSHOT_PATH = "snapshotPath";
            String PREVIEW_WINCELL = "winCell";
            String PLAYBACK_WINCELL = "winCell";
            String RECORD_START_TIME = "startTime";
            String RECORD_SNAPSHOT_PATH = "recordSnapshotPath";
            String STATUS_FRAME = "framePlay";
            String CLOUD_DEVICE_STATE = "cloudDeviceState";
        }
	}
    /**
     * 播放界面用到的相关标记
     */
    interface PlayerFlagDefine {
        String SNAPSHOT_PATH = "snapshotPath";
        String PREVIEW_WINCELL = "winCell";
        String PLAYBACK_WINCELL = "winCell";
        String RECORD_START_TIME = "startTime";
        String RECORD_SNAPSHOT_PATH = "recordSnapshotPath";
        String STATUS_FRAME = "framePlay";
        String CLOUD_DEVICE_STATE = "cloudDeviceState";
    }

    /**
     * High, middle and low are 20 apart on a 0 to 100 scale, and silent drops straight to 0.
     */
    int VOLUME_HIGH = 100;
    int VOLUME_MIDDLE = 80;
    int VOLUME_LOW = 60;
    int VOLUME_SILENT = 0;

    /**
     * 提示按下几次退出
     */
    int SHOW_MAX_TIPS = 8;

    int SHOW_HOR_MAX_TIPS = 5;

    /**
     * 第二层：会用到的控制变量
     */
    int BUFFERLEN = 1024 * 30;
    /**
     * MAX_RESOLUTION is a pixel count, not a width or height: 1920 × 1080 = 2,073,600, so compare
     * it with width multiplied by height. BUFFERLEN above works out to 30,720.
     */
    int MAX_RESOLUTION = 1920 * 1080;
    /**
     * CPU数量
     */
    int CPU_NUMS = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池大小
     */
    int POOL_SIZE = 3;


    /**
     * surface创建个数
     */
    int SURFACEVIEW_COUNT = 16;

    /**
     * 播放子窗口
     */
    int WINDOWCOUNT = 256;

    /**
     * 默认codec缓冲
     */
    int CHANNELBUFLEN = 1024;

    /**
     * 普通方式推流
     */
    int NORMALMODE = 0;
    /**
     * 推流方式
     */
    int PUSHMODE = 1;
    /**
     * 推流指令
     */
    int PUSH_RETURN = 100;
    /**
     * 推流回放录像
     */
    int PUSH_REQUEST_PLAYBACK = 101;
    /**
     * 推流回放图片
     */
    int PUSH_REQUEST_PLAYBACK_IMG = 102;
    /**
     * 磁盘变化刷新
     */
    int PUSH_REQUEST_DISK = 103;
    /**
     * 重新播放
     */
    int PUSH_REQUEST_REAPLAY = 104;

    /**
     * 云台控制或录像 拍照
     */
    int PUSH_PLAYBACK_VIDEO = 0;
    /**
     * These four push targets count from 0 to 3, reusing numbers also held by NORMALMODE, PUSHMODE
     * and the stream constants. The number alone does not say which group it belongs to, so read
     * it only where this group is expected.
     */
    int PUSH_PLAYBACK_PIC = 1;
    int PUSH_PREVIEW = 2;
    int PUSH_NOANSWER_CALL = 3;

    /**
     * 有线报警设备标识
     */
    String PUSH_IS_WIRED_ALARM_DEVICE = "isWiredAlarmDevice";

    /**
     * In each push type constant the value, not the constant name, is the event text. For example,
     * PUSH_TYPE_IPC_OUTLINE holds "NetMonitorAbort" and PUSH_TYPE_IPC_OUTSIDE holds "AlarmIPC".
     */
    String PUSH_TYPE_ALARM_LOCAL = "AlarmLocal";
    String PUSH_TYPE_ALARM_BOX = "AlarmBoxAlarm";
    /**
     * 遮挡报警
     */
    String PUSH_TYPE_VIDEO_BLIND = "VideoBlind";
    /**
     * 动检报警
     */
    String PUSH_TYPE_VIDEO_MOTION = "VideoMotion";
    /**
     * 视频丢失报警
     */
    String PUSH_TYPE_VIDEO_LOSS = "VideoLoss";

    /**
     * 离线报警
     */
    String PUSH_TYPE_IPC_OUTLINE = "NetMonitorAbort";

    /**
     * 视频异常检测报警
     */
    String PUSH_TYPE_VIDEO_ABNORMAL_DETECTION = "VideoAbnormalDetection";

    /**
     * 系统告警
     */
    String PUSH_TYPE_SYSTEM_TAMPER = "SystemTamper";
    /**
     * 设备上下线通知
     */
    String PUSH_TYPE_IPC_OUTSIDE = "AlarmIPC";

    /**
     * VTO呼叫
     */
    String PUSH_TYPE_NOANSWER_CALL = "NoAnswerCall";

    String PUSH_TYPE_STORAGE_LOW_SPACE = "StorageLowSpace";
    String PUSH_TYPE_STORAGE_FAILURE = "StorageFailure";
    String PUSH_TYPE_STORAGE_NOT_EXIST = "StorageNotExist";
    String PUSH_TYPE_FACE_DETECTION = "FaceDetection";
    String PUSH_TYPE_FACE_COMPARISON = "FaceComparision";
    /**
     * This value is the comparison and detection names joined by two colons: "FaceComparision" +
     * "::" + "FaceDetection". It is not equal to either part on its own.
     */
    String PUSH_TYPE_FACE_EVENT = "FaceComparision::FaceDetection";
    String PUSH_TYPE_VIDEO_MOTION_HUMAN = "SmartMotionHuman";
    String PUSH_TYPE_VIDEO_MOTION_VEHICLE = "SmartMotionVehicle";
    String PUSH_TYPE_CALL_NOANSWERED = "CallNoAnswered";
    String PUSH_TYPE_ACLOSS = "ACLoss";
    String PUSH_TYPE_WIRELESSDEVLOWPOWER = "WireLessDevLowPower";
    String PUSH_TYPE_LOWSYSTEMBATTERY = "LowSystemBattery";
    String PUSH_TYPE_PARTSSELFCHECK = "PartsSelfCheck";//硬件异常
    String PUSH_TYPE_AREAALARM = "AreaAlarm";//防区告警
    String PUSH_TYPE_NET_ALARM = "AlarmNet";//网络告警
    String PUSH_TYPE_RROFILEALARM_TRANSMIT = "ProfileAlarmTransmit";//配置告警
    String PUSH_TYPE_AUDIO_DETECTION = "AudioAnomaly";
	String PUSH_TYPE_AUDIO_MUTATION = "AudioMutation";
    /**
     * 标准区域入侵报警
     */
    String PUSH_TYPE_CROSS_REFION_DETECTION = "CrossRegionDetection";
    /**
     * 标准绊线入侵报警
     */
    String PUSH_TYPE_CROSS_LINE_DETECTION = "CrossLineDetection";
    /**
     * 人数超限告警
     */
    String PUSH_TYPE_QUEUE_NUM_DETECTION = "QueueNumDetection";
    /**
     * 滞留超限告警
     */
    String PUSH_TYPE_QUEUE_STAY_DETECTION = "QueueStayDetection";
    /**
     * 热成像测温报警
     */
    String PUSH_TYPE_TEMPERATURE = "HeatImagingTemper";
    /**
     * 人体测温告警温度高温
     */
    String PUSH_TYPE_HIGH_TEMPERATURE = "HighTemperature";
    /**
     * 人体测温告警温度低温
     */
    String PUSH_TYPE_LOW_TEMPERATURE = "LowTemperature";
    /**
     * 人体测温告警热点报警
     */
    String PUSH_TYPE_HOT_SPOT = "HotSpotWarning";
    /**
     * 人体测温告警冷点报警
     */
    String PUSH_TYPE_COLD_SPOT = "ColdSpotWarning";
    /**
     * 打架检测报警
     */
    String PUSH_TYPE_FIGHT_DETECTION = "FightDetection";
    /**
     * 区域人员数量告警
     */
    String PUSH_TYPE_MANNUM_DETECTION = "ManNumDetection";
    /**
     * 跌倒检测报警
     */
    String PUSH_TYPE_TUMBLE_DETECTION = "TumbleDetection";
	/**
	* 人体测温告警火警报警
	*/
	String PUSH_TYPE_FIRE = "FireWarning";
    /**
     * 欠压/过压报警
     */
    String PUSH_TYPE_UNDER_VOLTAGE = "UnderVoltage";
    String PUSH_TYPE_OVER_VOLTAGE = "OverVoltage";
    /**
     *镜头干扰
     */
    String PUSH_TYPE_UNFOCUS_DETECTION = "VideoUnFocus";
    /**
     * 烟火检测报警主动抓拍
     */
    String PUSH_TYPE_SMOKING_DETECTION = "SmokingDetect";
    /**
     * 电话报警主动抓拍
     */
    String PUSH_TYPE_PHONECALL_DETECTION = "PhoneCallDetect";

    /**
     * 人体测温告警高人脸温度事件
     */
    String PUSH_TYPE_FEVER = "FaceOverHeating";

    /**
     * 人体测温告警物体温度差报警事件
     */
    String PUSH_TYPE_DIFFERENCE_IN_TEMPERATURE= "BetweenRulesTemperDiffAlarm";

    /**
     * 同轴高温报警
     */
    String PUSH_TYPE_HIGH_TEMP = "CoaxialHighTemperatureAlarm";

    /**
     * 同轴低温报警
     */
    String PUSH_TYPE_LOW_TEMP = "CoaxialLowTemperatureAlarm";

    /**
     * 同轴高湿度报警
     */
    String PUSH_TYPE_HIGH_HUM = "CoaxialHighHumidityAlarm";

    /**
     * 同轴低湿度报警
     */
    String PUSH_TYPE_LOW_HUM = "CoaxialLowHumidityAlarm";

    /**
     * 同轴开关量报警
     */
    String PUSH_TYPE_SWITCH_VALUE = "CoaxialAlarmLocal";

    /**
     * "ZoneModuleLost" contains "ModuleLost" as a substring. A contains or endsWith test for
     * ModuleLost would match both, while equals keeps them apart.
     */
    String PUSH_TYPE_ZONE_MODULE_LOST = "ZoneModuleLost";
    String PUSH_TYPE_MODULELOST = "ModuleLost";

    /**
     *Sensor异常告警
     */
    String PUSH_TYPE_SENSORABNORMAL = "SensorAbnormal";
    /**
     * 低功耗告警事件
     */
    String PUSH_TYPE_LOW_POWER = "BatteryLowPower";

    /**
     * 太阳能设备告警
     */
    String PUSH_TYPE_SOLAR = "SCADADevAlarm";

    /**
     *人员离岗告警
     */
    String PUSH_TYPE_TAKEAWAY_DETECTION = "TakenAwayDetection";
    /**
     *离岗时间检测
     */
    String PUSH_TYPE_LEFT_DETECTION = "LeftDetection";
    /**
     *滞岗告警
     */
    String PUSH_TYPE_STAY_DETECTION = "StayDetection";
    /**
     *距离检测
     */
    String PUSH_TYPE_DISTANCE_DETECTION = "DistanceDetection";

    /**
     * 乐橙乐动推送
     */
    String PUSH_TYPE_LEHEAD_DETECTION = "LeHeadDetection";

    /**
     * 场景变更
     */
    String PUSH_TYPE_SCENE_CHANGE = "SceneChange";
    /**
     * 单兵紧急呼叫
     */
    String PUSH_TYPE_RCEMERGENCYCALL = "RCEmergencyCall";


    /**
     * PTZ here is the same text as OemFunction.PTZ.
     */
    interface DeviceAbility {
        String PTZ = "PTZ";
        String AUDIO_TALK = "AudioTalk";
        /**
         * SMART_TRACK and SMART_TRACK_PAAS differ only in the case of their first letter.
         * String.equals treats them as different, while equalsIgnoreCase would treat them as the
         * same.
         */
        String SMART_TRACK = "smartTrack";
        String SMART_TRACK_PAAS = "SmartTrack";
    }

    /**
     * Several of these values differ from their constant names. VIDEO_LOSS is "Video_Loss" with an
     * underscore, PTZ_ZOOM is "Zoom", REAL_PLAYBACK is "Playback", and PIR_LIGHT_SOUND is
     * "LightSound".
     */
    interface OemFunction {
        String ALARM_OUT = "AlarmOut";
        String AUDIO_DETECT = "AudioDetect";
        String HDD_ALARM = "HddAlarm";
        String LOW_POWER_ALARM = "LowPowerAlarm";
        String SOLAR_ALARM = "SolarAlarm";
        String NETWORK_ALARM = "NetworkAlarm";
        String SENSOR_ALARM = "SensorAlarm";
        String VIDEO_LOSS = "Video_Loss";
        String PIR_LIGHT_SOUND = "LightSound";
        String THERMAL_IMAGE = "ThermalImage";
        String FACE_DETECT = "FaceDetect";
        String IVS = "IVS";
        String NETADAPT = "NetAdapt";
        /**
         * This is the same text as DeviceAbility.SMART_TRACK_PAAS, not DeviceAbility.SMART_TRACK.
         */
        String SMART_TRACK = "SmartTrack";
        String REAL_PLAYBACK = "Playback";
        String VOLTAGE_TEST = "VoltageTest";
        String FOCUS = "Focus";
        String DEFOCUS = "Defocus";
        String WIPER = "Wiper";
        String CAM_MASKING = "CamMasking";
        String COLOR_SETTING = "ColorSetting";
        String SBA = "SBA";
        String ROTATE = "Rotate";
        String PTZ = "PTZ";
        String PTZ_ZOOM = "Zoom";
        String FISHEYE = "FishEye";
    }

    /**
     * SCADA_SOLAR is the only int in this group. Every other entry is an eight-digit code stored
     * as a String, so it keeps its exact characters and matches only by text.
     */
    interface ScadaFunction {
        int SCADA_SOLAR = 19;
        String SOLAR_RT_BATTERY_PLANT = "20131001";
        String SOLAR_RT_CHARGING_STATUS = "20132001";
        String SOLAR_RT_DQFDGL = "20123001";
        String SOLAR_RT_FZDL = "20135001";
        String SOLAR_RT_FZDY = "20134001";
        String SOLAR_RT_FZGL = "20136001";
        String SOLAR_RT_FZGZZT = "20137001";
        String SOLAR_RT_JRZFDL = "20125001";
        String SOLAR_RT_KZQGZZT = "20140001";
        String SOLAR_RT_KZQWD = "20105001";
        String SOLAR_RT_TYNDL = "20121001";
        String SOLAR_RT_TYNDY = "20122001";
        String SOLAR_RT_TYNGZZT = "20124001";
        String SOLAR_RT_XDCDL = "20106001";
        String SOLAR_RT_XDCDRZDDY = "20130001";
        String SOLAR_RT_XDCDRZGDY = "20129001";
        String SOLAR_RT_XDCDY = "20107001";
        String SOLAR_RT_XDCGZZT = "20133001";
        String SOLAR_RT_XDCZDCDDL = "20141001";
        String SOLAR_RT_ZLJFDL = "20128001";
        String SOLAR_ST_NFDL = "20127001";
        String SOLAR_ST_NYDL = "20139001";
        String SOLAR_ST_RFDL = "20125001";
        String SOLAR_ST_RYDL = "20119001";
        String SOLAR_ST_YFDL = "20126001";
        String SOLAR_ST_YYDL = "20138001";
    }

    /**
     * ordinal() follows declaration order, from NORMAL as 0 to NONE as 3. Inserting or reordering
     * constants changes any ordinal that has been stored or passed elsewhere, while name() stays
     * the same.
     */
    enum CENTER_ICON_MODE
    {
        NORMAL,
        REFRASH,
        PROGRESSBAR,
        NONE
    }
	
	/**
	 * intent的action指令
	 *
	 */
	interface IntentCode
	{
		/**
		 * These are codes for Activity requests and results, all small positive values from 100 to
		 * 214. The first pairs put the request on an even number and its result on the next odd
		 * one: 100/101, 102/103, 104/105 and 106/107.
		 */
		int ALARMOUT_CONFIG_REQUEST_CODE = 100;
		int ALARMOUT_CONFIG_RESULT_CODE = 101;
		int MDY_ALARMOUT_REQUEST_CODE = 102;
		int MDY_ALARMOUT_RESULT_CODE = 103;
		int QUERY_DISK_REQUEST_CODE = 104;
		int QUERY_DISK_RESULT_CODE = 105;
		int CHANNEL_CONFIG_REQUEST_CODE = 106;
		int CHANNEL_CONFIG_RESULT_CODE = 107;
		/**
		 * From here on the request codes step by two (108, 110, 112, 114, 116) and have no
		 * matching result codes.
		 */
		int ENCODE_MODE_REQUEST_CODE = 108;
		int RESOLUTION_REQUEST_CODE = 110;
		
		int FRAME_RATE_REQUEST_CODE = 112;
		int BIT_RATE_CONTROL_REQUEST_CODE = 114;
		int QUALITY_REQUEST_CODE = 116;
		
		/**
		 * 按钮点击
		 */
		int COMMON_SPINNER_REQUEST_CODE = 118;
		
		/**
		 * 开启通道列表
		 */
		int OPEN_DEVICE_LIST = 120;
		
		/**
		 * 抓图选择设备使用
		 */
		int CAPTUER_DEVICE_CAED_REQUEST_CODE = 121;
		
		int OPEN_TALK_LIST_REQUEST_CODE = 122;
		
		int CAPTUER_REQUEST_CODE = 124;
		
		int SMARTCONFIG_REQUEST_CODE = 126;

		int FORCE_CHANGE_PWD = 127;
		/**
		 * 推送设置
		 */
		int PUSH_REQUEST_CODE = 128;
		int PUSH_SUCCESS_RESUIL_CODE = 129;
		int PUSH_CANLCE_RESUIL_CODE = 130;
		
		int SETTING_PTZ_REQUEST_CODE = 132;
		int SETTING_CAPTURE_REQUEST_CODE = 134;
		
		int SETTING_PUSH_REQUEST_CODE = 136;
		
		int SETTING_PLAYBACK_REQUEST_CODE = 138;
		
		int SETTING_DENOISE_CODE = 139;
		
		int UPDATE_PASSWORD_REQUEST_CODE = 140;
		
		
		int DIALOG_REQUEST_CODE = 142;
		
		int DEVICE_UPDATA_REQUEST_CODE = 144;
		
		int DEVICE_ADD_REQUEST_CODE = 146;
		
		int PUSH_SELECT_REQUEST_CODE = 148;
		
		int LINK_DEVICE_SELECT_REQUEST_CODE = 150;
		
		int PART_DELETE_REQUEST_CODE = 152;
		
		//警号配置音乐
		int ALARMBOX_CONFIG_SOUND_REQUEST_CODE = 154;
		/**
		 * 配置设备页
		 */
		int ADD_DEVICE_CONFIG = 156;

		int DEVICE_SETTINGS_TIME_ZONE = 158;

		int DEVICE_SETTINGS_SUMMER_TIME = 160;

		int CLOUD_PWD_FORGET_REQUEST_CODE = 161;
        /**
         * 更改授权方式
         */
        int AUTHORIZATION_MODE = 213;

        /**
         * This code and the one before it (213, 214) sit out of numeric order among the 160s.
         * Scanning the list in order for a free number would miss them, so check the whole group
         * before adding a code.
         */
        int CHANGE_AUTHORIZATION_MODE_DONE = 214;
	
		int CLOUD_PWD_FORGET_CONFIRM_RESULT_CODE = 163;

		int DEVICE_FUNCTION_EDIT_CODE = 200;

		int DEVICE_FUNCTION_SHARE_CODE = 201;

		int DEVICE_FUNCTION_CLOUD_UPGRADE_CODE = 202;

		int DEVICE_FUNCTION_TIME_ZONE_CODE = 203;

		int DEVICE_FUNCTION_REMOTE_CONFIG_CODE = 204;

		int DEVICE_FUNCTION_ALARMOUT_CODE = 206;

		int DEVICE_FUNCTION_SD_MANAGER_CODE = 207;

		int DEVICE_FUNCTION_SOLAR_SYSTEM_CODE = 208;
	
		/**
		 * The solar screen codes run from 209 to 212. Together with 213 and 214 above, that makes
		 * 209 through 214 taken.
		 */
		int SOLAR_GOTO_DETAIL_CODE = 209;
		int SOLAR_GOTO_SETTING_CODE = 210;
		int SOLAR_MODIFY_SOLAR_NAME_OK = 211;
		int SOLAR_GOTO_SOLAR_LIST_WITH_NEW_NAME = 212;	
		
	}
	
	/**
	 * 第三层：肯定会用到的事件常量
	 *
	 */
	interface EventId
	{
		/**
		 * Event ids are plain ints counted up from 0. In a switch or an == check, two events that
		 * share a number cannot be told apart, so check the list before assigning a new id.
		 */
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
		int EVENT_MODIFY_ALARMOUT_NAME = 14;
		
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
	 * 第四层：Intent传参key
	 *
	 */
	interface IntentKey
	{
		/**
		 * 源自哪个module
		 */
		String SOURCE_MODULE = "sourceModule";
		
		/**
		 * Sender and receiver must use the same constant, because Bundle extras are looked up by
		 * their exact string.
		 */
		String DEVICE_TYPE = "deviceType";
		
		String DISK_INFO = "disk_info";
		
		String DISK_STORAGE_INFO = "disk_storage_info";
		
		String DVR_TYPE = "dvrType";
		
		String ALARM_INFO = "alarmMotionInfo";
		
		String REGION_INTO = "regionInfo";
		
		String BLIND_DETECT = "blindDetect";
		
		String MOTION_DETECT = "motionDetect";
		
		String ALARM_BOX_INFO = "alarmBoxInfo";
		
		String ALARM_BOX_STATE_INFO = "alarmBoxStateInfo";
		
		String ALARM_BOX_PART_INFO = "alarmPartInfo";
		
		String RECORD_PLAN = "recordPlan";
		
		String ENCODE_CAPS = "encode_caps";
		
		String ENCODE_INFO = "encode_info";
		
		String ENCODE_VIDEO_STANDAR = "encode_video_standar";
		
		String FLASH_LIGHT_INFO = "flashLightInfo";
		
		/**
		 * 源自哪一方
		 */
		String SOURCE = "source";
		
		//无线防区添加支持误报消音key
		String PUSH_IS_WIRE_ALARM = "isPushWireAlarm";
		//报警主机配置界面配置消息标识
		String PUSH_IS_REPUSH = "isRepush";
		//单个无线防区消息标识
		String PUSH_IS_WIRE_ALARM_SINGLE = "isWireAlarmSingle";
		//推送类型
		String PUSH_IS_ALARM_BOX_PUSH_EVENT = "isAlarmBoxPushEvent";
		//全局报警推送
		String PUSH_IS_PUSH_EVENT = "isPushEvent";
		//推送类型,用于显示默认图标
		String PUSH_PUSH_TYPE = "pushType";
		//消息
		String PUSH_PUSH_MSG = "msg";

		String ALARM_BOX_ALARM_ENABLE = "alarmBoxAlarmEnable";
		//推送时间
		String PUSH_PUSH_TIME = "pushTime";
		String ALARM_OUT_CHANNEL = "alarmout_channel";
		
		String ALARM_NET_INFO = "alamrNetInfo";
		
		/**
		 * 设备名称
		 */
		String DEV_NAME = "devName";
		
		/**
		 * 设备序列号
		 */
		String DEV_SN = "devSN";
		
		/**
		 * 登录用户名
		 */
		String DEV_USERNAME = "devUsername";
		
		/**
		 * 登录密码
		 */
		String DEV_PWD = "devPassword";
		
		/**
		 * 设备Type
		 */
		String DEV_PREVIEW_TYPE = "devPreviewType";
		
		String DEV_PLAYBACK_TYPE = "devPlaybackType";
		
		String DEVICE_ID = "deviceId";
		
		String CHANNEL_NUM = "channelNum";
		
		/**
		 * Key text mixes snake_case and camelCase, as in "channel_id" next to "channelNum", so
		 * copy a value rather than retyping it from the constant's name.
		 */
		String CHANNEL_ID = "channel_id";
		
		String CHANNEL_NAMES = "channelNames";
		
		String CHOSED_CHANNELS = "usefulChannel";
		
		String TALK_ID = "talkId";
		
		String ALARMIN_COUNT = "alarmInCount";
		
		String ALARMOUT_COUNT = "alarmOutCount";
		
		String MAIN_PAGE_DATA = "mainPageData";
		
		/**
		 * wifi配置用
		 */
		String SSID = "ssid";
		
		String SSID_PWD = "ssidPassword";
		
		/**
		 * 扫描方式标识 1、二维 2、声波 
		 */
		String SCAN_MODULE_TYPE = "scanModuleType";
		
		/**
		 * 是否推送相关
		 */
		String PUSH_IS_VTO = "NoAnswerCall";
		
		/**
		 * PUSH_IS_VTO just above holds "NoAnswerCall", the same text as PUSH_TYPE_NOANSWER_CALL.
		 * The flags that follow use isXxx-style keys instead.
		 */
		String PUSH_IS_ALARM_BOX = "isPushAlarmBox";
		
		String PUSH_IS_GOTO_PUSHTAB = "isGoToPushTab";
		
		/**
		 * 时间
		 */
		String TIME = "time";
		
		/**
		 * 是否是第一次拉起程序
		 */
		String GUIDE_ISFIRTIN = "isFirstIn";
		
		/**
		 *  未登录可否退出
		 */
		String GUIDE_CAN_CANCLE = "isCanCanle";
		
		/**
		 * 消息通知栏启动标识
		 */
		String MSG_NOTIFY_TIME = "msg_notify_time";
		
		String PLAYBACK_ONE_HOUR = "playback_one_hour";
		
		String SHSRED_ENABLE_FLURRY = "flurryEnable";

		String TYPE = "type";

		String SUMMER_TIME_FROM = "from_time";

		String SUMMER_TIME_TO = "to_time";

		String SNAPSHOT_GOTO_LOCAL_FILE = "snapshot_goto_local_file";

		String STATUS_BACKGROUND = "status_background";
	}
	
	/**
	 * 第五层：Intent传参值
	 *
	 */
	interface IntentValue
	{
		/**
		 * Dialog kinds take 1 to 6 and push sources continue from 7 to 11. No value in this group
		 * repeats, so one int identifies any of them.
		 */
		int DIALOG_PSD_PROTECTION = 1;
		
		int DIALOG_MODIFY_ALARMOUT = 2;
		
		int DIALOG_ADD_EMAP = 3;
		
		int DIALOG_MODIFY_EMAP = 4;
		
		int DIALOG_ADD_GROUP = 5;
		
		int DIALOG_MODIFY_GROUP = 6;

		/**
		 * 推送来源
		 */
		int PUSH_RESOURCE_CCTV = 7;
		int PUSH_RESOURCE_DOOR = 8;
		int PUSH_RESOURCE_DOOR_CALL = 9;
		int PUSH_RESOURCE_ALRAMBOX = 10;
		int PUSH_RESOURCE_SOFTAP_ALARMBOX = 11;
	}
	
	/**
	 *时间段配置的相关参数
	 */
	interface TimeSection
	{
		/**
		 * A table sized by both limits holds 6 × 7 = 42 entries.
		 */
		final int MAX_COUNT_OF_TS = 6;
		final int DAYS_OF_WEEK = 7;
	}
	
	/**
	 * 第六层：时间常量设置 
	 *
	 */
	interface WaitTime
	{
		/**
		 * Both values are in milliseconds: 10000 ms is 10 s and 5000 ms is 5 s, as the names
		 * state.
		 */
		int TIME_OUT_10SEC = 10000;
		int TIME_OUT_5SEC = 5000;
	}
}
