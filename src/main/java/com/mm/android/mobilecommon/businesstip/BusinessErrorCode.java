/*
 * Defines the app's business error codes as public integer constants, with no methods and no
 * instance state. The codes fall into numeric bands. A few small common codes sit around zero.
 * Each area then has its own block, built as a base plus an offset. Several codes elsewhere are
 * written as bare literals in the 12000, 14000, 16000 and 100000 ranges. Every value is a
 * compile-time constant, so the compiler copies it into any class that reads it. Those classes
 * must be recompiled after a value here changes.
 */
package com.mm.android.mobilecommon.businesstip;

/**
 * Only static final fields are declared here, so nothing needs constructing or initialising before
 * a code is read.
 */
public class BusinessErrorCode {
    private static final int BEC_COMMON_BASE = 0;
    /**
     * At -1, this is the only negative code in the class and sits just below OK. A check that
     * treats only values above OK as errors would miss it.
     */
    public static final int BEC_COMMON_NULL_DATE = -1;
    /**
     * OK shares the value 0 with the private BEC_COMMON_BASE. The common codes then run without
     * gaps from 1 to 13.
     */
    public static final int BEC_COMMON_OK = 0;
    public static final int BEC_COMMON_UNKNOWN = 1;
    public static final int BEC_COMMON_BAD_REQUEST = 2;
    public static final int BEC_COMMON_UNAUTHORIZED = 3;
    public static final int BEC_COMMON_FORBIDDEN = 4;
    public static final int BEC_COMMON_NOT_FOUND = 5;
    public static final int BEC_COMMON_PRECONDITION_FAILED = 6;
    public static final int BEC_COMMON_SERVER_ERROR = 7;
    public static final int BEC_COMMON_SERVICE_UNAVAILABLE = 8;
    public static final int BEC_COMMON_NULL_POINT = 9;
    public static final int BEC_COMMON_BROADCAST_ERROR = 10;
    public static final int BEC_COMMON_TIME_OUT = 11;
    public static final int BEC_COMMON_CONNECT_UNUSUAL = 12;
    public static final int BEC_COMMON_EXPIRE = 13;

    /**
     * 23029 falls inside the 23000-24000 band. It equals BEC_UNI_COMMON_BASE + 29, the one offset
     * skipped in that block between +28 and +30. So it does not collide with any BEC_REQUEST_
     * code.
     */
    public static final int BEC_COMMON_EMPTY_DATA = 23029;

    /**
     * 12005 and 12006 share the 12000s band with the http codes 12001-12003 at the end of the
     * class. Both groups must be checked together before a new 12000s value is added.
     */
    public static final int BEC_CONTENT_LENGTH_NOT_EXIST = 12005;
    public static final int BEC_DEVICE_NOT_BIND_OR_CHANNEL_NOT_EXIST = 12006;

    /**
     * 14200, 14300, 14600 and 14700 are spaced a hundred apart. None of them is derived from a
     * base.
     */
    public static final int BEC_DEVICE_CUSTOM_ENCRYPTION = 14300;

    // 创建公有直播链接
    public static final int BEC_DEVICE_LIVE_SHARE_EXIST = 14200;


    /* 10000-11000 直播相关错误码*/
    static final int BEC_LIVE_BASE = 10000;
    /**
     * BEC_LIVE_BASE has no access modifier, so only classes in this package can read it. Its
     * offsets 1 to 6 give 10001 to 10006.
     */
    public static final int BEC_LIVE_UNINIT_ERROR = BEC_LIVE_BASE + 1;
    public static final int BEC_LIVE_ACTIVITY_NOT_EXIST = BEC_LIVE_BASE + 2;
    public static final int BEC_LIVE_NO_MORE = BEC_LIVE_BASE + 3;
    public static final int BEC_COMMENT_NOT_COMMENTINFO = BEC_LIVE_BASE + 4;
    public static final int BEC_COMMENT_NO_MORE = BEC_LIVE_BASE + 5;
    public static final int BEC_LIVE_ACTIVITY_SOURCE_NOT_EXIST = BEC_LIVE_BASE + 6;

