/*
 * Edits a device's PIR detection region: a ring view with selectable regions, and a vertical seek
 * bar that sets the ring radius as a percent. The device is found by the "sn" extra, and a
 * VTOMotionController built for it loads the current config and answers through
 * refreshVTOMotionView. The save button passes the region states and the seek bar progress to
 * setVTOMotionConfig. The activity implements IVTOMotionView for the controller's dialogs, toasts
 * and closing, and MotionAreaRingListener for region changes.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.devicemanager.controller.VTOMotionController;
import com.mm.android.direct.cloud.devicemanager.mInterface.IVTOMotionView;
import com.mm.android.direct.commonmodule.widget.VerticalSeekBar;
import com.mm.android.direct.commonmodule.widget.motionareaview.MotionAreaRingView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * For VTO PIR detector region
 */
public class VTOMotionActivity  extends BaseActivity implements IVTOMotionView, MotionAreaRingView.MotionAreaRingListener
{
    private DeviceEntity deviceEntity;
    private VTOMotionController controller;
    private MotionAreaRingView motionView;
    private VerticalSeekBar seekBar;
    private SparseBooleanArray state;
    /**
     * Only the three-region count is used here, to seed the region states before the config loads.
     */
    private static final int REGION_COUNT_THREE = 3;
    private static final int REGION_COUNT_FIVE = 5;
    
    private static final int DB10_SEEKBAR_MINIMUM_VALUE = 5;
    private static final int DB10_RADIUS_MINIMUM = 5;
    private TextView mCurrentProgressValueTv;
    private TextView mSeekBarMinimumValueTv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_settings_vto_motion);
        super.onCreate(savedInstanceState);
        
        initView();
        init();
    }
    
    private void initView() {
    	seekBar = (VerticalSeekBar) findViewById(R.id.motion_range);
    	motionView = (MotionAreaRingView) findViewById(R.id.motion_view);
    	mCurrentProgressValueTv = (TextView) findViewById(R.id.current_progress_value);
    	mSeekBarMinimumValueTv = (TextView) findViewById(R.id.seek_bar_minimum_value);
    	
    	final TextView titleText = (TextView) findViewById(R.id.title_center);
    	titleText.setText(getString(com.mm.logic.R.string.pir_region));
    	
    	final ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
    	rightBtn.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
    	rightBtn.setVisibility(View.VISIBLE);
    	rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						VTOMotionActivity.this.saveVTOMotion();
						
					}
				});
    	
    	final ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
    	leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
    	leftBtn.setVisibility(View.VISIBLE);
    	leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
    	
    	// Makes the title bar background transparent.
    	findViewById(com.mm.logic.R.id.title).setBackgroundResource(android.R.color.transparent);
	}

	private void init()
    {
        Bundle bundle = getIntent().getExtras();
        
        // Without extras nothing is set up: no controller, no region states and no listeners.
        if (bundle != null)
        {
            String deviceSnCode = bundle.getString("sn");
            
            deviceEntity = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(deviceSnCode);
            controller = new VTOMotionController(this, this, deviceEntity);
            
            // Regions 0 to 2 start unselected until refreshVTOMotionView fills in the loaded
            // config.
            state = new SparseBooleanArray();
            for (int i = 0; i < REGION_COUNT_THREE; i++)
            {
                state.put(i, false);
            }
            
            motionView.setStates(state);
            
            int color = getResources().getColor(com.mm.logic.R.color.color_common_progress_bar_default_bg_h);
			seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			
            // The controller, not the activity, is registered as the seek bar's listener.
            seekBar.setOnSeekBarChangeListener(controller);
            
            // The config is requested before the ring listener is attached.
            controller.getVTOMotionConfig();
            motionView.setListener(this);
        }
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		LogUtil.debugLog("32752", "PIR seekBar progress -> " + progress);
		
		// The ring radius follows the progress, and the label shows it, for example 40 as "40%".
		motionView.setMotionAreaRadius(progress);
		mCurrentProgressValueTv.setText(progress + "%");
		mCurrentProgressValueTv.setVisibility(View.VISIBLE);
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
    
    @Override
    public void viewFinish()
    {
        finish();
    }

    @Override
    public void saveVTOMotion()
    {
        // Takes the ring view's current region states and saves them with the seek bar's current
        // progress.
        state = motionView.getStates();
        controller.setVTOMotionConfig(state, seekBar.getProgress());
    }

    @Override
    public void showProgressDialog()
    {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
    }

    @Override
    public void hideProgressDialog()
    {
        hindProgressDialog();
    }

    @Override
    public void showToast(int res, int msg)
    {
        // Turns the string resource into text and passes the int argument on to BaseActivity's
        // showToast.
        showToast(getString(res), msg);
    }

    @Override
    public void refreshVTOMotionView(SparseBooleanArray sparseArray, int progress)
    {
        // An empty array counts as a failed config load: a toast is shown and the views keep their
        // values.
        if (sparseArray.size() == 0)
        {
            showToast(com.mm.logic.R.string.common_msg_get_cfg_failed, 0);
        }
        else
        {
            // Copies by position: index i is written as key i, and SparseBooleanArray.get(i) gives
            // false when key i is absent. A five-entry array writes keys 0 to 4, so state can grow
            // beyond three regions.
            for (int i = 0; i < sparseArray.size(); i++)
            {
                state.put(i, sparseArray.get(i));
            }
            
            motionView.setStates(state);
            // The same progress sets the ring's radius, the seek bar, the drawn area and the
            // label, so they all match the loaded config.
            motionView.setRadius(progress);
			seekBar.setProgress(progress);
			motionView.setMotionAreaRadius(progress);
			mCurrentProgressValueTv.setText(progress + "%");
			mCurrentProgressValueTv.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void showToast(int res)
    {
        showToast(getString(res));
    }

	@Override
	public void onMotionAreaRingChangeResult(SparseBooleanArray state)
	{
		// If there is at least one region and none of them is selected, the seek bar is reset to
		// 0; for example, three false regions give 0. An empty state leaves the seek bar as it is.
		if (state.size()>0&&state.indexOfValue(true)==-1)
		{
			seekBar.setProgress(0);
		}
		
	}
}
