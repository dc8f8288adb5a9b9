/*
 * Edits one accessory record of an alarm box, which arrives in the fragment arguments under
 * "alarmPartInfo". The owning box is looked up by its SN, and the screen shows the name, SN,
 * enable state and linked channel, with rows hidden or shown by part type. Save checks the name
 * and writes only to the local AlarmPartManager table. The enable toggle reads the box's "Alarm"
 * config through ConfigManager and writes the flipped bell flag, reporting through
 * onGetNewDevConfigResult and then OnSetNewDevConfigResult. Delete runs DelAlarmPartTask and then
 * clears local records. The host must be PartDetailActivity, since getActivity() is cast to it for
 * the cached channel name and for preview.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.part.KeyManagerActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.DelAlarmPartTask;
import com.mm.buss.alarmbox.GetSmartLockInfoTask;
import com.mm.buss.alarmbox.QueryAlarmStateTask;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

/**
 * Every click and async task result comes back to this one instance, which shares mAlarmPart,
 * mAssChannelID and mCurAlarmEnable across those callbacks.
 */
public class PartEditFragment extends BaseMvpFragment implements View.OnClickListener, DelAlarmPartTask.OnDelAlarmPartListener, ConfigManager.ConfigCallback, QueryAlarmStateTask.OnQueryAlarmStateListener, GetSmartLockInfoTask.OnGetSmartLockInfoListener {

