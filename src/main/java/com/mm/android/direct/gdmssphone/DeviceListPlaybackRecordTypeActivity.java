/*
 * Shows a side panel of five playback record types, ticks the one the caller passed in, and
 * returns the user's choice as an activity result. initLayout shapes the window, initView looks up
 * the five tick images and row layouts, and initData reads the caller's current type and ticks it.
 * initData needs initView to have run first, because dispatchRecordType uses the images initView
 * looks up. A tap on a row stores the new type in mCurrentRecordType, redraws the ticks, then exit
 * puts that field into the result intent and closes.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class DeviceListPlaybackRecordTypeActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Tick image for each row; after dispatchRecordType gets a value from -1 to 3, exactly one of
     * the five is VISIBLE.
     */
    private ImageView mAllCheck;
    private ImageView mNormalCheck;
    private ImageView mAlarmCheck;
    private ImageView mMotionCheck;
    private ImageView mSmartCheck;
    //全部-1。普通0，报警1，动检2，智能3
    private int mCurrentRecordType;

    @Override
    protected void initLayout() {
        // It must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar, so the panel can use the whole screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.playback_type_layout);
        // The window is a full-height side panel. This runs after setContentView.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With no window background, only the layout's own views paint the panel.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initView() {
        findViewById(com.Clearview.Direct.R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(com.Clearview.Direct.R.id.title_center)).setText(R.string.pb_record_type);
        mAllCheck = (ImageView) findViewById(R.id.all_checkbox);
        mNormalCheck = (ImageView) findViewById(R.id.normal_checkbox);
        mAlarmCheck = (ImageView) findViewById(R.id.alarm_checkbox);
        mMotionCheck = (ImageView) findViewById(R.id.motion_checkbox);
        mSmartCheck = (ImageView) findViewById(R.id.smart_checkbox);
        findViewById(R.id.all_checkbox_layout).setOnClickListener(this);
        findViewById(R.id.normal_checkbox_layout).setOnClickListener(this);
        findViewById(R.id.alarm_checkbox_layout).setOnClickListener(this);
        findViewById(R.id.motion_checkbox_layout).setOnClickListener(this);
        findViewById(R.id.smart_checkbox_layout).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // A missing extra falls back to -1, so the "all" row is ticked.
        mCurrentRecordType = getIntent().getIntExtra("currentRecordType", -1);

        dispatchRecordType(mCurrentRecordType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow finishes without calling setResult, so the caller gets the default
        // cancelled result; its id then matches none of the row branches below.
        if (id == com.Clearview.Direct.R.id.title_left_image) {
            finish();
        }
        // Each row branch sets the type, redraws the ticks and exits at once, so a single tap both
        // picks the type and returns it.
        if (id == R.id.all_checkbox_layout) {
            mCurrentRecordType = -1;
            dispatchRecordType(mCurrentRecordType);
            exit();
        } else if (id == R.id.normal_checkbox_layout) {
            mCurrentRecordType = 0;
            dispatchRecordType(mCurrentRecordType);
            exit();
        } else if (id == R.id.alarm_checkbox_layout) {
            mCurrentRecordType = 1;
            dispatchRecordType(mCurrentRecordType);
            exit();
        } else if (id == R.id.motion_checkbox_layout) {
            mCurrentRecordType = 2;
            dispatchRecordType(mCurrentRecordType);
            exit();
        } else if (id == R.id.smart_checkbox_layout) {
            mCurrentRecordType = 3;
            dispatchRecordType(mCurrentRecordType);
            exit();
        }
    }

    /**
     * Shows one tick and hides the other four; a value outside -1..3 matches no branch and leaves
     * every tick as it was, e.g. 5 keeps the visibility the layout started with.
     */
    private void dispatchRecordType(int i) {
        if (i == -1) {
            mAllCheck.setVisibility(View.VISIBLE);
            mNormalCheck.setVisibility(View.GONE);
            mAlarmCheck.setVisibility(View.GONE);
            mMotionCheck.setVisibility(View.GONE);
            mSmartCheck.setVisibility(View.GONE);
        } else if (i == 0) {
            mAllCheck.setVisibility(View.GONE);
            mNormalCheck.setVisibility(View.VISIBLE);
            mAlarmCheck.setVisibility(View.GONE);
            mMotionCheck.setVisibility(View.GONE);
            mSmartCheck.setVisibility(View.GONE);
        } else if (i == 1) {
            mAllCheck.setVisibility(View.GONE);
            mNormalCheck.setVisibility(View.GONE);
            mAlarmCheck.setVisibility(View.VISIBLE);
            mMotionCheck.setVisibility(View.GONE);
            mSmartCheck.setVisibility(View.GONE);
        } else if (i == 2) {
            mAllCheck.setVisibility(View.GONE);
            mNormalCheck.setVisibility(View.GONE);
            mAlarmCheck.setVisibility(View.GONE);
            mMotionCheck.setVisibility(View.VISIBLE);
            mSmartCheck.setVisibility(View.GONE);
        } else if (i == 3) {
            mAllCheck.setVisibility(View.GONE);
            mNormalCheck.setVisibility(View.GONE);
            mAlarmCheck.setVisibility(View.GONE);
            mMotionCheck.setVisibility(View.GONE);
            mSmartCheck.setVisibility(View.VISIBLE);
        }
    }

    private void exit() {
        Intent intent = new Intent();
        // The caller must read the key spelled exactly "reecordTypeResult" together with result
        // code 103.
        intent.putExtra("reecordTypeResult", mCurrentRecordType);
        setResult(103, intent);
        finish();
    }
}