    /* 4000-5000 消息码相关错误码*/
    private static final int BEC_MESSAGE_BASE = 4000;
    public static final int BEC_MESSAGE_PAGE_SIZE_TOO_BIG = BEC_MESSAGE_BASE + 1;
    public static final int BEC_MESSAGE_UNINIT_ERROR = BEC_MESSAGE_BASE + 2;
    public static final int BEC_MESSAGE_NOT_MESSAGEINFO = BEC_MESSAGE_BASE + 3;
    /**
     * This is an alias. It evaluates to 4000 + 3 = 4003, the same value as
     * BEC_MESSAGE_NOT_MESSAGEINFO, so a comparison against either name also matches the other.
     * Using both as case labels in one switch fails to compile as a duplicate label.
     */
    public static final int BEC_MESSAGE_NO_MORE = BEC_MESSAGE_NOT_MESSAGEINFO;

    /* 9000-10000 聊天相关错误码*/
    static final int BEC_CHAT_BASE = 9000;
    /**
     * The chat block is package-private like the live base. Offsets 1 to 10 give the unbroken run
     * 9001 to 9010.
     */
    public static final int BEC_CHAT_FRIEND_NOT_FIND = BEC_CHAT_BASE + 1;
    public static final int BEC_CHAT_MY_FRIEND_NUMBERLIMIT = BEC_CHAT_BASE + 2;
    public static final int BEC_CHAT_FRIEND_NUMBERLIMIT = BEC_CHAT_BASE + 3;
    public static final int BEC_CHAT_SAVE_FRIEND_FAIL = BEC_CHAT_BASE + 4;
    public static final int BEC_CHAT_FRIEND_ALREADY_ADDED = BEC_CHAT_BASE + 5;
    public static final int BEC_CHAT_FRIEND_HAS_NO_BOX = BEC_CHAT_BASE + 6;
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_HAD_HANDLE = BEC_CHAT_BASE + 7;
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_NOT_EXIST = BEC_CHAT_BASE + 8;
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_INVALIDATE_ADD = BEC_CHAT_BASE + 9;
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_INVALIDATE_REFUSE = BEC_CHAT_BASE + 10;

    /* 7000-8000 统计相关错误码*/
    private static final int BEC_STATISTICS_BASE = 7000;

    /* 6000-7000 场景相关错误码*/
    private static final int BEC_SCENEMODE_BASE = 6000;
    /**
     * This is the only scene code, 6001. The statistics base declared just above has no codes
     * derived from it here.
     */
    public static final int BEC_SCENE_DEF_NOT_FIND = BEC_SCENEMODE_BASE + 1;

    /* 5000-6000 录像相关错误码*/
    private static final int BEC_RECORD_BASE = 5000;
    /**
     * The record codes run 5001 to 5003.
     */
    public static final int BEC_RECORD_CLOUD_STORAGE_NOT_FOUND = BEC_RECORD_BASE + 1;
    public static final int BEC_RECORD_NOT_MASK = BEC_RECORD_BASE + 2;
    public static final int BEC_RECORD_SHARE_LIMIT = BEC_RECORD_BASE + 3;

