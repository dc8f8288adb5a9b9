/*
 * Lists result codes for play-module operations. The generic codes are 0, -1 and -2. Banded codes
 * come in steps of 1000: preview, recording, PTZ, auto-tracking, network SDK login, PIR, cloud
 * recording, record query and door lock. Each band's BASE is its first number, so integer division
 * by 1000 gives the band, e.g. 2003 / 1000 = 2 for recording.
 */
package com.mm.android.playmodule.helper;

public class PlayErrorCode {
    /**
     * Generic codes sit below 1000, so they never collide with a banded code.
     */
    public static final int COMMON_SUCCESS = 0;
    public static final int COMMON_FAILED = -1;
    public static final int GET_LOGIN_HANDLE_INNER_FAILED = -2;

    //region 1000 preview BASE
    public static final int PLAY_BASE = 1000;
    //预览成功
    public static final int PLAY_SUCCESS = 1000;

    /**
     * Preview failures use 1001–1007, right after PLAY_SUCCESS; PLAY_BASE and PLAY_SUCCESS share
     * the value 1000.
     */
    public static final int PLAY_COMMON_FAILED = 1001;
    public static final int PLAY_FINISHED = 1002;

    public static final int PLAY_DISCONNECT = 1003;
    public static final int PLAY_PWD_ERROR = 1004;
    public static final int PLAY_DEV_PWD_ERROR = 1005;
    public static final int PLAY_RECORD_STOP = 1006;
    public static final int PLAY_OTHER_FAILED = 1007;
//endregion

    //region 2000 RECORD SUCCESS
    public static final int RECORD_BASE = 2000;
    //开启录像
    public static final int RECORD_SUCCESS = 2000;
    //停止录像
    public static final int RECORD_STOP_SUCCESS = 2001;


    /**
     * Recording uses 2000 and 2001 for start and stop success, so its failures begin at 2002.
     */
    public static final int RECORD_NO_SD = 2002;
    public static final int RECORD_SD_FULL = 2003;

//endregion

    //region 3000 PTZ SUCCESS
    public static final int PTZ_BASE = 3000;
    //有ptz权限
    public static final int PTZ_PERMISSION_HAS = 3001;
    //无ptz权限
    public static final int PTZ_PERMISSION_NO = 3002;
    //权限获取失败
    public static final int PTZ_PERMISSION_ERROR = 3003;
    /**
     * The three permission answers fill 3001–3003 above PTZ_BASE; the ability result 3004 comes
     * after them.
     */
    public static final int PTZ_ABILITY_NO = 3004;

//endregion

    //region 4000 trackerbase
    public static final int AUTOTRACK_BASE = 4000;
    //智能跟踪设备通用操作成功的错误码
    public static final int AUTOTRACK_COMMON_SUCCESS = 4000;
    //通用失败
    public static final int AUTOTRACK_COMMON_FAILED = 4001;
    //设备不支持
    public static final int AUTOTRACK_NOT_SUPPORT = 4002;

    /**
     * 4000 is both the tracking base and its common success; 4003, a read failure, is separate
     * from the common failure 4001.
     */
    public static final int AUTOTRACK_GET_FAILED = 4003;

    /**
     * Open and close successes have their own codes, 4004 and 4005, so a success test against 4000
     * alone would miss them.
     */
    public static final int AUTOTRACK_OPEN_SUCCESS = 4004;

    public static final int AUTOTRACK_CLOSE_SUCCESS = 4005;
//endregion

    //region 5000 NETSDK BASE
    public static final int NETSDK_BASE = 5000;
    //SDK登录失败
    public static final int NETSDK_LOGIN_FAILED = 5001;
    //SDK登录成功
    public static final int NETSDK_LOGIN_SUCCESS = 5002;
//endregion

    // region 6000 EPTZ PIR
    public static final int PIR_BASE = 6000;
    //PIR功能有权限
    public static final int PIR_PERMISSION_HAS = 6001;
    //PIR功能无权限
    public static final int PIR_PERMISSION_NO = 6002;
    //PIR error
    public static final int PIR_PERMISSION_ERROR = 6003;

    // endregion

    //region 7000 云录像
    public static final int CUTRECORD_BASE = 7000;
    //无云录像权限
    public static final int CUTRECORD_PERMISSION_NO = 7001;
    //有云录像权限
    public static final int CUTRECORD_PERMISSION_HAS = 7002;
    //权限获取失败
    public static final int CUTRECORD_PERMISSION_ERROR = 7003;
//endregion

    //region 8000 query record error
    public static final int QUERYRECORD_BASE = 8000;
    //没有录像
    public static final int QUERYRECORD_NO_RECORD = 8001;
    //获取失败
    public static final int QUERYRECORD_FAILED = 8002;


    //region query doorLock

    public static final int QUERY_LOCK_BASE = 9000;

    //有主，子锁权限
    public static final int QUERY_LOCK_HAS_TWO_LOCK = 9001;
    //有有主锁权限
    public static final int QUERY_LOCK_HAS_ONE_LOCK = 9002;
//endregion

}
