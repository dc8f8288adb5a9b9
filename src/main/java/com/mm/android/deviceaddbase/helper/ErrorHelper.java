/*
 * Maps numeric error codes from login, password change, playback, configuration and talk
 * operations to localized message strings. getError covers a table of large negative codes, small
 * positive codes and the custom codes built on BASE_CUSTOM_ERROR, and falls back to a
 * connection-failed message for anything else. getTalkError does the same for talk codes, with a
 * talk-failed fallback. Both pick a resource id first and call Context.getString only at the end.
 */
package com.mm.android.deviceaddbase.helper;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddmoudle.R;

public class ErrorHelper {

    /**
     * Custom codes are offsets from 0x4e20 (20000): UNKNOW_ERROR is 20001, GET_CONFIG_ERROR 20003,
     * SET_CONFIG_ERROR 20004 and NO_ALARMOUT_CHANNEL 20005. A new code needs an unused offset so
     * that the switch cases stay distinct.
     */
    public static final int BASE_CUSTOM_ERROR = 0x4e20;
    //未知的异常情况
    public static final int UNKNOW_ERROR = BASE_CUSTOM_ERROR + 1;
    //获取配置错误
    public static final int GET_CONFIG_ERROR = BASE_CUSTOM_ERROR + 3;

    //设置配置错误
    public static final int SET_CONFIG_ERROR = BASE_CUSTOM_ERROR + 4;
    //无报警输出通道
    public static final int NO_ALARMOUT_CHANNEL = BASE_CUSTOM_ERROR + 5;

    public static String getError(int errorCode, Context context) {
        // A null context short-circuits to an empty string, since no resource can be resolved
        // without it.
        if (context == null) {
            return "";
        }
        // This starting value is never used as is, because every case assigns its own id and the
        // default sets -1.
        int id = R.string.login_timeout;
        switch (errorCode) {
            // Several cases pair a negative code with a small positive one so that both reach the
            // same message. For example, 8001 and -2147483624 both give the no-record text.
            case -2147483624:
            case 8001://error code for playback
                id = R.string.pb_no_record;
                break;
            case -2147483623:
                id = R.string.common_msg_no_permission;
                break;
            case -2147483569:
            case 3001:
                id = R.string.common_msg_dev_not_supported;
                break;
            case -2147483562:
                id = R.string.common_msg_pwd_modify_exceed_times;
                break;
            case -2147483548:
            case -2147483531:
                id = R.string.common_msg_pwd_modify_login_error;
                break;
            case -2147483547:
                id = R.string.common_msg_pwd_modify_login_error;
                break;
            case -2147483546:
                id = R.string.login_timeout;
                break;
            case -2147483545:
                id = R.string.login_user_logined;
                break;
            case -2147483544:
                id = R.string.login_user_locked;
                break;
            case -2147483543:
                id = R.string.login_user_in_black_list;
                break;
            case -2147483542:
                id = R.string.login_system_busy;
                break;
            case -2147483541:
                id = R.string.login_timeout;
                break;
            case -2147483540:
                id = R.string.common_connect_failed;
                break;
            case -2147483538:
            case 210:
                id = R.string.login_out_of_max_con;
                break;
            case -2147483499:
                id = R.string.common_msg_pwd_modify_not_allowed;
                break;
            case -2147483498:
                id = R.string.common_msg_pwd_modify_pwd_error;
                break;
            case -2147483497:
                id = R.string.common_msg_pwd_modify_dif_pwd;
                break;
            case -2147483269:
                id = R.string.common_msg_no_permission;
                break;
            case -2147483136:
                id = R.string.common_msg_no_permission;
                break;
            case -2147483135:
                id = R.string.common_msg_pwd_modify_low_safe;
                break;
            case 101:
            case 201:
                id = R.string.common_msg_pwd_modify_login_error;
                break;
            case 217:
                id = R.string.common_msg_pwd_modify_login_error;
                break;
            case UNKNOW_ERROR:
                id = R.string.common_msg_unknow_error;
                break;
            case GET_CONFIG_ERROR:
                id = R.string.common_msg_get_cfg_failed;
                break;
            case SET_CONFIG_ERROR:
                id = R.string.common_msg_save_cfg_failed;
                break;
            //添加报警通道号为零的错误码
            case NO_ALARMOUT_CHANNEL:
                id = R.string.remote_no_alarm_out;
                break;
            default:
                id = -1;
                // Logs the raw code and then its low 16 bits; for example, 65537 is logged as
                // 65537 and then as 1.
                LogHelper.d("errorcode", "" + errorCode, null);
                LogHelper.d("errorcode", "" + (errorCode & 0xffff), null);
                break;
        }
        // -1 marks an unmapped code, and such a code is reported with the generic
        // connection-failed text.
        if (id == -1) {
            return context.getString(R.string.common_connect_failed);
        }
        return context.getString(id);
    }

    public static String getTalkError(int errorCode, Context context) {
        // Any code other than 2, 3 or 4, including 1, 5 and unknown values, ends with the generic
        // talk-failed message. Unlike getError, this method does not check the context for null.
        int id = R.string.preview_talk_failed;
        switch (errorCode) {
            case 1:
                id = R.string.preview_talk_failed;
                break;
            case 2:
                id = R.string.preview_talk_not_supportd;
                break;
            case 3:
                id = R.string.preview_talk_format_not_support;
                break;
            case 4:
                id = R.string.talk_session_existed;
                break;
            case 5:
                id = R.string.preview_talk_failed;
                break;

            default:
                break;
        }
        return context.getString(id);
    }
}