    /* 3000-4000 相关错误码*/
    private static final int BEC_DEVICE_BASE = 3000;
    /**
     * Device offsets are not declared in numeric order. +1 to +22 come first, then +62 to +64,
     * +50, +51, +30 to +32, +48 and +59, with +3 and +5 further down. For example, BEC_DEVICE_BASE
     * + 62 gives 3062. Duplicates have to be found by value, not by reading the list in order.
     */
    public static final int BEC_DEVICE_NOT_EXIST = BEC_DEVICE_BASE + 1;
    public static final int BEC_DEVICE_REGCODE_ERROR = BEC_DEVICE_BASE + 2;
    public static final int BEC_DEVICE_PROJECT_NOT_MATCH = BEC_DEVICE_BASE + 4;
    public static final int BEC_DEVICE_ADDBYOTHER = BEC_DEVICE_BASE + 6;
    public static final int BEC_DEVICE_SHARE_INFO_ERROR = BEC_DEVICE_BASE + 7;
    public static final int BEC_DEVICE_UPDATE_CHANNEL_FAIL = BEC_DEVICE_BASE + 8;
    public static final int BEC_DEVICE_OFFLINE = BEC_DEVICE_BASE + 9;
    public static final int BEC_DEVICE_NOT_PTZ_CHANNEL = BEC_DEVICE_BASE + 10;
    public static final int BEC_DEVICE_WIFI_NOT_ENABLE = BEC_DEVICE_BASE + 11;
    public static final int BEC_DEVICE_SHARE_USER_NOT_EXIST = BEC_DEVICE_BASE + 12;
    /**
     * This evaluates to 3000 + 12 = 3012, the same as BEC_DEVICE_SHARE_USER_NOT_EXIST on the line
     * above. The two names are therefore indistinguishable at runtime and cannot both label cases
     * in one switch.
     */
    public static final int BEC_DEVICE_FITTING_NOT_EXISTS = BEC_DEVICE_BASE + 12;
    public static final int BEC_DEVICE_START_PANOSCAN_TOO_MUCH = BEC_DEVICE_BASE + 13;
    public static final int BEC_DEVICE_NOT_SUPPORT = BEC_DEVICE_BASE + 14;
    public static final int BEC_DEVICE_GETPUBLICLIVE_INVALID = BEC_DEVICE_BASE + 15;
    public static final int BEC_DEVICE_DELETED = BEC_DEVICE_BASE + 16;
    public static final int BEC_DEVICE_SHARE_MORE_THAN_LIMIT = BEC_DEVICE_BASE + 17;
    public static final int BEC_ADD_DEVICE_RC_CODE_ERROR = BEC_DEVICE_BASE + 18;
    public static final int BEC_ADD_DEVICE_SN_CODE_CONFLICT = BEC_DEVICE_BASE + 19;
    /**
     * 3000 + 20 = 3020, which is the same value as the literal BEC_DEVICE_PANORAMA_KEY_ERROR
     * further down, so the two match each other. The next two codes, 3021 and 3022, sit just below
     * the literal 3023.
     */
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_NOT_EXIST = BEC_DEVICE_BASE + 20;
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_CHARGE_ALREADY = BEC_DEVICE_BASE + 21;
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_EXPIRED = BEC_DEVICE_BASE + 22;
    public static final int BEC_DEVICE_VENDOR_INVALID = BEC_DEVICE_BASE + 62;
    public static final int BEC_DEVICE_BLACK_LIST = BEC_DEVICE_BASE + 63;
    public static final int BEC_DEVICE_MODEL_BLACK_LIST = BEC_DEVICE_BASE + 64;
    /**
     * 3050 and 3051 lie above the highest literal device code, 3046, and below
     * BEC_DEVICE_SN_OR_IMEI_NOT_MATCH at 3059.
     */
    public static final int BEC_DEVICE_WIFI_PASSWORD_NOT_MATCH = BEC_DEVICE_BASE + 50;
    public static final int BEC_DEVICE_WIFI_CONNECT_TIME_OUT = BEC_DEVICE_BASE + 51;
    /**
     * 3030 to 3032 fall in the gap between the literals 3029 and 3033, so none of the three
     * clashes with them.
     */
    public static final int BEC_ADD_DEVICE_IP_ERROR = BEC_DEVICE_BASE + 30;
    public static final int BEC_ADD_DEVICE_BIND_MROE_THAN_TEN = BEC_DEVICE_BASE + 31;
    public static final int BEC_ADD_DEVICE_BIND_MROE_THAN_TEN_TWICE = BEC_DEVICE_BASE + 32;
    public static final int BEC_ADD_DEVICE_LOCK = BEC_DEVICE_BASE + 48;
    public static final int BEC_DEVICE_SN_OR_IMEI_NOT_MATCH = BEC_DEVICE_BASE + 59; // sn或imei不匹配

    /**
     * 14700 sits among the device codes but is a fixed literal. Changing BEC_DEVICE_BASE does not
     * move it.
     */
    public static final int BEC_NO_SUCH_MEDIUM_ERROR = 14700;

    /**
     * 3003 and 3005 fill the offsets +3 and +5 that were skipped in the first device list.
     */
    public static final int BEC_DEVICE_ADDBYYOURSELF = BEC_DEVICE_BASE + 3;
    public static final int BEC_DEVICE_NOT_ADDED = BEC_DEVICE_BASE + 5;

