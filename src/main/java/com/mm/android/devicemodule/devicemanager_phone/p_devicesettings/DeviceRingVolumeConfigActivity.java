/*
 * Screen for choosing a doorbell ring volume among four fixed levels, silent 0, low 60, middle 80
 * and high 100. The chosen level is stored only as which of the four check images is visible.
 * initData hands the intent to the presenter and then requests the current volume configuration.
 * Row clicks and updateRingVolume set the marks, and the save button reads the level back with
 * getRingVolume and passes it to setRingVolumeConfig. The title back button finishes without
 * saving.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingVolumeConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceRingVolumeConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class DeviceRingVolumeConfigActivity<T extends DeviceRingVolumeConfigConstract.Presenter> extends BaseMvpActivity<T> implements DeviceRingVolumeConfigConstract.View, View.OnClickListener {

    private ImageView mSilentImageView;
    private ImageView mLowImageView;
    private ImageView mMiddleImageView;
    private ImageView mHighImageView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_ring_volume_config);
    }

    @Override
    protected void initView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        ImageView titleRightImg = (ImageView) findViewById(R.id.title_right_image);
        titleRightImg.setBackgroundResource(R.drawable.common_nav_keep_selector);
        titleRightImg.setOnClickListener(this);
        titleRightImg.setVisibility(View.VISIBLE);

        mSilentImageView = (ImageView) findViewById(R.id.device_function_ring_volume_silent_img);
        findViewById(R.id.device_function_ring_volume_silent).setOnClickListener(this);
        mLowImageView = (ImageView) findViewById(R.id.device_function_ring_volume_low_img);
        findViewById(R.id.device_function_ring_volume_low).setOnClickListener(this);
        mMiddleImageView = (ImageView) findViewById(R.id.device_function_ring_volume_middle_img);
        findViewById(R.id.device_function_ring_volume_middle).setOnClickListener(this);
        mHighImageView = (ImageView) findViewById(R.id.device_function_ring_volume_high_img);
        findViewById(R.id.device_function_ring_volume_high).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast of the concrete presenter to the type parameter T.
        mPresenter = (T) new DeviceRingVolumeConfigPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The intent is handed over first, so the presenter has its data before the configuration
        // request.
        mPresenter.getRingVolumeConfig();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.title_left_image) {
            finish();
        } else if (viewID == R.id.title_right_image) {
            // The saved value is derived from the check marks, not from a separate field.
            mPresenter.setRingVolumeConfig(getRingVolume());
        } else if (viewID == R.id.device_function_ring_volume_silent) {
            // Row clicks only move the check mark; nothing is sent until the save button is
            // pressed.
            updateRingVolume(0);
        } else if (viewID == R.id.device_function_ring_volume_low) {
            updateRingVolume(60);
        } else if (viewID == R.id.device_function_ring_volume_middle) {
            updateRingVolume(80);
        } else if (viewID == R.id.device_function_ring_volume_high) {
            updateRingVolume(100);
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    // volume levels: 0 silent, 60 low, 80 middle, 100 high
    @Override
    public void updateRingVolume(int ringVolumeLevel) {
        // Only the four listed levels match a case; any other value, for example 50, leaves the
        // current marks unchanged.
        switch (ringVolumeLevel){
            case 0:
                mSilentImageView.setVisibility(View.VISIBLE);
                mLowImageView.setVisibility(View.GONE);
                mMiddleImageView.setVisibility(View.GONE);
                mHighImageView.setVisibility(View.GONE);
                break;
            case 60:
                mSilentImageView.setVisibility(View.GONE);
                mLowImageView.setVisibility(View.VISIBLE);
                mMiddleImageView.setVisibility(View.GONE);
                mHighImageView.setVisibility(View.GONE);
                break;
            case 80:
                mSilentImageView.setVisibility(View.GONE);
                mLowImageView.setVisibility(View.GONE);
                mMiddleImageView.setVisibility(View.VISIBLE);
                mHighImageView.setVisibility(View.GONE);
                break;
            case 100:
                mSilentImageView.setVisibility(View.GONE);
                mLowImageView.setVisibility(View.GONE);
                mMiddleImageView.setVisibility(View.GONE);
                mHighImageView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Checks the marks in order silent, low, middle, high and returns the first visible level;
     * with no mark visible it returns 0, the same as silent.
     */
    @Override
    public int getRingVolume() {
        int ringVolumeLevel=0;
        if (mSilentImageView.getVisibility() == View.VISIBLE) {
            ringVolumeLevel = 0;
        } else if (mLowImageView.getVisibility() == View.VISIBLE) {
            ringVolumeLevel = 60;
        } else if (mMiddleImageView.getVisibility() == View.VISIBLE) {
            ringVolumeLevel = 80;
        } else if (mHighImageView.getVisibility() == View.VISIBLE) {
            ringVolumeLevel = 100;
        }
        return ringVolumeLevel;
    }
}
