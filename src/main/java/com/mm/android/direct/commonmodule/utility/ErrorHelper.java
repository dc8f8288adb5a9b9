/*
 * Turns numeric error codes into localized messages from string resources. getError matches device
 * codes, small status codes and the 20000-range constants, and several codes can share one
 * message. Anything it does not match falls back to the connection-failed text. getTalkError does
 * the same for talk failures, with a generic failure text as its default.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.R;

public class ErrorHelper {
	/**
	 * BASE_CUSTOM_ERROR itself has no case in getError, so passing it yields the connection-failed
	 * text.
	 */
	public static final int BASE_CUSTOM_ERROR = 20000;
	public static final int UNKNOW_ERROR = 20001;
	public static final int GET_CONFIG_ERROR = 20003;
	public static final int SET_CONFIG_ERROR = 20004;
	public static final int NO_ALARMOUT_CHANNEL = 20005;

	public static String getError(int err, Context context) {

		// A null context yields an empty string rather than a message, since resources cannot be
		// read without it.
		if (null == context)
			return "";

		int errMsgId = -1;

		// Codes are matched exactly, so 8001 and -2147483624 both give pb_no_record, while any
		// other value falls to default.
		switch (err) {
		case -2147483624:
		case 8001:
			errMsgId = R.string.pb_no_record;
			break;
		case -2147483623:
			errMsgId = R.string.common_msg_no_permission;
			break;
		case -2147483569:
		case 3001:
			errMsgId = R.string.common_msg_dev_not_supported;
			break;
		case -2147483562:
			errMsgId = R.string.common_msg_pwd_modify_exceed_times;
			break;
		case -2147483548:
		case -2147483531:
			errMsgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483547:
			errMsgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case -2147483546:
			errMsgId = R.string.login_timeout;
			break;
		case -2147483545:
			errMsgId = R.string.login_user_logined;
			break;
		case -2147483544:
		case 205:
		case 13031:
			errMsgId = R.string.device_add_lock_tag;
			break;
		case -2147483543:
			errMsgId = R.string.login_user_in_black_list;
			break;
		case -2147483542:
			errMsgId = R.string.login_system_busy;
			break;
		case -2147483541:
			errMsgId = R.string.login_timeout;
			break;
		case -2147483540:
			errMsgId = R.string.common_connect_failed;
			break;
		case -2147483538:
		case 210:
			errMsgId = R.string.login_out_of_max_con;
			break;
		case -2147483499:
			errMsgId = R.string.common_msg_pwd_modify_not_allowed;
			break;
		case -2147483498:
			errMsgId = R.string.common_msg_pwd_modify_pwd_error;
			break;
		case -2147483497:
			errMsgId = R.string.common_msg_pwd_modify_dif_pwd;
			break;
		case -2147483269:
			errMsgId = R.string.common_msg_no_permission;
			break;
		case -2147483136:
			errMsgId = R.string.common_msg_no_permission;
			break;
		case -2147483135:
			errMsgId = R.string.common_msg_pwd_modify_low_safe;
			break;
		case 101:
		case 217:
			errMsgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case 199:
			errMsgId = R.string.gx_play_with_safe_mode_fail;
			break;
		case 201:
			errMsgId = R.string.common_msg_pwd_modify_login_error;
			break;
		case 220:
			errMsgId = R.string.gx_play_with_compatible_mode_fail;
			break;
		case UNKNOW_ERROR: // 未知错误
			errMsgId = R.string.common_msg_unknow_error;
			break;
		case GET_CONFIG_ERROR: // 获取配置失败
			errMsgId = R.string.common_msg_get_cfg_failed;
			break;
		case SET_CONFIG_ERROR:
			errMsgId = R.string.common_msg_save_cfg_failed;
			break;
		case NO_ALARMOUT_CHANNEL:
			errMsgId = R.string.remote_no_alarm_out;
			break;
		// Unmatched codes are logged in full and as their low 16 bits (err & 0xFFFF), and errMsgId
		// stays -1.
		default:
			LogHelper.d("errorcode", err + "", null);
			LogHelper.d("errorcode", (err & 0xFFFF) + "", null);
			break;
		}
		// -1 marks no match: for example, err = 20002 has no case and returns the
		// common_connect_failed string.
		if (errMsgId == -1) {
			return context.getString(R.string.common_connect_failed);
		} else {
			return context.getString(errMsgId);
		}
	}

	/**
	 * Codes 1, 5 and every unlisted value map to preview_talk_failed; context must be non-null, as
	 * it is used without a check.
	 */
	public static String getTalkError(int errID, Context context) {
		int id;
		switch (errID) {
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
			id = R.string.preview_talk_failed;
			break;
		}
		return context.getString(id);
	}
}