    /**
     * These are literals rather than base offsets, yet they occupy the device band: 3020 to 3029
     * here and 3033 to 3046 below. If BEC_DEVICE_BASE changed, they would stay put while the
     * offset codes moved.
     */
    public static final int BEC_DEVICE_PANORAMA_KEY_ERROR = 3020;
    public static final int BEC_DEVICE_UPGRADE_ADDRESS_ERROR = 3023;
    public static final int BEC_DEVICE_UPGRADE_NOT = 3024;
    public static final int BEC_DEVICE_AP_LINKAGE_LIMIT = 3025;
    public static final int BEC_DEVICE_DEVICE_LINKAGE_LIMIT = 3026;
    public static final int BEC_DEVICE_PUBLIC_LIVE_EXPIRE_TIME_INVALID = 3027;
    public static final int BEC_DEVICE_NO_LINKAGE = 3028;
    public static final int BEC_DEVICE_CLOUD_STORAGE_NO_DEFAULT = 3029;
    /**
     * 14600 and 16004 lie outside the 3000 band even though they are declared among the device
     * codes.
     */
    public static final int BEC_ADD_FAMILY_FACE_LIMIT = 14600;
    public static final int BEC_REQUEST_PANO_URL_NOT_FOUND = 16004;
    public static final int BEC_DEVICE_MANAGER_UNLOCK_NO_MORE = 3033;
    public static final int BEC_DEVICE_MANAGER_SNAPKEY_NO_MORE = 3034;
    public static final int BEC_DEVICE_MANAGER_SNAPKEY_TIMES_OVER_LIMIT = 3035;
    public static final int BEC_DEVICE_RTSP_AUTH_FAILED = 3036;
    public static final int BEC_DEVICE_REPORT_FOR_BIND_DEVICE_NOT_DELETE = 3037;
    public static final int BEC_DEVICE_REPORT_RENAME_NOT_DUPLICATE = 3038;
    public static final int BEC_DEVICE_REPORT_THIRD_PAY_TYPE_NOT_SUPPORT = 3039;
    public static final int BEC_DEVICE_REPORT_STRATEGY_NOT_DUPLICATE_GET = 3040;
    public static final int BEC_DEVICE_REPORT_STRATEGY_NOT_EXIST  = 3041;
    public static final int BEC_DEVICE_REPORT_NOT_MATCH = 3042;
    public static final int BEC_DEVICE_REPORT_FOR_OPEN_STRATEGY_NOT_DELETE = 3043;
    public static final int BEC_DEVICE_REPORT_NAME_NOT_MATCH = 3044;
    public static final int BEC_DEVICE_REPORT_NOT_EXIST = 3045;
    public static final int BEC_DEVICE_UNBIND_TABLE = 3046;


    /* 2000-3000 用户管理相关错误码*/
    private static final int BEC_USER_BASE = 2000;
    /**
     * The user codes run 2001 to 2018 without gaps, then 2020 to 2023. Offset +19 is declared
     * separately further down.
     */
    public static final int BEC_USER_NAME_EXIST = BEC_USER_BASE + 1;
    public static final int BEC_USER_PHONE_EXIST = BEC_USER_BASE + 2;
    public static final int BEC_USER_VALID_ERROR = BEC_USER_BASE + 3;
    public static final int BEC_USER_VALID_SEND_FAILED = BEC_USER_BASE + 4;
    public static final int BEC_USER_SAVE_ICON_FAILED = BEC_USER_BASE + 5;
    public static final int BEC_USER_THIRD_ACCOUNT_VALID_FAILED = BEC_USER_BASE + 6;
    public static final int BEC_USER_THIRD_ACCOUNT_BIND_OTHERS = BEC_USER_BASE + 7;
    public static final int BEC_USER_FREEZE = BEC_USER_BASE + 8;
    public static final int BEC_USER_THIRD_ACCOUNT_NOT_BIND = BEC_USER_BASE + 9;
    public static final int BEC_USER_PASSWORD_ERROR = BEC_USER_BASE + 10;
    public static final int BEC_USER_GET_VALIDCODE_TOO_MANY = BEC_USER_BASE + 11;
    public static final int BEC_USER_NOT_SHAREINFO = BEC_USER_BASE + 12;
    public static final int BEC_USER_NO_MORE = BEC_USER_BASE + 13;
    public static final int BEC_USER_LOCAL_PSW_ERROR = BEC_USER_BASE + 14;
    public static final int BEC_USER_AUTH_ERROR = BEC_USER_BASE + 15;
    public static final int BEC_USER_LONGTIME_LOGOUT_ERROR = BEC_USER_BASE + 16;
    public static final int BEC_USER_UPLOAD_RECORD_NOT_FIND = BEC_USER_BASE + 17;
    public static final int BEC_USER_NOT_EXIST = BEC_USER_BASE + 18;
    public static final int BEC_USER_IN_BOUND_BY_THE_OTHER = BEC_USER_BASE + 20;
    public static final int BEC_USER_INVALID_ACCOUNT = BEC_USER_BASE + 21;
    public static final int BEC_USER_INVALID_VALID_CODE = BEC_USER_BASE + 22;
    public static final int BEC_USER_UNBINDE_THIRD_ACCOUNT_NOT_THE_SAME = BEC_USER_BASE + 23;