	/**
	 * The record being edited; save, the toggle callbacks, preview and the alarm-state query all
	 * change it in place.
	 */
	private AlarmPart mAlarmPart;
    private ImageView mAlarmCheck;
    private ClearPasswordEditText mNameView;
    private TextView mChannelView;
    private TextView mDeleteView;
    private TextView mPreviewView;
    private View mSNLayout;
    private TextView mSNView;
    private LinearLayout mSetLinkLayout, mKeyManagerLayout;
    private RelativeLayout mLinkDeviceLayout;
    private Device mCurAlarmbox;
    /**
     * The toggle's selected state captured at click time; both config callbacks treat its negation
     * as the target value.
     */
    private boolean mCurAlarmEnable;
    /**
     * A value of 0 means no linked channel: preview refuses to open, and save stores it as is.
     */
    private int mAssChannelID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mAlarmPart and mCurAlarmbox are set before
        // initViewElement reads them.
        initChildData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.device_module_part_edit_layout, container, false);
        initViewElement(rootView);
        return rootView;
    }

    private void initChildData() {
        // Requires arguments holding a Serializable under "alarmPartInfo"; without them this line
        // fails.
        mAlarmPart = (AlarmPart)getArguments().getSerializable("alarmPartInfo");
		mCurAlarmbox = DeviceManager.instance().getDeviceBySN(mAlarmPart.getAlarmboxsn());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
	public void onConfigurationChanged(Configuration newConfig){
		// Re-applies the current error text to the name field when the configuration changes.
		mNameView.setError(mNameView.getError());
		super.onConfigurationChanged(newConfig);
	}
    
	private void initViewElement(View rootView){
    	initTitle(rootView);
    	mAlarmCheck = (ImageView)rootView.findViewById(R.id.part_edit_alarm_enable);
    	mSetLinkLayout = (LinearLayout)rootView.findViewById(R.id.set_link_layout);
    	mNameView = (ClearPasswordEditText)rootView.findViewById(R.id.part_edit_name);
		mSNView = (TextView)rootView.findViewById(R.id.part_edit_sn);
		mNameView.setNeedEye(false);
    	mChannelView = (TextView)rootView.findViewById(R.id.part_edit_link_device_value);
    	mPreviewView = (TextView)rootView.findViewById(R.id.part_edit_link_device_preview);
    	mDeleteView = (TextView)rootView.findViewById(R.id.part_edit_delete);
    	mLinkDeviceLayout = (RelativeLayout)rootView.findViewById(R.id.link_device_row);
		mKeyManagerLayout = (LinearLayout) rootView.findViewById(R.id.set_key_manager_layout);
		mSNLayout = rootView.findViewById(R.id.sn_row);
    	mNameView.setText(mAlarmPart.getName());
		mSNView.setText(mAlarmPart.getSnName());
    	mAlarmCheck.setSelected(mAlarmPart.isEnable());
    	// Type 5, titled part_detail_alarm by getTypeName, hides link settings and preview and
    	// skips the device query; other types query the alarm-in config, and
    	// onQueryAlarmStateResult may then override the stored enable flag.
    	if(mAlarmPart.getPartType() == 5){
    		mSetLinkLayout.setVisibility(View.GONE);
    		mPreviewView.setVisibility(View.GONE);
    		mDeleteView.setText(getResources().getString(R.string.common_title_del));
    	}else{
    		mSetLinkLayout.setVisibility(View.VISIBLE);
    		mPreviewView.setVisibility(View.VISIBLE);
    		mDeleteView.setText(getResources().getString(R.string.common_title_del));
			// Empty out-object that the task fills and passes back to onQueryAlarmStateResult.
			CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
			QueryAlarmStateTask task = new QueryAlarmStateTask(mCurAlarmbox, mAlarmPart.getChannelID(), info, this);
			task.execute();
    	}

		// The key-manager row is shown only for type 8, which getTypeName titles as
		// part_detail_smartlock.
		if (mAlarmPart.getPartType() == 8) {
			mKeyManagerLayout.setVisibility(View.VISIBLE);
		} else {
			mKeyManagerLayout.setVisibility(View.GONE);
		}
		// Type 9 hides the SN row and the delete button, so such parts cannot be deleted from this
		// screen.
		if (mAlarmPart.getPartType() == 9) {
			mSNLayout.setVisibility(View.GONE);
			mDeleteView.setVisibility(View.GONE);
		} else {
			mSNLayout.setVisibility(View.VISIBLE);
			mDeleteView.setVisibility(View.VISIBLE);
		}
    	// The channel name falls back in order: the local channel table, then
    	// PartDetailActivity.mChannelName (set in onActivityResult), then the "no link device"
    	// text. For example, link 12 with no local channel and an empty cached name shows the
    	// no-link text, yet mAssChannelID stays 12.
    	if(mAlarmPart.getAssDeviceChannelId() != 0){
    		mAssChannelID = mAlarmPart.getAssDeviceChannelId();
        	Channel channel = ChannelManager.instance().getChannelByID(mAssChannelID);
        	if(channel != null){
        		mChannelView.setText(channel.getName());
        	}else {
				if (! "".equals(((PartDetailActivity)getActivity()).mChannelName)){
					mChannelView.setText(((PartDetailActivity)getActivity()).mChannelName);
				} else {
					mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
				}
			}
    	}else{
    		mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
    	}
    	// The cursor goes to the trimmed length, so trailing spaces stay after it: for "Door  "
    	// the length is 6 and the cursor lands at 4.
    	mNameView.setSelection(mNameView.getText().toString().trim().length());
    	mNameView.addTextChangedListener(new TextWatcher() {  
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                // Clears an error set by validate once the field holds any non-blank text.
                if(mNameView.getText().toString().trim().length() > 0){
                    mNameView.setError(null);
                }  
            }  
        });
    	mKeyManagerLayout.setOnClickListener(this);
    	mLinkDeviceLayout.setOnClickListener(this);
    	mAlarmCheck.setOnClickListener(this);
    	mPreviewView.setOnClickListener(this);
    	mDeleteView.setOnClickListener(this);
    }
   
    private void initTitle(View rootView){
    	ImageView titleLeft = (ImageView)rootView.findViewById(R.id.title_left_image);
		titleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		titleLeft.setOnClickListener(this);
    	TextView title = (TextView)rootView.findViewById(R.id.title_center);
		title.setText(getTypeName(mAlarmPart.getPartType()));
		ImageView titleRight = (ImageView)rootView.findViewById(R.id.title_right_image);
		titleRight.setBackgroundResource(R.drawable.title_save_btn);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
    }
    
    /**
     * Types without a case here (for example 1, 2 or 7) get an empty title.
     */
    private String getTypeName(int type){
    	String typeName = "";
    	Resources resources = ProviderManager.getAppProvider().getAppContext().getResources();
		switch (type) {
		case 5:
			typeName = resources.getString(
					R.string.part_detail_alarm);
			break;
		case 0:
			typeName = resources.getString(
					R.string.part_detail_red);
			break;
		case 3:
			typeName = resources.getString(
					R.string.part_detail_remotecontrol);
			break;
		case 4:
			typeName = resources.getString(
					R.string.part_detail_magnetomer);
			break;
		case 6:
			typeName = resources.getString(
					R.string.part_detail_curtain_sensor);
			break;
		case 8:
			typeName = resources.getString(
					R.string.part_detail_smartlock);
			break;
		case 9:
			typeName = resources.getString(
					R.string.part_detail_detect_area);
			break;
		default:
			break;
		}
		return typeName;
    }
    
    /**
     * Empty-after-trim shows the name-null error and a StringHelper.stringFilter failure shows the
     * invalid-name error; both move focus to the field. Returns true only when both checks pass.
     */
    private boolean validate(){
    	boolean valid = false;
        if(mNameView.getText().toString().trim().length() == 0){
        	mNameView.setError(getString(R.string.dev_msg_name_null));
        	mNameView.requestFocus();
        }else if (! StringHelper.stringFilter(mNameView.getText().toString().trim())) {
        	mNameView.setError(getString(R.string.common_name_invalid));
        	mNameView.requestFocus();
        } else {
        	valid = true;
        }
        
        return valid;
    }
    
    /**
     * Returns false and shows a toast whenever the Wi-Fi network state is anything but CONNECTED.
     */
    private boolean checkWIFI() {
		ConnectivityManager conMan = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	    if (wifi != NetworkInfo.State.CONNECTED) {
	    	showToastInfo(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
	    	return false;
	    }
	    
	    return true;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped here, so this check guards every branch below.
		if (!UIUtils.isFastDoubleClick()) {
			int viewID = v.getId();
			if (viewID == R.id.title_left_image) {
				getActivity().finish();

			} else if (viewID == R.id.title_right_image) {
				// Save only updates the local table and sends nothing to the device. For type 5
				// the enable and link values are left as they were.
				if (validate()) {
					mAlarmPart.setName(mNameView.getText().toString().trim());
					if (mAlarmPart.getPartType() != 5) {
						mAlarmPart.setEnable(mAlarmCheck.isSelected());
						mAlarmPart.setAssDeviceChannelId(mAssChannelID);
					}
					AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
					showToastInfo(getResources().getString(R.string.emap_save_success), 20000);
					getActivity().finish();
				}
			} else if (viewID == R.id.part_edit_alarm_enable) {
				// Read the current alarm config first; the toggle is written in the callback
				mCurAlarmEnable = v.isSelected();
				// The dialog is hidden in whichever config callback ends the flow.
				showProgressDialog(R.string.common_msg_connecting, false);
				CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
				// Registers this fragment on the shared ConfigManager singleton, so both the read
				// and the later write report back here.
				ConfigManager.instance().setCallback(this);
				ConfigManager.instance().getNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID(), "Alarm", info);
			} else if (viewID == R.id.link_device_row) {
				Intent intent = new Intent(getActivity(), LinkDeviceListActivity.class);
				// from=2 and the current channelID preselect the picker; the choice returns to
				// onActivityResult under request code 1.
				intent.putExtra("from", 2);
				intent.putExtra("channelID", mAssChannelID);
				getActivity();
				startActivityForResult(intent, 1);
			} else if (viewID == R.id.set_key_manager_layout) {
				// Hidden again in onGetSmartLockInfoResult.
				showProgressDialog(R.string.common_msg_get_cfg, false);
				GetSmartLockInfoTask task = new GetSmartLockInfoTask(mCurAlarmbox, this, mAlarmPart.getSnName());
				task.execute();
			} else if (viewID == R.id.part_edit_link_device_preview) {
				if (mAssChannelID == 0) {
					showToastInfo(getResources().getString(R.string.part_detail_select_link_device), Toast.LENGTH_SHORT);
				} else {
					PartDetailActivity partDetailActivity = (PartDetailActivity) getActivity();
					// Copies the unsaved edits, with the name untrimmed unlike save, into a bundle
					// handed to the activity before its content is switched.
					mAlarmPart.setName(mNameView.getText().toString());
					mAlarmPart.setEnable(mAlarmCheck.isSelected());
					mAlarmPart.setAssDeviceChannelId(mAssChannelID);
					Bundle editBundle = new Bundle();
					editBundle.putSerializable("alarmPartInfo", mAlarmPart);
					partDetailActivity.setBundle(editBundle);
					// Device type 0 opens the preview fragment keyed by channel_id, and type 1
					// opens the door fragment keyed by deviceId. For a null device or any other
					// type, only the bundle is stored.
					Device device = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
					if (device != null && device.getType() == 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("channel_id", mAssChannelID);
						bundle.putBoolean("isPushAlarmBox", true);
						bundle.putBoolean("bool_param", true);
						bundle.putBoolean("attach_external_activity", true);
						bundle.putSerializable("alarm_device",
								mCurAlarmbox);
						Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(bundle);
						partDetailActivity.switchContent(fragment, device.getType());
					} else if (device != null && device.getType() == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("deviceId", device.getId());
						bundle.putBoolean("isPushAlarmBox", true);
						bundle.putBoolean("bool_param", true);
						bundle.putBoolean("attach_external_activity", true);
						bundle.putSerializable("alarm_device",
								mCurAlarmbox);
						Fragment doorFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
						partDetailActivity.switchContent(doorFragment, device.getType());
					}
				}
			} else if (viewID == R.id.part_edit_delete) {
				// After confirmation the part is removed on the box by its SN; the outcome arrives
				// in onDelAlarmPartResult.
				CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(
						getActivity());
				builder.setMessage(R.string.dev_msg_delete)
						.setPositiveButton(R.string.common_confirm,
								new CommonAlertDialog.OnClickListener() {

									@Override
									public void onClick(CommonAlertDialog dialog,
											int id) {
										showProgressDialog(getResources().getString(R.string.common_msg_wait), false);
										DelAlarmPartTask delAlarmPartTask = new DelAlarmPartTask(mCurAlarmbox,
												mAlarmPart.getSnName(), PartEditFragment.this);
										delAlarmPartTask.execute();
									}
								})
						.setNegativeButton(R.string.common_cancel,
								new CommonAlertDialog.OnClickListener() {
									@Override
									public void onClick(CommonAlertDialog dialog,
											int id) {
										dialog.dismiss();
									}
								}).show();
			}
		}
	}

    @Override
    public void onActivityResult(int requestCode,
            int resultCode, Intent data){
    	getActivity();
    	// Any result other than OK, or null data, clears the link to 0 and shows the no-link text,
    	// so backing out of the picker drops an existing link. On OK the name is also cached on
    	// the activity for initViewElement's fallback.
    	if(resultCode == Activity.RESULT_OK && data != null){
			((PartDetailActivity)getActivity()).mChannelName =  data.getStringExtra("channelName");
    		mChannelView.setText(data.getStringExtra("channelName"));
    		mAssChannelID = data.getIntExtra("channelID", 0);
    	}else{
			mChannelView.setText(getActivity().getResources().getString(R.string.part_detail_link_device_no));
    		mAssChannelID = 0;
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onDelAlarmPartResult(int result) {
		hideProgressDialog();
		// Result 0 means success: the local record is removed by its trimmed SNs, stored messages
		// for the box SN and part channel are deleted, and result code 152 is returned to the
		// caller.
		if (result == 0) {
			AlarmPartManager.instance().delAlarmPartBySn(
					mAlarmPart.getSnName().trim(),
					mAlarmPart.getAlarmboxsn().trim());
			MessagesManager.instance().deleteMessageByDeviceSNAndChannelNum(mAlarmPart.getAlarmboxsn().trim(), mAlarmPart.getChannelID());
			getActivity().setResult(152);
			getActivity().finish();
		} else {
			showToastInfo(getResources().getString(R.string.part_detail_del_part_failed), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onGetNewDevConfigResult(int result, int chennelNum, Object data) {
		// A nonzero result is turned into an error string by the main provider.
		if (result != 0) {
			hideProgressDialog();
			String error = ProviderManager.getDMSSMainProvider().getErrorStr(getActivity(), result, "");
			showToastInfo(error, Toast.LENGTH_SHORT);
		} else {
			if (data instanceof CFG_ALARMIN_INFO) {
				CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) data;
				// If the device flag still equals the captured UI state, it is flipped and
				// written, and the write reports to OnSetNewDevConfigResult. Otherwise the device
				// is already at the target, so only the UI and local record change. Example:
				// selected true with device true writes false; selected true with device already
				// false just unselects.
				if (mCurAlarmEnable ==  info.stuEventHandler.bAlarmBellEn) {
					info.stuEventHandler.bAlarmBellEn = !mCurAlarmEnable;
					ConfigManager.instance().setNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID(), "Alarm", info);
				} else {
					hideProgressDialog();
					mAlarmCheck.setSelected(!mCurAlarmEnable);
					mAlarmPart.setEnable(!mCurAlarmEnable);
					AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
					showToastInfo(R.string.common_msg_save_cfg_success, 20000);
				}
			} else {
				hideProgressDialog();
				showToastInfo(R.string.common_connect_failed, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void OnSetNewDevConfigResult(int result) {
		// On success the flip is mirrored to the toggle and the local record, as in the no-write
		// branch of onGetNewDevConfigResult.
		hideProgressDialog();
		if (result != 0) {
			String error = ProviderManager.getDMSSMainProvider().getErrorStr(getActivity(), result, "");
			showToastInfo(error, Toast.LENGTH_SHORT);
		} else {
			mAlarmCheck.setSelected(!mCurAlarmEnable);
			mAlarmPart.setEnable(!mCurAlarmEnable);
			AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
			showToastInfo(R.string.common_msg_save_cfg_success, 20000);
		}
	}

	/**
	 * Part of ConfigManager.ConfigCallback; this fragment makes no system-info query, so nothing
	 * is done.
	 */
	@Override
	public void OnQueryNewSystemInfoResult(int result, int chennelNum,
			Object data) {
		
	}

	@Override
	public void onQueryAlarmStateResult(int result, Object outObject) {
		// Only a successful result changes anything. The enable flag is updated in memory and
		// reaches the local table only on save or a toggle.
		if (result == 0 && outObject instanceof CFG_ALARMIN_INFO) {
			CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) outObject;
			mAlarmCheck.setSelected(info.stuEventHandler.bAlarmBellEn);
			mAlarmPart.setEnable(info.stuEventHandler.bAlarmBellEn);
		}
	}

	@Override
	public void onGetSmartLockInfoResult(int result, NET_OUT_GET_SMART_LOCK_REGISTER_INFO outGetParam) {

		// KeyManagerActivity is opened whatever the result, carrying outGetParam, the box and the
		// part SN.
		hideProgressDialog();

		Intent intentKeyManager = new Intent();
		intentKeyManager.setClass(getActivity(), KeyManagerActivity.class);
		intentKeyManager.putExtra("outGetParam", outGetParam);
		intentKeyManager.putExtra("device", mCurAlarmbox);
		intentKeyManager.putExtra("partSN", mAlarmPart.getSnName());
		startActivity(intentKeyManager);
	}
}
