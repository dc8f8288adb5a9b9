/*
 * Edits one alarm part that arrives as the "alarmPartInfo" argument, together with the alarm box
 * device looked up by the part's box serial. Building the view fills in the name, serial, enable
 * toggle and linked channel, and hides rows by part type. For types other than 5 it also starts a
 * QueryAlarmStateTask, whose callback replaces the toggle state. Clicks do the rest: saving,
 * flipping the bell flag through ConfigManager's read-then-write pair of callbacks, deleting,
 * opening the key manager, or previewing the linked channel inside the host. mAssChannelID is
 * shared: it is set from the part or the picker result, and read by save and preview. The host
 * activity is cast to PartDetailActivity, so it must be one.
 */
package com.mm.android.direct.alarm.box;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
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

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.direct.alarm.part.KeyManagerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.DelAlarmPartTask;
import com.mm.buss.alarmbox.GetSmartLockInfoTask;
import com.mm.buss.alarmbox.QueryAlarmStateTask;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

public class PartEditFragment extends BaseFragment implements View.OnClickListener, DelAlarmPartTask.OnDelAlarmPartListener, ConfigManager.ConfigCallback, QueryAlarmStateTask.OnQueryAlarmStateListener, GetSmartLockInfoTask.OnGetSmartLockInfoListener{
	/**
	 * Linked channel id; 0 means no link. The preview click checks for 0, and a cancelled picker
	 * resets the id to 0.
	 */
	private int mAssChannelID = 0;
	private AlarmPart mAlarmPart;
	private View mSNLayout;
	private TextView mChannelView;
	private TextView mPreviewView;
	private TextView mDeleteView;
	private ClearPasswordEditText mNameView;
	private TextView mSNView;
	private ImageView mAlarmCheck;
	private RelativeLayout mLinkDeviceLayout;
	private LinearLayout mKeyManagerLayout;
	private LinearLayout mSetLinkLayout;
	/**
	 * Alarm box that owns this part; every device task and config call targets it.
	 */
	private Device mCurAlarmbox;
	/**
	 * Toggle state captured at click time, before the async config read. Both config callbacks use
	 * it to decide the flag to write and the state to show next.
	 */
	private boolean mCurAlarmEnable;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, because initViewElement reads mAlarmPart and mCurAlarmbox.
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.part_edit_layout, container, false);
		initViewElement(view);
		return view;
	}

	private void initData() {
		// Precondition: the fragment arguments carry a serialized AlarmPart under this key.
		mAlarmPart = (AlarmPart) getArguments().getSerializable("alarmPartInfo");
		mCurAlarmbox = DeviceManager.instance().getDeviceBySN(mAlarmPart.getAlarmboxsn());
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		mNameView.setError(mNameView.getError());
		super.onConfigurationChanged(newConfig);
	}
	
	private void initViewElement(View rootView) {
		initTitle(rootView);
		
		mAlarmCheck = (ImageView) rootView.findViewById(R.id.part_edit_alarm_enable);
		mSetLinkLayout = (LinearLayout) rootView.findViewById(R.id.set_link_layout);
		mNameView = (ClearPasswordEditText) rootView.findViewById(R.id.part_edit_name);
		mSNView = (TextView) rootView.findViewById(R.id.part_edit_sn);
		mNameView.setNeedEye(false);
		mChannelView = (TextView) rootView.findViewById(R.id.part_edit_link_device_value);
		mPreviewView = (TextView) rootView.findViewById(R.id.part_edit_link_device_preview);
		mDeleteView = (TextView) rootView.findViewById(R.id.part_edit_delete);
		mLinkDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.link_device_row);
		mKeyManagerLayout = (LinearLayout) rootView.findViewById(R.id.set_key_manager_layout);
		mSNLayout = rootView.findViewById(R.id.sn_row);
		mNameView.setText(mAlarmPart.getName());
		mSNView.setText(mAlarmPart.getSnName());
		// Starting value only; for types other than 5, onQueryAlarmStateResult overwrites it with
		// the device's bell flag.
		mAlarmCheck.setSelected(mAlarmPart.isEnable());
		// Type 5, titled with the part_detail_alarm string, has no link settings or preview. It
		// also skips the device query, so its toggle keeps the stored value.
		if (mAlarmPart.getPartType() == 5) {
			mSetLinkLayout.setVisibility(View.GONE);
			mPreviewView.setVisibility(View.GONE);
			mDeleteView.setText(getResources().getString(com.mm.logic.R.string.common_title_del)
					+ getResources().getString(com.mm.logic.R.string.part_detail_alarm));
		}else{ 
			mSetLinkLayout.setVisibility(View.VISIBLE);
			mPreviewView.setVisibility(View.VISIBLE);
			mDeleteView.setText(getResources().getString(com.mm.logic.R.string.common_title_del)
					+ getResources().getString(com.mm.logic.R.string.part_detail_detector));
			CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
			// Result arrives in onQueryAlarmStateResult; if the query fails, nothing changes.
			QueryAlarmStateTask task = new QueryAlarmStateTask(mCurAlarmbox, mAlarmPart.getChannelID(), info, this);
			task.execute();
		}
		// The key manager row appears only for type 8, the type titled part_detail_smartlock.
		if (mAlarmPart.getPartType() == 8) {
			mKeyManagerLayout.setVisibility(View.VISIBLE);
		}else{
			mKeyManagerLayout.setVisibility(View.GONE);
		}
		// Type 9 hides both the serial row and delete, so it cannot be deleted from this screen.
		if (mAlarmPart.getPartType() == 9) {
			mSNLayout.setVisibility(View.GONE);
			mDeleteView.setVisibility(View.GONE);
		} else{
			mSNLayout.setVisibility(View.VISIBLE);
			mDeleteView.setVisibility(View.VISIBLE);
		}
		// Channel name lookup order: ChannelManager first, then the name the host remembers from
		// an earlier picker result, then the "no linked device" string.
		if (0 != mAlarmPart.getAssDeviceChannelId()) {
			mAssChannelID = mAlarmPart.getAssDeviceChannelId();
			Channel channel = ChannelManager.instance().getChannelByID(mAssChannelID);
			if (null != channel) {
				mChannelView.setText(channel.getName());
			}else {
				if (!"".equals(((PartDetailActivity)getActivity()).mChannelName)) {
					mChannelView.setText(((PartDetailActivity)getActivity()).mChannelName);
				}else { 
					mChannelView.setText(getActivity().getResources().getString(com.mm.logic.R.string.part_detail_link_device_no));
				}
			}

		}else { 
			mChannelView.setText(getActivity().getResources().getString(com.mm.logic.R.string.part_detail_link_device_no));
		}
		// Puts the cursor at the trimmed length. For "Door  " (length 6) the cursor lands at 4,
		// before the trailing spaces.
		mNameView.setSelection(mNameView.getText().toString().trim().length());
		mNameView.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			// Only clears the error once text is non-blank; the error itself is set by validate on
			// save.
			public void afterTextChanged(Editable s) {
				if (mNameView.getText().toString().trim().length() > 0) {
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
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle(View rootView){
		ImageView headLeft = (ImageView) rootView.findViewById(R.id.title_left_image);
		headLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		headLeft.setOnClickListener(this);
		TextView titleMiddle = (TextView) rootView.findViewById(R.id.title_center);
		titleMiddle.setText(getTypeName(mAlarmPart.getPartType()));
		ImageView rightImg = (ImageView) rootView.findViewById(R.id.title_right_image);
		rightImg.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setOnClickListener(this);
	}
	
	/**
	 * Maps part type codes to title strings. Codes 1, 2, 7 and any other unlisted value give an
	 * empty title.
	 */
	private String getTypeName(int which) {
		String name = "";
		Resources resources = MyApplication.getInstance().getResources(); 
		switch (which) { 
		case 0: 
			name = resources.getString(com.mm.logic.R.string.part_detail_red); 
			break; 
		case 3: 
			name = resources.getString(com.mm.logic.R.string.part_detail_remotecontrol); 
			break; 
		case 4: 
			name = resources.getString(com.mm.logic.R.string.part_detail_magnetomer); 
			break; 
		case 5: 
			name = resources.getString(com.mm.logic.R.string.part_detail_alarm); 
			break; 
		case 6: 
			name = resources.getString(com.mm.logic.R.string.part_detail_curtain_sensor); 
			break; 
		case 8:
			name = resources.getString(com.mm.logic.R.string.part_detail_smartlock); 
			break;
		case 9:
			name = resources.getString(com.mm.logic.R.string.part_detail_detect_area); 
			break;
		default: 
			break; 
		} 
		return name;
	}
	/**
	 * 输入信息校验
	 */
	private boolean validate() {
		// Checks run in order: blank first, then UIUtility.stringFilter on the trimmed name. On
		// failure, focus moves to the field and the error stays until text is typed.
		if (mNameView.getText().toString().trim().length() == 0) {
			mNameView.setError(getString(com.mm.logic.R.string.dev_msg_name_null));
			mNameView.requestFocus();
			return false;
		}else if(!UIUtility.stringFilter(mNameView.getText().toString().trim())){
			mNameView.setError(getString(com.mm.logic.R.string.common_name_invalid));
			mNameView.requestFocus();
			return false;
		}

		return true;
	}
	
	
	 private boolean checkWIFI() {
			ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifi != NetworkInfo.State.CONNECTED)
			{
				showToast(com.mm.logic.R.string.smartconfig_msg_no_wifi, 0);
				return false;
			}
			return true;
	 }
	
	@Override
	public void onClick(View v) {
		// A click that UIUtility flags as a fast double click is dropped before any case is
		// reached.
		if(UIUtility.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
			case R.id.title_left_image:
				getActivity().finish();
				break;
			case R.id.title_right_image:
				// Save applies only when validate passes, and stores the trimmed name.
				if(validate()){
					mAlarmPart.setName(mNameView.getText().toString().trim());
					// For type 5 only the name changes; the stored enable flag and link are left
					// as they were.
					if(mAlarmPart.getPartType() != 5){
						mAlarmPart.setEnable(mAlarmCheck.isSelected());
						mAlarmPart.setAssDeviceChannelId(mAssChannelID);
					}
					
					// This branch writes through AlarmPartManager only; no device task runs before
					// the activity finishes.
					AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
					showToast(getResources().getString(com.mm.logic.R.string.emap_save_success), 20000);
					getActivity().finish(); 
				}
				break;
			case R.id.part_edit_delete:
				new CommonAlertDialog.Builder(getActivity())
				.setMessage(com.mm.logic.R.string.dev_msg_delete)
				.setPositiveButton(com.mm.logic.R.string.common_confirm,new CommonAlertDialog.OnClickListener() {

					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						showProgressDialog(getResources().getString(com.mm.logic.R.string.common_msg_wait),false);
						// The device deletes the part by its serial. The progress dialog stays up
						// until onDelAlarmPartResult hides it.
						DelAlarmPartTask delAlarmPartTask = new DelAlarmPartTask(mCurAlarmbox, mAlarmPart.getSnName(), PartEditFragment.this);
						delAlarmPartTask.execute();
					}
				}).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;
			case R.id.part_edit_link_device_preview:
				// Preview needs a linked channel; otherwise it only shows a toast.
				if (mAssChannelID == 0) {
					showToast(getResources().getString(com.mm.logic.R.string.part_detail_select_link_device), 0);
				}else {
					PartDetailActivity partDetailActivity = (PartDetailActivity) getActivity();
					// Hands the current, unsaved edits to the host as a bundle under the same key
					// the fragment reads. The name here is untrimmed, unlike on save.
					mAlarmPart.setName(mNameView.getText().toString());
					mAlarmPart.setEnable(mAlarmCheck.isSelected());
					mAlarmPart.setAssDeviceChannelId(mAssChannelID);
					Bundle bundleEdit = new Bundle();
					bundleEdit.putSerializable("alarmPartInfo", mAlarmPart); 
					partDetailActivity.setBundle(bundleEdit);

					// The linked channel's device decides the content. Type 0 gets a preview
					// fragment keyed by channel id, type 1 gets a door fragment keyed by device
					// id, and a null device or any other type does nothing.
					Device device = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
					if (device != null && device.getType() == 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("channel_id", mAssChannelID);
						bundle.putBoolean("isPushAlarmBox", true);
						bundle.putBoolean("bool_param", true);
						bundle.putSerializable("alarm_device", mCurAlarmbox);
						Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(bundle);
						partDetailActivity.switchContent(fragment,device.getType());
					}else if(device != null && device.getType() == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("deviceId", device.getId());
						bundle.putBoolean("isPushAlarmBox", true);
						bundle.putBoolean("bool_param", true);
						bundle.putSerializable("alarm_device", mCurAlarmbox);
						Fragment  doorFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
						partDetailActivity.switchContent(doorFragment, device.getType());
					}					
				}
				break;
			case R.id.link_device_row:
				// Opens the picker with the current link preselected; its result comes back
				// through onActivityResult.
				Intent intent = new Intent(getActivity(), LinkDeviceListActivity.class);
				intent.putExtra("from", 2);
				intent.putExtra("channelID", mAssChannelID);
				startActivityForResult(intent, 1);
				break;
			case R.id.part_edit_alarm_enable:
				// Selected state before the change. The toggle is not flipped here; it flips only
				// after the config callbacks succeed.
				mCurAlarmEnable = v.isSelected();
				showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
				CFG_ALARMIN_INFO info = new CFG_ALARMIN_INFO();
				// Registers this fragment on the shared ConfigManager so that both
				// onGetNewDevConfigResult and OnSetNewDevConfigResult come back here.
				ConfigManager.instance().setCallback(this);
				ConfigManager.instance().getNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID(), "Alarm", info);
				break;
			case R.id.set_key_manager_layout:
				/*
				 * 查询配置信息
				 */
				showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
				// Looks up the lock by the part serial; onGetSmartLockInfoResult hides the dialog.
				GetSmartLockInfoTask task = new GetSmartLockInfoTask(mCurAlarmbox, this, mAlarmPart.getSnName());
				task.execute();
				break;
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. Any non-OK result or missing data clears the link to 0, so
		// backing out of the picker removes an existing link until the next pick.
		if (resultCode == Activity.RESULT_OK && data != null) {
			((PartDetailActivity) getActivity()).mChannelName = data.getStringExtra("channelName");
			mChannelView.setText(data.getStringExtra("channelName"));	
			mAssChannelID = data.getIntExtra("channelID", 0);
		}else {
			mChannelView.setText(getActivity().getResources().getString(com.mm.logic.R.string.part_detail_link_device_no));
			mAssChannelID = 0;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Ignores every message.
	 */
	@Override
	public void handleMessage(Message msg) {
		
	}


	@Override
	public void onDelAlarmPartResult(int result) {
		hindProgressDialog();
		// Result 0 means the device removed the part. The part's record and the messages for this
		// box serial and channel are then deleted, and the launching activity receives result
		// 0x98.
		if(0 == result){
			AlarmPartManager.instance().delAlarmPartBySn(mAlarmPart.getSnName().trim(), mAlarmPart.getAlarmboxsn().trim());
			MessagesManager.instance().deleteMessageByDeviceSNAndChannelNum(mAlarmPart.getAlarmboxsn().trim(), mAlarmPart.getChannelID());
			getActivity().setResult(0x98);
			getActivity().finish();
		}else {
			showToast(getResources().getString(com.mm.logic.R.string.part_detail_del_part_failed), 0);
		}
	}

	@Override
	public void onGetNewDevConfigResult(int result, int channelNum, Object data) {

		// Each early return hides the progress dialog. The write path leaves it showing until
		// OnSetNewDevConfigResult.
		if(result != 0 ){
			hindProgressDialog();
			String error = ErrorHelper.getError(result, getActivity());
			showToast(error, 0);
			return;
		}
		if(!(data instanceof CFG_ALARMIN_INFO)){
			hindProgressDialog();
			showToast(com.mm.logic.R.string.common_connect_failed, 0);
			return;
		}
		CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) data;
		// A write happens only when the device matches the state shown at click time. Shown true
		// and device true: false is written, and the toggle changes once the write succeeds. Shown
		// true but device already false: nothing is written, and the toggle and record just take
		// false.
		if (mCurAlarmEnable == info.stuEventHandler.bAlarmBellEn) {
			info.stuEventHandler.bAlarmBellEn = mCurAlarmEnable ? false : true;
			ConfigManager.instance().setNewDevConfigAsync(mCurAlarmbox, mAlarmPart.getChannelID(), "Alarm", info);
		}else {
			hindProgressDialog();
			mAlarmCheck.setSelected(!mCurAlarmEnable);
			mAlarmPart.setEnable(mCurAlarmEnable ? false : true);
			AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
		}
	
	}

	@Override
	public void OnSetNewDevConfigResult(int result) {
		// Dialog hidden for both outcomes. On failure the toggle and stored part stay as they
		// were.
		hindProgressDialog();
		if(result != 0){
			String error = ErrorHelper.getError(result, getActivity());
			showToast(error, 0);
			return;
		}else{
			// Same update as the no-write branch of onGetNewDevConfigResult, so both paths end
			// with the toggle, record and device flag agreeing.
			mAlarmCheck.setSelected(!mCurAlarmEnable);
			mAlarmPart.setEnable(mCurAlarmEnable ? false : true);
			AlarmPartManager.instance().updateAlarmPart(mAlarmPart);
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
		}
	}

	@Override
	public void OnQueryNewSystemInfoResult(int result, int channelNum, Object outObject) {
		// The new-system-info query result is not used here.
		return;
	}
	
	@Override
	public void onQueryAlarmStateResult(int result, Object outObject) {
		// Only a successful CFG_ALARMIN_INFO result syncs the toggle. The part object is updated
		// in memory but not written to AlarmPartManager until a save.
		if (result == 0 && outObject instanceof CFG_ALARMIN_INFO) {
			CFG_ALARMIN_INFO info = (CFG_ALARMIN_INFO) outObject;
			mAlarmCheck.setSelected(info.stuEventHandler.bAlarmBellEn);
			mAlarmPart.setEnable(info.stuEventHandler.bAlarmBellEn);
		}
		
	}

	@Override
	public void onGetSmartLockInfoResult(int result, NET_OUT_GET_SMART_LOCK_REGISTER_INFO outGetParam) {
		// The key manager opens only on success, carrying whatever outGetParam holds.
		hindProgressDialog();
		if (result != 0) {
			String error = ErrorHelper.getError(result, getActivity());
			showToast(error, 0);
			return;
		}
		Intent intentKeyManager = new Intent();
		intentKeyManager.setClass(getActivity(), KeyManagerActivity.class);
		intentKeyManager.putExtra("outGetParam", outGetParam);
		intentKeyManager.putExtra("device", mCurAlarmbox);
		intentKeyManager.putExtra("partSN", mAlarmPart.getSnName());
		startActivity(intentKeyManager);
	}
}
