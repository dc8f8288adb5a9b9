/*
 * A fingerprint-authentication event whose only data is the inherited event code; the static
 * strings name the possible codes.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FingerAuthEvent extends BaseEvent {

    /**
     * These constants are declared without final, so they are not compile-time constants and
     * cannot serve as switch case labels; compare them with equals.
     */
    public static String FP_STOP_AUTH = "fp_stop_authenticate";
    public static String FP_TO_CANCEL_DIALOG = "fp_to_cancel_dialog";

    public static String FP_FIRST_OPEN_DIALOG = "fp_first_open_dialog";
    public static String FP_TO_LOGIN_ACTIVITY = "fp_to_login_activity";
    public static String FP_FORBIT_FP = "fp_forbit_fp";

    public static String FP_FIRST_OPEN_DIALOG_FINISH = "fp_first_open_dialog_finish";


    /**
     * Result codes for the LG and ACT_PWD groups, each in success, failed and error variants.
     */
    public static String FP_LG_SUCCESS= "fp_lg_success";
    public static String FP_LG_FAILED= "fp_lg_failed";
    public static String FP_LG_ERROR= "fp_lg_error";
    public static String FP_ACT_PWD_SUCCESS= "fp_act_pwd_success";
    public static String FP_ACT_PWD_FAILED= "fp_act_pwd_failed";
    public static String FP_ACT_PWD_ERROR= "fp_act_pwd_error";
    public static String FP_DEVICE_LOCKED= "fp_device_locked";//设备锁定了
    public static String FP_IDENTITY_CANCEL= "fp_identity_cancel";


    /**
     * Each result code above has a counterpart here with a _DIALOG_CLOSE_BACK suffix, so the two
     * strings never compare equal.
     */
    public static String FP_LG_SUCCESS_DIALOG_CLOSE_BACK = "fp_lg_success_dialog_close_back";
    public static String FP_LG_FAILED_DIALOG_CLOSE_BACK = "fp_lg_failed_dialog_close_back";
    public static String FP_LG_ERROR_DIALOG_CLOSE_BACK = "fp_lg_error_dialog_close_back";
    public static String FP_ACT_PWD_SUCCESS_DIALOG_CLOSE_BACK= "fp_act_pwd_success_dialog_close_back";
    public static String FP_ACT_PWD_FAILED_DIALOG_CLOSE_BACK= "fp_act_pwd_failed_dialog_close_back";
    public static String FP_ACT_PWD_ERROR_DIALOG_CLOSE_BACK= "fp_act_pwd_error_dialog_close_back";





    public FingerAuthEvent(String eventCode) {
        super(eventCode);
    }


}
