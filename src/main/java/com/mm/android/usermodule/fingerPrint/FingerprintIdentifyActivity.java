/*
 * Hosts the fingerprint prompt as a half-width dimmed window and reacts to FingerAuthEvent codes
 * delivered through onMessageEvent. It starts with FingerprintIdentifyFragment. The first login or
 * password failure swaps in FingerprintIdentifyAgainFragment, and later failures shake that
 * fragment's text. Success, error, lock and cancel codes close the window, and some of them post a
 * matching close-back event. Pausing posts FP_STOP_AUTH and finishes, so the prompt never survives
 * leaving the screen.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.WindowManager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.FingerAuthEvent;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

public class FingerprintIdentifyActivity extends BaseFragmentActivity {

    /**
     * This tracks whichever fragment was last placed in R.id.comment. The failure branch uses its
     * type to tell a first failure from a repeated one.
     */
    private BaseFingerprintIdentifyFragment fragment;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof FingerAuthEvent) {
            String eventFlag = event.getCode();
            if(FingerAuthEvent.FP_LG_SUCCESS.equals(eventFlag)){//登录成功，关闭弹窗
                finish();
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_LG_SUCCESS_DIALOG_CLOSE_BACK));
            }else if(FingerAuthEvent.FP_LG_FAILED.equals(eventFlag)||FingerAuthEvent.FP_ACT_PWD_FAILED.equals(eventFlag)){//登录失败与账号密码不正确
                //切换到重新认证界面，或播放抖动动画
                if(null != fragment){
                    // On the first failure the initial fragment is still shown, so it is replaced.
                    // Once the retry fragment is in place, each further failure only replays the
                    // shake animation.
                    if(fragment instanceof FingerprintIdentifyFragment) {
                        switchFingerprintIdentifyAgainFragment();
                    }else if(fragment instanceof FingerprintIdentifyAgainFragment){
                        fragment.startAnimation();
                    }
                }
            }else if(FingerAuthEvent.FP_LG_ERROR.equals(eventFlag)){//识别错误，必须密码登陆
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_LG_ERROR_DIALOG_CLOSE_BACK));
                finish();
            }else if(FingerAuthEvent.FP_ACT_PWD_ERROR.equals(eventFlag)){//账号密码输入完毕，输入错误
                EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_ACT_PWD_ERROR_DIALOG_CLOSE_BACK));
                finish();
            }else if(FingerAuthEvent.FP_ACT_PWD_SUCCESS.equals(eventFlag)||FingerAuthEvent.FP_DEVICE_LOCKED.equals(eventFlag)||FingerAuthEvent.FP_IDENTITY_CANCEL.equals(eventFlag)) {//密码登陆成功、设备锁定或取消，直接关闭提示框
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapterSize();
        setContentView(R.layout.user_module_common_activity);
        setFinishOnTouchOutside(false);
        // Adding the fragment only on a fresh start keeps the fragment manager from stacking a
        // second copy when the activity is recreated.
        if (null == savedInstanceState) {
            fragment = new FingerprintIdentifyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
        }
    }

    public void adapterSize() {//调整弹窗位置与大小
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // These are the same placement rules as FingerprintGuideActivity. At screenDensity 3.0 the
        // vertical offset is -100 px, and the width is half the screen.
        lp.y = (int) (-100 * LCConfiguration.screenDensity / 3.0f);
        getWindow().setAttributes(lp);
        getWindow().setLayout(getResources().getDisplayMetrics().widthPixels / 2, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @category 切换指纹重新认证弹窗界面
     */
    public void switchFingerprintIdentifyAgainFragment() {
        fragment = new FingerprintIdentifyAgainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
    }

    @Override
    protected void onPause() {
        // Stopping authentication and finishing here mean that any pause, such as another activity
        // coming to the front, ends the prompt.
        EventBus.getDefault().post(new FingerAuthEvent(FingerAuthEvent.FP_STOP_AUTH));//关闭指纹识别
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
