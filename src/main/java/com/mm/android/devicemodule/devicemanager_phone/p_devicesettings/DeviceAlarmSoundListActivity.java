/*
 * Screen that lists ring sounds for a device and saves the chosen one. onCreate reads a
 * RingstoneConfig from the "config" extra and a serial from the "sn" extra. It fills an
 * AlarmSoundAdapter with the config's list and preselects the config's ring index. Save calls
 * bellMusicConfig through a BaseRxOnSubscribe task and posts the boolean result to
 * mUpdateRingtoneConfigHandler. On success the handler returns RESULT_OK with the selected index
 * and finishes. Back asks for confirmation only when the selection differs from the original
 * index.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AlarmSoundAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DeviceAlarmSoundListActivity extends BaseMvpActivity implements View.OnClickListener{
	private ListView mListview;
	private AlarmSoundAdapter mAdapter;
	/**
	 * Holds the config passed in by the caller. Its ring index is the baseline for spotting
	 * unsaved changes, and it is dereferenced in onCreate without a null check.
	 */
	private RingstoneConfig mConfig;
	private String sn;
	
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. That lets handleMessage hide the dialog, show toasts and finish.
     */
    private Handler mUpdateRingtoneConfigHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            // Only what == 1 with a true result in obj leads to success. Anything else shows the failure toast.
            if (msg.what == 1 && Boolean.TRUE.equals(msg.obj)) {
                showToastInfo(R.string.device_function_siren_ring_save_success);
                // Returns the saved position to the caller under the "index" extra.
                Intent intent = new Intent();
                intent.putExtra("index", mAdapter.getSelectIndex());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showToastInfo(R.string.device_function_siren_ring_save_fail);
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
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // All setup happens here after super.onCreate, because the init hooks above are empty.
	    setContentView(R.layout.device_module_alarm_sound_list);
	    mConfig = (RingstoneConfig)getIntent().getSerializableExtra("config");
	    sn = getIntent().getStringExtra("sn");
	    
        initTitle();
        mListview = (ListView)findViewById(R.id.sound_list);
        mAdapter = new AlarmSoundAdapter(this, R.layout.device_module_alarm_sound_item);
        mAdapter.setData(mConfig.getList());
        // Preselecting the stored index means an untouched list matches mConfig, so back exits
        // without a prompt.
        mAdapter.setSelectIndex(mConfig.getRingIndex());
        mListview.setAdapter(mAdapter);
	}
	
    private void initTitle(){
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        
        TextView title_center = (TextView)findViewById(R.id.title_center);
        title_center.setText(this.getResources().getString(R.string.device_function_bell_setting));
     }

	@Override
	public void onClick(View v) {
	    int id = v.getId();
        if (id == R.id.title_left_image) {
            // Example: if the original index is 2 and the selection is still 2, the screen exits
            // straight away with RESULT_CANCELED. If the selection is 3, the discard prompt
            // appears.
            if (mConfig.getRingIndex() != mAdapter.getSelectIndex()) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                // The positive slot carries the cancel label and only closes the dialog. The
                // negative slot carries the confirm label and leaves without saving.
                builder.setMessage(R.string.device_function_back_tips)
                        .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else if (id == R.id.title_right_image) {
            updateConfig();
        }
    }
    
    private void updateConfig() {
        // The dialog stays up until handleMessage hides it, whether the save succeeds or fails.
        showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(mUpdateRingtoneConfigHandler) {

            @Override
            public void doTask() throws BusinessException {
                // Reads the adapter's selection when the task runs and sends it with the serial
                // from the intent.
                boolean setSuccessed = ProviderManager.getSassProvider().bellMusicConfig(sn, mAdapter.getSelectIndex(), "device", 15000);
                
                // When getHander returns null, this path posts no result.
                Handler handler = getHander();
                if (handler != null) {
                    // A message with what 1 and a boxed Boolean as obj is what handleMessage
                    // checks. Only true counts as success.
                    handler.obtainMessage(1, setSuccessed).sendToTarget();
                }
            }
        };
        
        new RxThread().createThread(rxOnSubscribe);
    }
}
