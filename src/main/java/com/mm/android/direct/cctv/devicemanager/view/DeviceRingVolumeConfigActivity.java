/*
 * Lets the user pick one of four ring volume levels (0, 60, 80 and 100), each shown by a marker
 * image beside its option, and saves the choice through the presenter. The selection is held only
 * in which marker is visible. updateRingVolume sets it, either from a click or from the presenter
 * after getRingVolumeConfig, and getRingVolume reads it back when save is pressed. The back arrow
 * finishes without saving.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.View;
import android.widget.ImageView;

import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingVolumeConfigConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceRingVolumeConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class DeviceRingVolumeConfigActivity<T extends DeviceRingVolumeConfigConstract.Presenter>
        extends BaseMvpActivity<T> implements DeviceRingVolumeConfigConstract.View, View.OnClickListener {
    /**
     * After updateRingVolume runs with one of the four known levels, exactly one of these is
     * visible; their visibility is the only record of the chosen volume.
     */
    private ImageView mSilentImageView;
    private ImageView mLowImageView;
    private ImageView mMiddleImageView;
    private ImageView mHighImageView;

    @Override
    protected void initLayout() {
        setContentView(com.Clearview.Direct.R.layout.device_function_ring_volume_config);
    }

    @Override
    protected void initView() {
        ImageView goBack = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        goBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        goBack.setOnClickListener(this);

        ImageView imgRightKeep = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
        imgRightKeep.setBackgroundResource(com.mm.logic.R.drawable.common_nav_keep_selector);
        imgRightKeep.setOnClickListener(this);
        imgRightKeep.setVisibility(View.VISIBLE);

        mSilentImageView = (ImageView) findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_silent_img);
        findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_silent).setOnClickListener(this);
        mLowImageView = (ImageView) findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_low_img);
        findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_low).setOnClickListener(this);
        mMiddleImageView = (ImageView) findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_middle_img);
        findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_middle).setOnClickListener(this);
        mHighImageView = (ImageView) findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_high_img);
        findViewById(com.Clearview.Direct.R.id.device_function_ring_volume_high).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // initData calls into the presenter, so it must be created before initData runs.
        mPresenter = (T) new DeviceRingVolumeConfigPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // Until a level reaches updateRingVolume, the markers keep the visibility they have in the
        // layout.
        mPresenter.getRingVolumeConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.Clearview.Direct.R.id.title_left_image:
                finish();
                break;
            case com.Clearview.Direct.R.id.title_right_image:
                // Sends the level read back from the markers; for example, with the middle marker
                // showing this passes 80.
                mPresenter.setRingVolumeConfig(getRingVolume());
                break;
            case com.Clearview.Direct.R.id.device_function_ring_volume_silent:
                // Clicks pass the same numbers that getRingVolume returns, so a clicked option is
                // saved as exactly this value.
                updateRingVolume(0);
                break;
            case com.Clearview.Direct.R.id.device_function_ring_volume_low:
                updateRingVolume(60);
                break;
            case com.Clearview.Direct.R.id.device_function_ring_volume_middle:
                updateRingVolume(80);
                break;
            case com.Clearview.Direct.R.id.device_function_ring_volume_high:
                updateRingVolume(100);
                break;
            default:
                break;
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void updateRingVolume(int level) {
        // Only the four exact values change the display; any other level, such as 50, falls to
        // default and leaves the previous selection showing.
        switch (level) {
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
            default:
                break;
        }
    }

    @Override
    public int getRingVolume() {
        // Silent takes priority when visible; otherwise the first visible of low, middle and high
        // is used. With no marker visible the result stays 0, the same as silent.
        int volume = 0;
        if (mSilentImageView.getVisibility() != View.VISIBLE) {
            if (mLowImageView.getVisibility() == View.VISIBLE) {
                volume = 60;
            } else if (mMiddleImageView.getVisibility() == View.VISIBLE) {
                volume = 80;
            } else if (mHighImageView.getVisibility() == View.VISIBLE) {
                volume = 100;
            }
        }
        return volume;
    }
}
