/*
 * Lets the user pick one of four white light levels, passes the matching brightness to setGear and
 * returns it to the caller. It reads the device "sn" and the current brightness "value" from the
 * intent, highlights the matching level button, and records each tapped level in mCurValue. Save
 * runs setGear in a BaseRxOnSubscribe task and hands the boolean result to mHandler, which
 * finishes with the value on success. Back asks for confirmation only when a level was tapped.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class WhitelightValueActivity extends BaseMvpActivity implements View.OnClickListener {
    private ImageView mValue1Btn;
    private ImageView mValue2Btn;
    private ImageView mValue3Btn;
    private ImageView mValue4Btn;

    /**
     * mCurValue is 0 until a level is tapped and then 25, 50, 75 or 100; onClick uses 0 to tell
     * whether the user changed anything.
     */
    private int mCurValue;
    private String sn;

    /**
     * This is the brightness passed in under "value", or -1 if absent. It sets the first selection
     * and is the value saved when no level was tapped.
     */
    private int mValue;
    /**
     * Handles the save result from the background task, where what 1 carries the Boolean from
     * setGear. Success returns mCurValue as "value" with RESULT_OK and finishes. A false result or
     * any other message only shows a failure toast and keeps the screen open. The progress dialog
     * is hidden first in every case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (msg.what == 1) {
                boolean isSuccess = (boolean)msg.obj;
                if (isSuccess) {
                    showToastInfo(getString(R.string.emap_save_success));
                    Intent intent = new Intent();
                    Log.i("info", "mCurValue=" + mCurValue);
                    intent.putExtra("value", mCurValue);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToastInfo(getString(R.string.emap_save_failed));
                }
            } else {
                showToastInfo(getString(R.string.emap_save_failed));
            }
        }
    };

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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and views are built here, after super.onCreate, because the init hooks above
        // are empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_whitelight_value);
        sn = getIntent().getStringExtra("sn");
        mValue = getIntent().getIntExtra("value", -1);
        initTitle();
        mValue1Btn = (ImageView) findViewById(R.id.device_manager_value_1);
        mValue2Btn = (ImageView) findViewById(R.id.device_manager_value_2);
        mValue3Btn = (ImageView) findViewById(R.id.device_manager_value_3);
        mValue4Btn = (ImageView) findViewById(R.id.device_manager_value_4);
        mValue1Btn.setOnClickListener(this);
        mValue2Btn.setOnClickListener(this);
        mValue3Btn.setOnClickListener(this);
        mValue4Btn.setOnClickListener(this);
        // Selects the button that matches the incoming brightness; with -1 or anything below 25,
        // no button is selected.
        updateViewBySensitivity(mValue);
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_whitelight_value_setting));
    }

    /**
     * Only levels 1–4 clear all buttons and select one. Level 0 (brightness 0–24, -1, or mCurValue
     * still 0) leaves the current selection unchanged.
     */
    private void updateViewBySensitivity(int value) {
        int stall = getStallByBrightness(value);
        if (stall >= 1 && stall <= 4) {
            mValue1Btn.setSelected(false);
            mValue2Btn.setSelected(false);
            mValue3Btn.setSelected(false);
            mValue4Btn.setSelected(false);
            if (stall == 1) {
                mValue1Btn.setSelected(true);
            } else if (stall == 2) {
                mValue2Btn.setSelected(true);
            } else if (stall == 3) {
                mValue3Btn.setSelected(true);
            } else if (stall == 4) {
                mValue4Btn.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // A tapped level means unsaved changes, so a dialog asks first. Its confirm button
            // (the negative one) leaves with RESULT_CANCELED, and its cancel button only dismisses
            // the dialog.
            if (mCurValue != 0) {
                new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_back_tips).setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog arg0, int arg1) {
                        setResult(RESULT_CANCELED);
                        finish();
                        arg0.dismiss();
                    }
                }).setCancelable(false).show();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            if (id == R.id.title_right_image){
                showProgressDialog(R.string.common_msg_wait, false);

                BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mHandler) {
                    @Override
                    public void doTask() throws BusinessException {
                        // With no level tapped, the incoming brightness is saved unchanged. The
                        // result is posted as message 1 only when getHander() is non-null.
                        if (mCurValue == 0) {
                            mCurValue = mValue;
                        }
                        boolean result = ProviderManager.getSassProvider().setGear(sn, "bright", mCurValue, 15000);
                        Handler hander = getHander();
                        if (hander != null) {
                            hander.obtainMessage(1, result).sendToTarget();
                        }
                    }
                };

                RxThread rxThread = new RxThread();
                rxThread.createThread(baseRxOnSubscribe);
            } else if (id == R.id.device_manager_value_1) {
                mCurValue = 25;
            } else if (id == R.id.device_manager_value_2) {
                mCurValue = 50;
            } else if (id == R.id.device_manager_value_3) {
                mCurValue = 75;
            } else if (id == R.id.device_manager_value_4) {
                mCurValue = 100;
            }
            // Runs after every click other than back, including save, to select the button that
            // matches mCurValue.
            updateViewBySensitivity(mCurValue);
        }
    }

    /**
     * Uses the same truncating mapping as WhitelightConfigActivity, so the saved values 25, 50, 75
     * and 100 map back to levels 1–4 exactly.
     */
    private int getStallByBrightness(int brightness) {
        return (int)(((double)brightness / 100) * 4);
    }

}
