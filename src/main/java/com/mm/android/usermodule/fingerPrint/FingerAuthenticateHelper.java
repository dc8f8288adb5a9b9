/*
 * Opens the two fingerprint dialog activities. showFingerprintGuideDialog simply starts
 * FingerprintIdentifyActivity. showFingerprintDialog starts FingerprintGuideActivity with a nested
 * Bundle holding the flag plus an icon, title, tips and two button labels chosen for that flag.
 * The guide activity reads the same keys back under "HELP_TO_ACT" and uses the flag again to
 * decide what its buttons do, so keys and flag strings must match on both sides.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.usermodule.R;

/**
 * 类说明： 指纹认证布局实现类
 */
public class FingerAuthenticateHelper {
    /**
     * 出现指纹弹窗优化体验
     *
     * @param activity activity
     */
    public static void showFingerprintGuideDialog(Activity activity) {
        // Starts FingerprintIdentifyActivity with no extras. That activity opens its first
        // fragment on its own.
        Intent intent = new Intent(activity, FingerprintIdentifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 显示第一次见支持指纹认证的弹窗
     *
     * @param activity 调用的activity
     * @param flag     不同的调用场景标记
     */
    public static void showFingerprintDialog(Activity activity, String flag) {
        Intent intent = new Intent(activity, FingerprintGuideActivity.class);
        Bundle arguments = new Bundle();
        // The guide activity reads "Flag" back to pick what cancel and confirm do, so it is stored
        // for every flag, including unknown ones.
        arguments.putString("Flag", flag);
        // Each known case sets all five display keys. An empty string makes the guide activity
        // hide that widget, and an icon of 0 shows the title instead of an icon. For example,
        // "second" passes an empty left label, so only the right button appears.
        switch (flag) {
            case "first":
                arguments.putInt("commonIcon", 0);
                arguments.putString("commonTitle", activity.getResources().getString(R.string.user_fingerprint_app_fingerprint_login));
                arguments.putString("commonTips", activity.getResources().getString(R.string.user_fingerprint_do_you_open_fingerprint_login));
                arguments.putString("commonLeftBtnText", activity.getResources().getString(R.string.common_button_cancel));
                arguments.putString("commonRightBtnText", activity.getResources().getString(R.string.common_button_open));
                break;
            case "second":
                arguments.putInt("commonIcon", 0);
                arguments.putString("commonTitle", activity.getString(R.string.common_alert_hint));
                arguments.putString("commonTips", activity.getString(R.string.user_fingerprint_open_fingerprint_login_help_hints));
                arguments.putString("commonLeftBtnText", "");
                arguments.putString("commonRightBtnText", activity.getString(R.string.common_button_know));
                break;
            case "third":
                arguments.putInt("commonIcon", 0);
                arguments.putString("commonTitle", activity.getString(R.string.user_touch_login_not_using_touch_id));
                arguments.putString("commonTips", activity.getString(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings));
                arguments.putString("commonLeftBtnText", activity.getString(R.string.common_button_cancel));
                arguments.putString("commonRightBtnText", activity.getString(R.string.common_button_setting));
                break;
            case "VERIFY_FINGERPRINT":
                // The verify and retry cases show a small icon, hide the title, and offer only a
                // cancel button, since the right label is empty.
                arguments.putInt("commonIcon", R.drawable.user_module_btn_fingerprint_small);
                arguments.putString("commonTitle", "");
                arguments.putString("commonTips",  activity.getString(R.string.user_touch_login_please_verify_touch_id));
                arguments.putString("commonLeftBtnText", activity.getString(R.string.common_button_cancel));
                arguments.putString("commonRightBtnText", "");
                break;
            case "TRY_AGAIN":
                arguments.putInt("commonIcon", R.drawable.user_module_btn_fingerprint_small);
                arguments.putString("commonTitle", "");
                arguments.putString("commonTips",  activity.getString(R.string.user_account_safe_fingerprint_try_again));
                arguments.putString("commonLeftBtnText", activity.getString(R.string.common_button_cancel));
                arguments.putString("commonRightBtnText", "");
                break;
            case "UP_TO_MAXIXUM_WRONG_TIMES":
                arguments.putInt("commonIcon", 0);
                arguments.putString("commonTitle", activity.getString(R.string.common_alert_hint));
                arguments.putString("commonTips",  activity.getString(R.string.user_touch_login_please_login_using_pwd_for_too_many_failed_attempts));
                arguments.putString("commonLeftBtnText", "");
                arguments.putString("commonRightBtnText", activity.getString(R.string.common_button_confirm));
                break;
            case "FORBIT_FINGERPRINT":
                arguments.putInt("commonIcon", 0);
                arguments.putString("commonTitle", activity.getString(R.string.user_account_safe_fingerprint_login));
                arguments.putString("commonTips",  activity.getString(R.string.user_account_safe_do_you_close_fingerprint_login));
                arguments.putString("commonLeftBtnText", activity.getString(R.string.common_button_cancel));
                arguments.putString("commonRightBtnText", activity.getString(R.string.common_button_confirm));
                break;
            // For an unknown flag only "Flag" is stored. The guide activity then reads icon 0 and
            // null strings, so the title, message and both buttons end up hidden.
            default:
                break;
        }
        // The whole set is wrapped in one Bundle extra. Without the "HELP_TO_ACT" key the guide
        // activity's initData skips all setup and no click listeners are registered.
        intent.putExtra("HELP_TO_ACT", arguments);
        activity.startActivity(intent);
    }
}