    /**
     * The offsets here are listed in descending order, +28 down to +24, giving 2028, 2027, 2026,
     * 2025 and 2024 in turn.
     */
    public static final int BEC_USER_PUSH_ID_IS_NULL = BEC_USER_BASE + 28;
    public static final int BEC_USER_SINGLE_SIGN_ERROR = BEC_USER_BASE + 27;
    public static final int BEC_USER_IP_LOCKED = BEC_USER_BASE + 26;
    public static final int BEC_VALID_CODE_EXPIRED = BEC_USER_BASE + 25;
    public static final int BEC_VALID_CODE_ILLEGAL_INPIT_TIMES_IS_LIMIT = BEC_USER_BASE + 24;

    /**
     * 2000 + 19 = 2019 fills the one gap left in the user sequence above.
     */
    public static final int BEC_SEND_VALIDATION_OVER_TEN_TIMES = BEC_USER_BASE + 19;

    /**
     * 2029 and 2030 are the highest user codes. Together with the lines above, they complete the
     * run 2001 to 2030.
     */
    public static final int BEC_REQUEST_FREQUENCY_LIMIT_OF_IP = BEC_USER_BASE + 29;
    public static final int BEC_REQUEST_FREQUENCY_LIMIT_OF_USER = BEC_USER_BASE + 30;

    /**
     * 100001 is six digits and lies far above every band in this class. No base produces it.
     */
    public static final int BEC_USER_FREEZE_LOGIN = 100001;

    /* 1000-2000 环境相关错误码*/
    private static final int BEC_ENVIRONMENT_BASE = 1000;

    /* 22000-23000 相关错误码*/
    static final int BEC_UNI_USER_BASE = 22000;
    /**
     * The base is package-private. Offsets 1 to 4 give 22001 to 22004.
     */
    public static final int BEC_LOGIN_ERROR = BEC_UNI_USER_BASE + 1;
    public static final int BEC_THIRD_NOT_INSTALLED = BEC_UNI_USER_BASE + 2;
    public static final int BEC_THIRD_NOT_SUPPORT_API = BEC_UNI_USER_BASE + 3;
    public static final int BEC_REQUEST_USER_LOGIN_FREEZE = BEC_UNI_USER_BASE + 4;

