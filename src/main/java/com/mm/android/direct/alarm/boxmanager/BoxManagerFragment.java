/*
 * Manages the list of alarm boxes and two modes for it. In normal mode the list uses
 * AlarmBoxAdapter and offers search, add, delete, config and edit. Pressing create_card switches
 * to card mode. There the list uses a fresh AlarmDeviceCardSelectAdapter, and the chosen devices
 * are encoded into a QR string shown by QRCodeActivity. Search text goes to BoxManagerController
 * as a TextWatcher, and the controller calls back into onChangeLikeStr. Deleting runs the database
 * and push cleanup on a worker thread, then updates the UI on the main thread.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.buss.commonmodule.device.DeviceModule;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxManagerFragment extends BaseFragment implements View.OnClickListener, AlarmBoxAdapter.AlarmboxActionListener, BoxManagerController.BoxManagerCallBack {


	/**
	 * Created in onCreate, which runs before onCreateView, so it exists when initView registers it
	 * as the search text watcher.
	 */
	private BoxManagerController mBoxManagerController;
	PullToRefreshListView mListView;
	AlarmBoxAdapter mAdapter;
	/**
	 * Set from an adapter position by delete, config and edit; the delete worker thread reads it
	 * when it runs.
	 */
	AlarmBoxDevice mCurAlarmBox;
	LinearLayout mNoInfoView;
	ImageView mAddView;
	Activity mActivity;
	private EditText mDeviceSearchEdit;
	private View mDeviceSearchSearch;
	private View mDeviceSearchNormal;
	private View mDeviceSearchCancel;
	View mCardTitle;
	ImageView mDeviceCardTitleLeftBtn;
	ImageView mDeviceCardTitleRightBtn;
	View mCreateCard;
	/**
	 * True while the list shows mSelectAdapter. Together with mCardTitle's visibility, it picks
	 * which create_card branch runs.
	 */
	boolean isDeviceCardMode = false;
	/**
	 * A new instance is built each time card mode is entered, so selections do not carry over.
	 */
	AlarmDeviceCardSelectAdapter mSelectAdapter;
	
	private View view;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBoxManagerController = new BoxManagerController(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.alarm_boxmanager, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes before showTips so the empty check sees current data.
		mAdapter.refreshData();
		showTips();
		// Resets the search bar and clears its text each time the fragment resumes.
		initSearchLayout();
	}
	
	@Override
	public void handleMessage(Message msg) {

		
	}
	
	
	

	
	private void initView(View view){
		
		mCardTitle = (View) view.findViewById(R.id.alarm_device_card_title);
		TextView deviceCardTitleText = (TextView) view.findViewById(R.id.title_center);
		deviceCardTitleText.setText(getString(com.mm.logic.R.string.dev_device_card_title));
		mDeviceCardTitleLeftBtn = (ImageView) view.findViewById(R.id.title_left_image);
		mDeviceCardTitleLeftBtn.setBackgroundResource(com.mm.logic.R.drawable.door_palyback_title_cancel);
		mDeviceCardTitleRightBtn = (ImageView) view.findViewById(R.id.title_right_image);
		mDeviceCardTitleRightBtn.setVisibility(View.VISIBLE);
		
		// Leaves card mode without creating a card. It restores the host title, the normal
		// adapter, the create button and the search entry.
		mDeviceCardTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AlarmActivity)getActivity()).showTitle();
				mCardTitle.setVisibility(View.GONE);
				isDeviceCardMode = false;
				mListView.setAdapter(mAdapter);
				mCreateCard.setEnabled(true);
				mCreateCard.clearAnimation();
				mDeviceSearchNormal.setClickable(true);
			}
		});
		
		mDeviceCardTitleRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button's selected state means all rows are selected. Pressing it then clears
				// every row and dims and disables create_card; otherwise it selects all rows and
				// enables create_card.
				if (mDeviceCardTitleRightBtn.isSelected()) {
					mDeviceCardTitleRightBtn.setSelected(false);
					mDeviceCardTitleRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
					mSelectAdapter.changeAllSelected(false);
					mCreateCard.setEnabled(false);
					mCreateCard.setAnimation(UIUtility.changeAlpha());
				} else {
					mDeviceCardTitleRightBtn.setSelected(true);
					mDeviceCardTitleRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
					mSelectAdapter.changeAllSelected(true);
					mCreateCard.setEnabled(true);
					mCreateCard.clearAnimation();
				}
				
			}
		});
		
		mActivity = getActivity();
		mListView = (PullToRefreshListView) view.findViewById(R.id.alarmBox_list);
		mNoInfoView = (LinearLayout) view.findViewById(R.id.alarmbox_no_info);
		mAddView = (ImageView) view.findViewById(R.id.add_btn);
		mCreateCard = (View) view.findViewById(R.id.create_card);
		mAddView.setOnClickListener(this);
		mCreateCard.setOnClickListener(this);
		mAdapter = new AlarmBoxAdapter(getActivity(), this, mListView);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				
				if (isDeviceCardMode && mSelectAdapter != null) {
					// the pull-to-refresh header occupies position 0
					mSelectAdapter.updateSelectItem(position-1);
					// Re-syncs the select-all button with the real state. For example, unticking
					// one of three ticked rows makes it unselected.
					boolean isAllSelected = mSelectAdapter.getIsAllSelected();
					
					mDeviceCardTitleRightBtn.setSelected(isAllSelected);
					if (isAllSelected) {
						mDeviceCardTitleRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
					} else {
						mDeviceCardTitleRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
					}
					// create_card stays enabled only while at least one row is selected; when
					// disabled, it is dimmed with the alpha animation.
					if (mSelectAdapter.getSeletedList().size() > 0) {
						mCreateCard.setEnabled(true);
						mCreateCard.clearAnimation();
					} else {
						mCreateCard.setEnabled(false);
						mCreateCard.setAnimation(UIUtility.changeAlpha());
					}
				}
				
			}
        });
		
		mDeviceSearchNormal = view.findViewById(R.id.device_search_normal);
		mDeviceSearchNormal.setOnClickListener(this);
		mDeviceSearchSearch = view.findViewById(R.id.device_search_search);
		mDeviceSearchCancel = view.findViewById(R.id.device_search_cancel);
		mDeviceSearchCancel.setOnClickListener(this);
		mDeviceSearchEdit = (EditText) view.findViewById(R.id.device_search_search_edit);
		// The controller watches the text and reports the filter through onChangeLikeStr.
		mDeviceSearchEdit.addTextChangedListener(mBoxManagerController);
	}
	
	private void initSearchLayout() {
		// Restores the normal, non-search layout and hides the keyboard.
		mCreateCard.setVisibility(View.VISIBLE);
		mDeviceSearchSearch.setVisibility(View.GONE);
		mDeviceSearchNormal.setVisibility(View.VISIBLE);
		mDeviceSearchCancel.setVisibility(View.GONE);
		mDeviceSearchEdit.setText("");
		hindSoftKeyboard();
	}
	
	private void showTips(){
		if(mAdapter.getCount() == 0){
			// When the list is empty, the list is removed and the no-info view is set INVISIBLE,
			// so it keeps its space but is not drawn.
			mNoInfoView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			mNoInfoView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 comes from the add screen; on OK, the tips are recomputed.
		if(requestCode == 111 && resultCode == Activity.RESULT_OK){
			showTips();
		}
		
		// Request 300 comes from the QR screen; on any result code, the select-all button is reset
		// to unselected.
		if (requestCode == 300) {
			mDeviceCardTitleRightBtn.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening search hides create_card, so card mode cannot start while the search bar is
		// open.
		case R.id.device_search_normal:
			mDeviceSearchSearch.setVisibility(View.VISIBLE);
			mDeviceSearchNormal.setVisibility(View.GONE);
			mDeviceSearchCancel.setVisibility(View.VISIBLE);
			mDeviceSearchEdit.requestFocus();
			mCreateCard.setVisibility(View.GONE);
			showInputMethod();
			break;
		case R.id.device_search_cancel:
			mDeviceSearchSearch.setVisibility(View.GONE);
			mDeviceSearchNormal.setVisibility(View.VISIBLE);
			mDeviceSearchCancel.setVisibility(View.GONE);
			mDeviceSearchEdit.setText("");
			mCreateCard.setVisibility(View.VISIBLE);
			hindSoftKeyboard();
			// Reloads the unfiltered list after clearing the search text.
			mAdapter.refreshData();
			break;
			
        case R.id.create_card:
        	
        	// The first press enters card mode. It hides the host title, swaps in a fresh select
        	// adapter, disables create_card until something is selected, and blocks opening
        	// search.
        	if (mCardTitle.getVisibility() == View.GONE && !isDeviceCardMode) {
        		isDeviceCardMode = true;
        		((AlarmActivity)getActivity()).hideTitle();
        		mCardTitle.setVisibility(View.VISIBLE);
        		mSelectAdapter = new AlarmDeviceCardSelectAdapter(getActivity());
        		mListView.setAdapter(mSelectAdapter);
        		mCreateCard.setEnabled(false);
        		mCreateCard.setAnimation(UIUtility.changeAlpha());
        		mDeviceSearchNormal.setClickable(false);
			} else if (mCardTitle.getVisibility() == View.VISIBLE && isDeviceCardMode) {
				// Selected positions are mapped into a freshly loaded getAllDevice(2) list. This
				// relies on that list having the same order and size as when mSelectAdapter was
				// built.
				ArrayList<Integer> deviceIds = mSelectAdapter.getSeletedList();
        		List<Device> alarmBoxes = DeviceManager.instance().getAllDevice(2);
        		if (!deviceIds.isEmpty()) {
        			// Allows at most 10 devices. With 11 selected, it shows a toast and returns,
        			// staying in card mode with the selection kept.
        			if(deviceIds.size()>10){  
        	        	showToast(com.mm.logic.R.string.dev_ouput_max, Toast.LENGTH_SHORT);
        	        	return;
        	         }
        			((AlarmActivity)getActivity()).showTitle();
        			mCardTitle.setVisibility(View.GONE);
        			isDeviceCardMode = false;
        			mListView.setAdapter(mAdapter);
        			mCreateCard.setEnabled(true);
            		mCreateCard.clearAnimation();
            		mDeviceSearchNormal.setClickable(true);
        			
        			ArrayList<Device> encodeDevices = new ArrayList<Device>();
        			for (int i = 0 ; i < deviceIds.size(); i++) {
        				encodeDevices.add(alarmBoxes.get(deviceIds.get(i)));
        			}
        			// The encoded string travels to QRCodeActivity as the "encodeResult" extra,
        			// and request 300 is handled in onActivityResult.
        			String encodeResult = DeviceModule.instance().creatQRCodeString(encodeDevices, "");
            		Intent intent2 = new Intent(getActivity(),QRCodeActivity.class);
            		intent2.putExtra("encodeResult", encodeResult);
            		startActivityForResult(intent2, 300);
        		}
			}
        	
        	
			break;
		case R.id.add_btn:
			Intent init = new Intent(getActivity(), AddAlarmBoxActivity.class);
			// Request code 111 lets onActivityResult refresh the tips when the add screen returns
			// OK.
			startActivityForResult(init, 111);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs on the delete worker thread. Only when a push registration id exists does it call
	 * startPushAlarmCfg and then release the login keyed by the device id as a string. The name
	 * argument is the package name with dots replaced, so "a.b.c" becomes "a_b_c_alarmbox". With a
	 * null token, neither step runs.
	 */
	public void stopPush(final AlarmBoxDevice alarmBox, final long handle) {
		String token = PushHelper.instance().getRegisterID(getActivity());
		if(null != token) {
			PushHelper.instance().startPushAlarmCfg(handle,
					token, getActivity().getPackageName().replace(".", "_") + "_alarmbox", 1000L, new HashMap<>(),
					alarmBox.getUid(), alarmBox.getDeviceName(), 2);
			LoginManager.instance().release(String.valueOf(alarmBox.getId()));
		}	
	}
	

	@Override
	public void deleteAlarmbox(int pos) {
		hindSoftKeyboard();
		// The position comes from the adapter's row callback, and the cast expects an
		// AlarmBoxDevice item.
		mCurAlarmBox = (AlarmBoxDevice)mAdapter.getItem(pos);
		CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mActivity);
		builder.setMessage(com.mm.logic.R.string.device_delete_push_cancel);
		builder.setPositiveButton(com.mm.logic.R.string.common_title_del, new CommonAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(final CommonAlertDialog dialog, int whichButton) {
				// The progress dialog shown here is hidden in the main-thread callback once the
				// deletion finishes.
				showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
				// Keeps push, login and database work off the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Push cleanup runs only for devices whose isAlarm flag is set, using
						// their current login handle.
						if(mCurAlarmBox.isAlarm()){
							LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurAlarmBox);
							stopPush(mCurAlarmBox, loginHandle.handle);
						}
						DeviceManager.instance().delDeviceById(mCurAlarmBox.getId());
						// The device row is removed by id, while the alarm parts and messages are
						// removed by the getIp value.
						AlarmPartManager.instance().delAllAlarmPart(mCurAlarmBox.getIp());
						MessagesManager.instance().deleteMessageByDeviceSN(mCurAlarmBox.getIp());
						final Activity activity = getActivity();
						// If the fragment is detached by the time the work ends, the UI update is
						// skipped entirely.
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								((AlarmActivity)activity).updateCureDevice(mCurAlarmBox.getId());
								mAdapter.refreshData();
								showTips();
								hindProgressDialog();
							}
						});
					}
				}).start();
				
			}
			
		});
		
		builder.setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
			
			@Override
			public void onClick(CommonAlertDialog dialog, int whichButton) {
				// Cancelling reloads the list before closing the dialog.
				mAdapter.refreshData();
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	@Override
	public void configAlarmbox(int pos) {
		mCurAlarmBox = (AlarmBoxDevice)mAdapter.getItem(pos);
		Intent intent = new Intent(getActivity(), AlarmBoxConfigActivity.class);
		// Passes the whole device object, while editAlarmbox passes separate fields.
		intent.putExtra("device",mCurAlarmBox);
		startActivity(intent);
	}
	
	@Override
	public void editAlarmbox(int pos) {
		hindSoftKeyboard();
		mCurAlarmBox = (AlarmBoxDevice)mAdapter.getItem(pos);
		Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
		// The detail screen receives name, serial (getIp), id and type as separate extras, with
		// action set to 0.
		intent.putExtra("name", mCurAlarmBox.getDeviceName());
		intent.putExtra("sn", mCurAlarmBox.getIp());
		intent.putExtra("id", mCurAlarmBox.getId());
		intent.putExtra("type", mCurAlarmBox.getDeviceType());
		intent.putExtra("action", 0);
		startActivity(intent);
	}
	
	@Override
	public void dissmisSoftKey() {
		hindSoftKeyboard();
		
	}

	@Override
	public void onChangeLikeStr(String likeStr) {
		// Filters the box list by the search text; the call is ignored if the adapter has not been
		// created.
		if (mAdapter != null) {
			mAdapter.refreshSearchData(likeStr);
		}
	}

	
}
