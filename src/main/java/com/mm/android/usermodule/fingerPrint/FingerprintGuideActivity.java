/*
 * Shows a small dimmed dialog-style window whose icon, title, message and two buttons come from
 * the Bundle built by FingerAuthenticateHelper. The flag stored in that Bundle then decides what
 * each button does. Most choices post a FingerAuthEvent on the default EventBus and finish. The
 * "third" confirm first opens the system settings and waits for the result. Whenever the activity
 * is destroyed, it records "device_finger_guide" as true in preferences.
 */
package com.mm.android.usermodule.fingerPrint;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.eventbus.event.account.FingerAuthEvent;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

public class FingerprintGuideActivity extends BaseFragmentActivity {

    private ImageView iconIV;
    private TextView titleTv;
    private TextView messageTv;
    private TextView rightTv;
    private TextView leftTv;

    private String mFlag;

    /**
     * This is the intent action string for the system settings screen. Request code 9 ties the
     * settings round trip to onActivityResult.
     */
    private static final String ACTION_SETTING = "android.settings.SETTINGS";
    public static final int REQUEST_FINGER_SETTING = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value defaults to true, so callers that omit "ACTIVITY_SCREEN"
        // (FingerAuthenticateHelper does not set it) get portrait.
        boolean isPortrait = getIntent().getBooleanExtra("ACTIVITY_SCREEN", true);
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The offset scales with density: at screenDensity 3.0 it is (int)(-100 * 3.0 / 3.0) =
        // -100 px.
        lp.y = (int) (-100 * LCConfiguration.screenDensity / 3.0f);
        getWindow().setAttributes(lp);
        // The window is half the screen width, for example 540 px on a 1080 px wide display, with
        // its height wrapping the content.
        getWindow().setLayout(getResources().getDisplayMetrics().widthPixels / 2, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.user_module_activity_main_guide_fingerprint);
        // With this set, touches outside the window do not close it, so only the buttons can end
        // the dialog.
        setFinishOnTouchOutside(false);
        initView();
        initData();

    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.fp_tv_title);
        messageTv = (TextView) findViewById(R.id.fp_tv_message);
        iconIV = (ImageView) findViewById(R.id.fp_icon);
        rightTv = (TextView) findViewById(R.id.tv_open_fp);
        leftTv = (TextView) findViewById(R.id.tv_cancel_fp);

    }

    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("HELP_TO_ACT");
        if (null != bundle) {
            int common_icon = bundle.getInt("commonIcon");
            String common_title = bundle.getString("commonTitle");
            String common_tips = bundle.getString("commonTips");
            String common_left_btn_text = bundle.getString("commonLeftBtnText");
            String common_right_btn_text = bundle.getString("commonRightBtnText");
            mFlag = bundle.getString("Flag");
            // getInt returns 0 when the key is absent, so a missing icon also falls into the title
            // branch.
            if (common_icon == 0) {//为0显示中间标题
                iconIV.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
            } else {
                iconIV.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                iconIV.setImageResource(common_icon);
            }
            // This runs after the icon check, so the title's final visibility depends on its text.
            // An empty title stays hidden even when the icon is 0.
            setWidgetContent(titleTv, common_title);
            setWidgetContent(messageTv, common_tips);
            setWidgetContent(rightTv, common_right_btn_text);
            // The left button's colour depends on whether a right button exists, so it is passed
            // both labels.
            setWidgetContent2(leftTv, common_left_btn_text, common_right_btn_text);
            //注册点击事件
            setBtnClickListener();
        }
    }

    private void setBtnClickListener() {
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    private void onCancel() {
        // Only "first" reports the cancel. Every flag finishes the activity afterwards.
        switch (mFlag) {
            case "first":
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_TO_CANCEL_DIALOG));
                break;
            default:
                break;
        }
        finish();
    }

    private void onConfirm() {
        switch (mFlag) {
            case "first":
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_FIRST_OPEN_DIALOG));
                finish();
                break;
            case "second":
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_FIRST_OPEN_DIALOG_FINISH));
                finish();
                break;
            case "third":
                //进行跳转手机设置
                Intent settingIntent = new Intent(ACTION_SETTING);
                // The activity stays open while the settings screen is up. onActivityResult
                // finishes it when the user comes back.
                startActivityForResult(settingIntent, REQUEST_FINGER_SETTING);
                break;
            //停止输入，发消息到登录界面
            case "UP_TO_MAXIXUM_WRONG_TIMES":
                // Finishing comes before the post here, unlike the "first" and "second" cases,
                // where the post comes first.
                finish();
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_TO_LOGIN_ACTIVITY));
                break;
            case "FORBIT_FINGERPRINT":
                // No break follows this post: it falls into default, which finishes the activity.
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_FORBIT_FP));
            default:
                finish();
                break;
        }
    }

    private void setWidgetContent(TextView widget, String text) {
        if (TextUtils.isEmpty(text)) {
            widget.setVisibility(View.GONE);
        } else {
            widget.setVisibility(View.VISIBLE);
            widget.setText(text);
        }
    }

    /**
     * The text and visibility work like setWidgetContent. When text2 is empty the widget uses the
     * main text colour, otherwise the pop colour. For example, VERIFY_FINGERPRINT has an empty
     * right label, so its "cancel" button gets the main colour.
     */
    private void setWidgetContent2(TextView widget, String text, String text2) {
        if (TextUtils.isEmpty(text)) {
            widget.setVisibility(View.GONE);
        } else {
            widget.setVisibility(View.VISIBLE);
            widget.setText(text);
        }
        if (TextUtils.isEmpty(text2)) {
            widget.setTextColor(getResources().getColor(R.color.color_common_body_main_text));
        } else {
            widget.setTextColor(getResources().getColor(R.color.color_common_body_pop_text_bg));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored: any return from settings posts
        // FP_FIRST_OPEN_DIALOG and closes the dialog.
        if (requestCode == REQUEST_FINGER_SETTING) {
            EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_FIRST_OPEN_DIALOG));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This is written on every destroy, whichever button or path closed the dialog.
        PreferencesHelper.getInstance(this).set("device_finger_guide", true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
