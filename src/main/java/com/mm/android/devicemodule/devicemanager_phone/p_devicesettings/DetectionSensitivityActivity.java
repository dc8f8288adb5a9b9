/*
 * Lets the user pick a motion-detection sensitivity level from 1 to 6 and saves it to the device.
 * onCreate reads the device, the starting level and an ability flag from the Intent, then marks
 * the matching level button as selected. Tapping a level updates mCurSensitivityValue and sets the
 * save button's tag to 1, which later decides whether leaving needs a confirmation. Saving runs
 * one of two provider calls on a background thread, chosen by the ability flag. The result returns
 * through mHandler, which returns the chosen value with RESULT_OK on success.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * 设备移动侦测灵敏度设置界面
 */
public class DetectionSensitivityActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Device being configured; read from the "device" Intent extra, and its IP is the target of
     * the save calls.
     */
    private Device mDevice;
    /**
     * Chooses the save call: true uses setMotionDetectStallNew, false uses
     * motionDetectSensitiveSet.
     */
    private boolean mHasAbility;
    /**
     * Level the user has currently chosen; this is the value sent to the device and returned in
     * the "value" extra.
     */
    private int mCurSensitivityValue;
    /**
     * Starting level from the Intent, or -1 when the extra is absent.
     */
    private int mSensitivity;
    private ImageView mSensitivity1Btn;
    private ImageView mSensitivity2Btn;
    private ImageView mSensitivity3Btn;
    private ImageView mSensitivity4Btn;
    private ImageView mSensitivity5Btn;
    private ImageView mSensitivity6Btn;

    /**
     * Receives results posted from the background save task on the main thread, so it can touch
     * views and finish the Activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Dismisses the wait dialog shown on save, whatever the outcome.
            hideProgressDialog();
            // A message with what == 1 carries a Boolean success flag in obj, as posted by both
            // save methods.
            if (msg.what == 1) {
                boolean isSuccess = (boolean) msg.obj;
                if (isSuccess) {
                    showToastInfo(getString(R.string.emap_save_success));
                    Intent intent = new Intent();
                    // Returns the saved level to the caller under "value", e.g. 4 after the user
                    // picked level 4 and the save succeeded.
                    intent.putExtra("value", mCurSensitivityValue);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the screen stays open with the choice kept, so the user can try
                    // again.
                    showToastInfo(getString(R.string.emap_save_failed));
                }
            } else {
                // Any other message is handled as an error, with its code in arg1 turned into a
                // readable tip.
                int errorCode = msg.arg1;
                showToastInfo(BusinessErrorTip.getErrorTip(errorCode, DetectionSensitivityActivity.this
                        .getBaseContext()));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_detection_sensitivity);
        // Later code calls getCloudDevice() and getIp() on this, so the "device" extra must be
        // supplied.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mSensitivity = getIntent().getIntExtra("sensitivity", -1);
        mHasAbility = getIntent().getBooleanExtra("ability", false);
        initTitle();
        mSensitivity1Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_1);
        mSensitivity2Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_2);
        mSensitivity3Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_3);
        mSensitivity4Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_4);
        mSensitivity5Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_5);
        mSensitivity6Btn = (ImageView) findViewById(R.id.device_manager_sensitivity_6);

        // When the cloud device type equals 9, only five levels are offered: the sixth button and
        // its label are hidden, and level 5 is labelled as the maximum.
        if (mDevice.getCloudDevice().getDeviceType() == 9) {
            findViewById(R.id.device_manager_sensitivity_6_layout).setVisibility(View.GONE);
            findViewById(R.id.device_manager_sensitivity_text_6_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.device_manager_sensitivity_text_5)).setText("5(MAX)");
        }

        mSensitivity1Btn.setOnClickListener(this);
        mSensitivity2Btn.setOnClickListener(this);
        mSensitivity3Btn.setOnClickListener(this);
        mSensitivity4Btn.setOnClickListener(this);
        mSensitivity5Btn.setOnClickListener(this);
        mSensitivity6Btn.setOnClickListener(this);

        // A missing extra (-1) or any value outside 1..6 leaves every button unselected, and save
        // then does nothing until a level is tapped.
        updateViewBySensitivity(mSensitivity);
        mCurSensitivityValue = mSensitivity;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Sets up the title bar: a back button, a save button whose tag is the modified flag (0 means
     * unchanged), and the screen title.
     */
    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        // Starts as unmodified; every level tap sets the tag to 1, even when the tapped level
        // equals the starting one.
        title_right.setTag(0);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_stall_value));
    }

    /**
     * Clears all six buttons and selects the one for the given level. Values outside 1..6 are
     * ignored, so the current selection stays as it is.
     */
    private void updateViewBySensitivity(int sensitivity) {
        if (sensitivity >= 1 && sensitivity <= 6) {
            mSensitivity1Btn.setSelected(false);
            mSensitivity2Btn.setSelected(false);
            mSensitivity3Btn.setSelected(false);
            mSensitivity4Btn.setSelected(false);
            mSensitivity5Btn.setSelected(false);
            mSensitivity6Btn.setSelected(false);
            if (sensitivity == 1) {
                mSensitivity1Btn.setSelected(true);
            } else if (sensitivity == 2) {
                mSensitivity2Btn.setSelected(true);
            } else if (sensitivity == 3) {
                mSensitivity3Btn.setSelected(true);
            } else if (sensitivity == 4) {
                mSensitivity4Btn.setSelected(true);
            } else if (sensitivity == 5) {
                mSensitivity5Btn.setSelected(true);
            } else {
                mSensitivity6Btn.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            // Reads the modified flag stored in the save button's tag by initTitle and the level
            // taps.
            boolean hasModified = ((Integer) findViewById(R.id.title_right_image).getTag()) == 1;
            if (hasModified) {
                // The positive button is labelled cancel and only closes the dialog. The negative
                // button, labelled confirm, discards the change and leaves.
                new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_back_tips).setPositiveButton
                        (R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                        setResult(RESULT_CANCELED);
                        finish();
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false).show();

            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (id == R.id.title_right_image) {
            // Guards against saving when no valid level was ever chosen, for example a starting
            // value of -1 with no taps.
            if (mCurSensitivityValue >= 1 && mCurSensitivityValue <= 6) {
                // Non-cancelable wait dialog; mHandler hides it when the result arrives.
                showProgressDialog(R.string.common_msg_wait, false);
                if (mHasAbility) {
                    setDetectionSensitivityAsync();
                } else {
                    motionDetectSensitiveSetAsync();
                }
            }
        } else if (id == R.id.device_manager_sensitivity_1) {
            mCurSensitivityValue = 1;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        } else if (id == R.id.device_manager_sensitivity_2) {
            mCurSensitivityValue = 2;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        } else if (id == R.id.device_manager_sensitivity_3) {
            mCurSensitivityValue = 3;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        } else if (id == R.id.device_manager_sensitivity_4) {
            mCurSensitivityValue = 4;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        } else if (id == R.id.device_manager_sensitivity_5) {
            mCurSensitivityValue = 5;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        } else if (id == R.id.device_manager_sensitivity_6) {
            mCurSensitivityValue = 6;
            findViewById(R.id.title_right_image).setTag(1);
            updateViewBySensitivity(mCurSensitivityValue);
        }
    }

    /**
     * Saves the level through setMotionDetectStallNew on an RxThread worker, then posts the
     * Boolean result to mHandler as message 1.
     */
    public void setDetectionSensitivityAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean flag = ProviderManager.getSassProvider().setMotionDetectStallNew(mDevice
                        .getIp(), "0", mCurSensitivityValue, 15000);
                // The handler given to BaseRxOnSubscribe is fetched and checked for null before
                // posting, so a missing handler drops the result silently.
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Same flow as setDetectionSensitivityAsync, but calls motionDetectSensitiveSet. It is used
     * when the device lacks the ability flag.
     */
    public void motionDetectSensitiveSetAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean flag = ProviderManager.getSassProvider().motionDetectSensitiveSet(mDevice.getIp(),
                        "0", mCurSensitivityValue, 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, flag).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }
}
