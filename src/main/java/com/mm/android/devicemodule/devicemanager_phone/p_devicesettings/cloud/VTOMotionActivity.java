/*
 * Edits a motion area made of a ring view with on/off regions and a vertical seek bar for the
 * radius in percent. init looks up the device from the "sn" extra, makes a VTOMotionController the
 * seek bar's change listener and asks it to load the current configuration. refreshVTOMotionView
 * applies a loaded state and radius to the views. The save button passes the ring's states and the
 * bar's progress to the controller. The state field is the region array used for both loading and
 * saving.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.devicemanager.mInterface.IVTOMotionView;
import com.mm.android.devicemodule.devicemanager_base.controller.VTOMotionController;
import com.mm.android.devicemodule.devicemanager_base.views.VerticalSeekBar;
import com.mm.android.devicemodule.devicemanager_base.views.motionareaview.MotionAreaRingView;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public class VTOMotionActivity extends BaseMvpActivity implements IVTOMotionView, MotionAreaRingView.MotionAreaRingListener{
    private static final int REGION_COUNT_THREE = 3;
    private static final int REGION_COUNT_FIVE = 5;
    private static final int DB10_SEEKBAR_MINIMUM_VALUE = 5;
    private static final int DB10_RADIUS_MINIMUM = 5;
    private VerticalSeekBar seekBar;
    private MotionAreaRingView motionView;
    private TextView mCurrentProgressValueTv;
    private TextView mSeekBarMinimumValueTv;
    private VTOMotionController controller;
    private DeviceEntity deviceEntity;
    /**
     * Region on/off flags keyed by index from 0. The array starts with three false entries and is
     * replaced by loaded or saved states.
     */
    private SparseBooleanArray state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the view lookups in initChildView and init
        // run after both.
        setContentView(R.layout.device_module_device_settings_vto_motion);
        super.onCreate(savedInstanceState);
        initChildView();
        init();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    private void initChildView() {
        seekBar = (VerticalSeekBar) findViewById(R.id.motion_range);
        motionView = (MotionAreaRingView) findViewById(R.id.motion_view);
        mCurrentProgressValueTv = (TextView)findViewById(R.id.current_progress_value);
        mSeekBarMinimumValueTv = (TextView)findViewById(R.id.seek_bar_minimum_value);

        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(getString(R.string.pir_region));
        ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setBackgroundResource(R.drawable.title_save_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVTOMotion();
            }
        });
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title).setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the views keep their layout defaults and no configuration is requested.
        if(bundle!=null) {
            String sn = bundle.getString("sn");
            deviceEntity = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(sn);
            controller = new VTOMotionController(this, this,deviceEntity);
            state = new SparseBooleanArray();
            // All three regions start off until a loaded configuration replaces them.
            for(int i=0;i<REGION_COUNT_THREE;i++){
                state.put(i,false);
            }

            motionView.setStates(state);
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_common_progress_bar_default_bg_h), PorterDuff.Mode.SRC_ATOP);
            // The bar reports to the controller, not to this activity, so the controller sees each
            // move first.
            seekBar.setOnSeekBarChangeListener(controller);
            controller.getVTOMotionConfig();
            motionView.setListener(this);
        }
    }

    /**
     * Mirrors a radius into the ring and the label. For example, progress 40 draws the area at 40
     * and shows "40%".
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtil.debugLog("32752", "PIR seekBar progress -> " + progress);
        motionView.setMotionAreaRadius(progress);
        mCurrentProgressValueTv.setText(progress+"%");
        mCurrentProgressValueTv.setVisibility(View.VISIBLE);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void saveVTOMotion() {
        state = motionView.getStates();
        controller.setVTOMotionConfig(state, seekBar.getProgress());
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.string.common_msg_wait, false);
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
    }

    @Override
    public void showToast(int resId, int errCode) {
        showToastInfo(getString(resId), errCode);
    }

    @Override
    public void refreshVTOMotionView(SparseBooleanArray state, int radius) {
        // An empty array means loading failed, and the views stay as they are. Otherwise entries
        // are copied by key 0 to size - 1, so a five-region reply grows the three-entry array to
        // five. The same radius then goes to the ring, the bar and the label.
        if(state.size()==0) {
            showToast(R.string.common_msg_get_cfg_failed,0);
        }else {
            for(int i=0;i<state.size();i++){
                this.state.put(i, state.get(i));
            }
            motionView.setStates(this.state);
            motionView.setRadius(radius);
            seekBar.setProgress(radius);
            motionView.setMotionAreaRadius(radius);
            mCurrentProgressValueTv.setText(radius+"%");
            mCurrentProgressValueTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(int resId) {
        showToastInfo(getString(resId));
    }

    @Override
    public void onMotionAreaRingChangeResult(SparseBooleanArray state) {
        // When every region is off, the radius is reset to 0. For example, {0: false, 1: false, 2:
        // false} moves the bar to 0, while an empty array leaves the bar alone.
        if(state.size() > 0 && state.indexOfValue(true) == -1){
            seekBar.setProgress(0);
        }
    }
}