    /* 23000-24000 通用相关错误码*/
    static final int BEC_UNI_COMMON_BASE = 23000;
    /**
     * This block runs 23001 to 23028 and then 23030 to 23031. The skipped 23029 is held by
     * BEC_COMMON_EMPTY_DATA.
     */
    public static final int BEC_REQUEST_ERROR_REMAIN = BEC_UNI_COMMON_BASE + 1;
    public static final int BEC_REQUEST_ACCOUNT_PHONE_EXIST = BEC_UNI_COMMON_BASE + 2;
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_EXIST = BEC_UNI_COMMON_BASE + 3;
    public static final int BEC_REQUEST_ACCOUNT_PHONE_ERROR = BEC_UNI_COMMON_BASE + 4;
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_ERROR = BEC_UNI_COMMON_BASE + 5;
    public static final int BEC_REQUEST_ACCOUNT_PASSWORD_ERROR = BEC_UNI_COMMON_BASE + 6;
    public static final int BEC_REQUEST_ACCOUNT_PHONE_BIND = BEC_UNI_COMMON_BASE + 7;
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_BIND = BEC_UNI_COMMON_BASE + 8;
    public static final int BEC_REQUEST_ACCOUNT_SAVE_ICON_FAIL = BEC_UNI_COMMON_BASE + 9;
    public static final int BEC_REQUEST_THIRD_CODE_EXPIRE = BEC_UNI_COMMON_BASE + 10;
    public static final int BEC_REQUEST_THIRD_AUTHOR_FAIL = BEC_UNI_COMMON_BASE + 11;
    public static final int BEC_REQUEST_THIRD_NOT_BIND_ACCOUNT = BEC_UNI_COMMON_BASE + 12;
    public static final int BEC_REQUEST_THIRD_PHONE_BIND = BEC_UNI_COMMON_BASE + 13;
    public static final int BEC_REQUEST_THIRD_EMAIL_BIND = BEC_UNI_COMMON_BASE + 14;
    public static final int BEC_REQUEST_THIRD_PHONE_EXIST = BEC_UNI_COMMON_BASE + 15;
    public static final int BEC_REQUEST_THIRD_EMAIL_EXIST = BEC_UNI_COMMON_BASE + 16;
    public static final int BEC_REQUEST_THIRD_VALID_ERROR = BEC_UNI_COMMON_BASE + 17;
    public static final int BEC_REQUEST_THIRD_EXIST = BEC_UNI_COMMON_BASE + 18;
    public static final int BEC_REQUSET_THIRD_ERROR = BEC_UNI_COMMON_BASE + 19;
    public static final int BEC_REQUEST_VALID_ERROR = BEC_UNI_COMMON_BASE + 20;
    public static final int BEC_REQUEST_VALID_CODE_EXPIRE = BEC_UNI_COMMON_BASE + 21;
    public static final int BEC_REQUEST_VALID_IS_LIMIT = BEC_UNI_COMMON_BASE + 22;
    public static final int BEC_REQUEST_VALID_TOO_MANY = BEC_UNI_COMMON_BASE + 23;
    public static final int BEC_REQUEST_VALID_SEND_FAILED = BEC_UNI_COMMON_BASE + 24;
    public static final int BEC_REQUEST_VALID_CODE_IS_LIMIT = BEC_UNI_COMMON_BASE + 25;
    public static final int BEC_REQUEST_ACCOUNT_PHONE_IS_NONE = BEC_UNI_COMMON_BASE + 26;
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_IS_NONE = BEC_UNI_COMMON_BASE + 27;
    public static final int BEC_REQUEST_ACCOUNT_SINGLE_ACCOUNT = BEC_UNI_COMMON_BASE + 28;
    /**
     * 23000 + 30 = 23030. The offset jumps past 29 because that value is already taken.
     */
    public static final int BEC_REQUEST_ERROR_IN_TALKING = BEC_UNI_COMMON_BASE + 30;
    public static final int BEC_REQUEST_NOT_MATCH_CANCEL_CONDITION = BEC_UNI_COMMON_BASE + 31;

    /**
     * 11000 is package-private, not public, and is not derived from a base. It equals
     * BEC_LIVE_BASE + 1000, the upper edge of the live band.
     */
    static final int BEC_SAAS_SERVER_ERROR = 11000;

    /* 8000-9000  配件相关错误码*/
    private static final int BEC_FITTING_BASE = 8000;
    /**
     * The fitting codes run 8001 to 8003. BEC_DEVICE_FITTING_NOT_EXISTS is declared in the 3000
     * band instead.
     */
    public static final int BEC_FITTING_NOT_FIND = BEC_FITTING_BASE + 1;
    public static final int BEC_FITTING_NO_ABILITY = BEC_FITTING_BASE + 2;
    public static final int BEC_FITTING_OFFLINE = BEC_FITTING_BASE + 3;

    //http 错误码
    public static final int BEC_ERROR_FORMAT = 12001;
    /**
     * 12002 and 12003 follow 12001. Together with BEC_CONTENT_LENGTH_NOT_EXIST and its neighbour,
     * the 12000s band holds 12001, 12002, 12003, 12005 and 12006.
     */
    public static final int BEC_METHOD_NOT_SUPPORT= 12002;
    public static final int BEC_ILLEGAL_CONTENT_TYPE= 12003;

}
