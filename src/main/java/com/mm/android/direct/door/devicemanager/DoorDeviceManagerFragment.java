/*
 * Shows the stored door devices in a list where the user can filter them by name, open a popup on
 * a row to rename or delete that device, or switch to a card mode that encodes the chosen devices
 * into a QR code string for QRCodeActivity. The device list is reloaded from DeviceManager when
 * the fragment is created and on each resume. It is then pushed into both adapters, so positions
 * picked in card mode index into mDevices. Search clicks and text changes go to
 * DoorDeviceManagerController, which is built with this fragment as its DoorDeviceManagerCallBack.
 * The callback methods at the end switch the search bar and refill the list. Deleting a device
 * removes its channels, push records and messages, and when the device is push-subscribed it first
 * asks the device to stop pushing, on a worker thread.
 */
package com.mm.android.direct.door.devicemanager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorDeviceConnectTypeActivity;
import com.mm.android.direct.door.DoorPreviewFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.nameSolution.INameSolution;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.buss.commonmodule.device.DeviceModule;
import com.mm.buss.commonmodule.push.PushConfigServer;

import java.util.ArrayList;
import java.util.List;

public class DoorDeviceManagerFragment extends BaseFragment implements
		DoorDeviceManagerCallBack {

	/**
	 * Receives clicks from the search bar and its cancel button, and text changes from the search
	 * field. It is created anew each time initData runs.
	 */
	private DoorDeviceManagerController mDoorDeviceManagerController;
	private View mTitleView;
	private ImageView mTitleLeftBtn;
	private ImageView mTitleRightBtn;

	private View mDeviceCardTitleView;
	private ImageView mDeviceCardTitleLeftBtn;
	private ImageView mDeviceCardTitleRightBtn;

	private View mDeviceCardCreateBtn;
	private View mDeviceCardCreateLayout;
	
	private View mDeviceSearchNormal;
	private View mDeviceSearchSearch;
	private View mDeviceSearchCancel;
	private EditText mDeviceSearchEdit;

	private ListView mDoorDeviceList;
	/**
	 * Replaced on every initData call. Indexes returned by the card adapter's selection refer to
	 * this list, so it must match what the card list shows.
	 */
	private List<Device> mDevices;
	private DoorDeviceManagerAdapter mDoorDeviceManagerAdapter;

	private ListView mDoorDeviceCardList;
	private DoorDeviceCardSelectAdapter mDoorDeviceCardSelectAdapter;

	/**
	 * Device whose popup was opened last. Both the rename and delete actions read it, so it must
	 * be set before the popup is shown.
	 */
	private Device mSelectDevice;

	/**
	 * Created lazily on the first row click and reused afterwards.
	 */
	private PopupWindow mDetailWoWindow;

	/**
	 * When true, the card list and card title are visible, and the create button builds a QR code
	 * instead of entering card mode.
	 */
	private boolean mIsDeviceCardMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestedOrientation(false);
		// Loads the devices before onCreateView so the adapters built there have a list to show.
		initData();
	}
	
	@Override
	public void onResume() {
		// Reloads on each resume so devices added or renamed in activities started from here
		// appear when the user returns. The search bar is also reset to its idle state.
		updateDevices();
		initSetSearchUI();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.door_device_manager, container,
				false);
		initUI(view);
		return view;
	}

	@Override
	public void onDestroy() {
		// Dismisses the popup if it is still open, so it does not outlive the fragment.
		if (mDetailWoWindow != null) {
			if (mDetailWoWindow.isShowing()) {
				mDetailWoWindow.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1000 opens the preview fragment with the returned extras, unless the extra
		// "back_device_list" equals "true". A missing extra also leads to the preview.
		if (resultCode == 1000) {
			if (data != null) {
				String isBackDeviceList = data
						.getStringExtra("back_device_list");
				if (isBackDeviceList == null
						|| !isBackDeviceList
								.equals("true")) {
					Fragment doorPreviewFragment = new DoorPreviewFragment();
					doorPreviewFragment.setArguments(data.getExtras());
					if ((getActivity() instanceof DoorActivity)) {
						((DoorActivity) getActivity()).switchFragment(
								doorPreviewFragment, R.id.content);
					}
					DoorActivity.instance.setSelectedMenu(0, 0);
				}
			}
		}
		// Request code 300 is the QR code activity started in card mode; returning from it always
		// leaves card mode and re-enables the search bar.
		if (requestCode == 300) {
			mDeviceSearchNormal.setClickable(true);
			goDeviceCardMode(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData() {
		// The same argument 1 is passed to the name search query, so both lists come from the same
		// set of devices.
		mDevices = DeviceManager.instance().getAllDevice(1);
		mDoorDeviceManagerController = new DoorDeviceManagerController(this);
	}

	private void initUI(View view) {
		initTitle(view);
		initSearchUI(view);
		mDeviceCardCreateLayout = view.findViewById(R.id.door_device_card_layout);
		mDeviceCardCreateBtn = view.findViewById(R.id.door_device_card_layout_btn);
		mDeviceCardCreateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button has two roles. Outside card mode it enters card mode and blocks the
				// search bar; inside card mode it turns the selection into a QR code.
				if (mIsDeviceCardMode) {
					ArrayList<Integer> deviceIds = mDoorDeviceCardSelectAdapter
							.getSeletedList();
					if (!deviceIds.isEmpty()) {
						// More than ten selected devices only shows a toast; for example, 11
						// selections start nothing. An empty selection does nothing at all.
						if (deviceIds.size() > 10) {
							showToast(com.mm.logic.R.string.dev_ouput_max, 0);
						} else {
							ArrayList<Device> devices = new ArrayList<Device>();
							for (int i = 0; i < deviceIds.size(); i++) {
								// Selected entries are positions in mDevices, so the devices are
								// encoded in the order the adapter returns them.
								devices.add(mDevices.get(deviceIds.get(i)));
							}
							String encodeResult = DeviceModule.instance()
									.creatQRCodeString(devices, "");
							Intent intent = new Intent(getActivity(),
									QRCodeActivity.class);
							intent.putExtra("encodeResult", encodeResult);
							startActivityForResult(intent, 300);
						}
					}
				} else {
					mDeviceSearchNormal.setClickable(false);
					goDeviceCardMode(true);
				}
			}
		});
		mDoorDeviceList = (ListView) view.findViewById(R.id.door_device_list);
		mDoorDeviceManagerAdapter = new DoorDeviceManagerAdapter(mDevices,
				getActivity());
		mDoorDeviceList.setAdapter(mDoorDeviceManagerAdapter);
		mDoorDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDeviceSearchEdit.clearFocus();
				hindSoftKeyboard();
				mSelectDevice = (Device) mDoorDeviceManagerAdapter
						.getItem(position);
				// The popup is built on first use. After that it is only shown again, with
				// mSelectDevice already updated.
				if (mDetailWoWindow == null)
					initDetailMenuWindow();
				// show the menu below the item, or above it when there is no room below
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				// The menu sits below the row unless its bottom would run past the screen, and
				// then it moves above the row. Example: screen 1920, row top 1700 and height 150,
				// with dip2px giving 180 for the menu and 30 for the offset. Then pop_y = 1850 >
				// 1920 − 180 = 1740, so pop_y becomes 1700 − 180 + 30 = 1550.
				int screenHeight = display.getHeight();
				int[] location = new int[2];
				view.getLocationInWindow(location);
				int verticalOffset = UIUtility.dip2px(getActivity(), 10);
				int menuHeight = UIUtility.dip2px(getActivity(), 60);
				int pop_y = location[1] + view.getHeight();
				boolean direction = (pop_y > screenHeight - menuHeight) ? false
						: true;
				if (!direction) {
					pop_y = location[1] - menuHeight + verticalOffset;
				}
				mDetailWoWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
						0, pop_y);
				// Marks the row whose menu is open; the popup's dismiss listener resets it to -1.
				mDoorDeviceManagerAdapter
						.setOpenPosition(position);
			}
		});

		mDoorDeviceCardList = (ListView) view
				.findViewById(R.id.door_device_card_list);
		mDoorDeviceCardSelectAdapter = new DoorDeviceCardSelectAdapter(
				mDevices, getActivity());
		mDoorDeviceCardList.setAdapter(mDoorDeviceCardSelectAdapter);
		mDoorDeviceCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tapped row, then matches the select-all button's selected state and
				// icon to the adapter. The create button stays enabled only while at least one row
				// is selected; when disabled it gets the alpha animation.
				mDoorDeviceCardSelectAdapter.updateSelectItem(position);
				boolean isAllSelected = mDoorDeviceCardSelectAdapter
						.getIsAllSelected();
				mDeviceCardTitleRightBtn.setSelected(isAllSelected);
				if (isAllSelected) {
					mDeviceCardTitleRightBtn
							.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
				} else {
					mDeviceCardTitleRightBtn
							.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
				}
				if (mDoorDeviceCardSelectAdapter.getSeletedList().size() > 0){
					mDeviceCardCreateBtn.setEnabled(true);
					mDeviceCardCreateBtn.clearAnimation();
				}else {
					mDeviceCardCreateBtn.setEnabled(false);
					mDeviceCardCreateBtn.setAnimation(UIUtility.changeAlpha());
				}
			}
		});
	}

	private void initTitle(View view) {
		mTitleView = view.findViewById(R.id.door_device_real_title);
		TextView titleText = (TextView) mTitleView
				.findViewById(R.id.title_center);
		titleText.setText(getString(com.mm.logic.R.string.fun_dev_manage));
		mTitleLeftBtn = (ImageView) mTitleView
				.findViewById(R.id.title_left_image);
		mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtility.showLeftMainMenu(DoorDeviceManagerFragment.this);
			}
		});
		mTitleRightBtn = (ImageView) mTitleView
				.findViewById(R.id.title_right_image);
		mTitleRightBtn.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
		mTitleRightBtn.setVisibility(View.VISIBLE);
		mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DoorDeviceConnectTypeActivity.class);
				// Request code 8 has no branch in onActivityResult; the new device appears through
				// the reload in onResume.
				startActivityForResult(intent, 8);
			}
		});

		mDeviceCardTitleView = view.findViewById(R.id.door_device_card_title);
		TextView deviceCardTitleText = (TextView) mDeviceCardTitleView
				.findViewById(R.id.title_center);
		deviceCardTitleText.setText(getString(com.mm.logic.R.string.dev_device_card_title));
		mDeviceCardTitleLeftBtn = (ImageView) mDeviceCardTitleView
				.findViewById(R.id.title_left_image);
		mDeviceCardTitleLeftBtn
				.setBackgroundResource(com.mm.logic.R.drawable.door_palyback_title_cancel);
		mDeviceCardTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves card mode without creating anything. The search bar becomes clickable
				// again and all selections are cleared.
				mDeviceSearchNormal.setClickable(true);
				goDeviceCardMode(false);
			}
		});
		mDeviceCardTitleRightBtn = (ImageView) mDeviceCardTitleView
				.findViewById(R.id.title_right_image);
		mDeviceCardTitleRightBtn.setVisibility(View.VISIBLE);
		mDeviceCardTitleRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's selected state means "all selected". Tapping it flips every row to
				// the opposite state and enables or disables the create button to match.
				if (mDeviceCardTitleRightBtn.isSelected()) {
					mDeviceCardTitleRightBtn.setSelected(false);
					mDeviceCardTitleRightBtn
							.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
					mDoorDeviceCardSelectAdapter.changeAllSelected(false);
					mDeviceCardCreateBtn.setEnabled(false);
					mDeviceCardCreateBtn.setAnimation(UIUtility.changeAlpha());
				} else {
					mDeviceCardTitleRightBtn.setSelected(true);
					mDeviceCardTitleRightBtn
							.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
					mDoorDeviceCardSelectAdapter.changeAllSelected(true);
					mDeviceCardCreateBtn.setEnabled(true);
					mDeviceCardCreateBtn.clearAnimation();
				}
			}
		});
	}

	private void initSearchUI(View view) {
		mDeviceSearchNormal = view.findViewById(R.id.device_search_normal);
		// The controller is the click listener for both search views and the text watcher for the
		// field, so every search action passes through it.
		mDeviceSearchNormal.setOnClickListener(mDoorDeviceManagerController);
		mDeviceSearchSearch = view.findViewById(R.id.device_search_search);
		mDeviceSearchCancel = view.findViewById(R.id.device_search_cancel);
		mDeviceSearchCancel.setOnClickListener(mDoorDeviceManagerController);
		mDeviceSearchEdit = (EditText) view.findViewById(R.id.device_search_search_edit);
		mDeviceSearchEdit.addTextChangedListener(mDoorDeviceManagerController);
	}
	
	/**
	 * Puts the search bar back to idle on each resume. Clearing the text can fire the controller's
	 * text watcher.
	 */
	private void initSetSearchUI() {
		mDeviceCardCreateLayout.setVisibility(View.VISIBLE);
		mDeviceSearchSearch.setVisibility(View.GONE);
		mDeviceSearchNormal.setVisibility(View.VISIBLE);
		mDeviceSearchCancel.setVisibility(View.GONE);
		mDeviceSearchEdit.setText("");
		hindSoftKeyboard();
	}
	
	/**
	 * The null checks cover calls made before onCreateView has built the adapters. Both adapters
	 * get the same fresh list.
	 */
	private void updateDevices() {
		initData();
		if (mDoorDeviceManagerAdapter != null) {
			mDoorDeviceManagerAdapter.updateDevices(mDevices);
		}
		if (mDoorDeviceCardSelectAdapter != null) {
			mDoorDeviceCardSelectAdapter.updateDevices(mDevices);
		}
	}

	/**
	 * Swaps the normal title and list for the card title and list. Entering card mode disables the
	 * create button until a row is picked. Leaving re-enables it and clears all card selections so
	 * the next visit starts empty.
	 */
	private void goDeviceCardMode(boolean state) {
		mIsDeviceCardMode = state;
		if (state) {
			mTitleView.setVisibility(View.GONE);
			mDoorDeviceList.setVisibility(View.GONE);
			mDoorDeviceCardList.setVisibility(View.VISIBLE);
			mDeviceCardTitleView.setVisibility(View.VISIBLE);
			mDeviceCardCreateBtn.setEnabled(false);
			mDeviceCardCreateBtn.setAnimation(UIUtility.changeAlpha());
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mDoorDeviceList.setVisibility(View.VISIBLE);
			mDoorDeviceCardList.setVisibility(View.GONE);
			mDeviceCardTitleView.setVisibility(View.GONE);
			mDeviceCardCreateBtn.setEnabled(true);
			mDeviceCardCreateBtn.clearAnimation();
			mDoorDeviceCardSelectAdapter.changeAllSelected(false);
		}
	}

	private void initDetailMenuWindow() {
		View contentView = android.view.View.inflate(getActivity(),
				R.layout.door_device_manager_menu, null);
		// Full width, wrapped height. A non-null background together with focusable lets outside
		// touches and the back key dismiss the popup, and dismissal clears the row highlight.
		mDetailWoWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDetailWoWindow.setBackgroundDrawable(new BitmapDrawable());
		mDetailWoWindow.setFocusable(true);
		mDetailWoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mDoorDeviceManagerAdapter
						.setOpenPosition(-1);
			}
		});
		LinearLayout channelEdit = (LinearLayout) contentView
				.findViewById(R.id.door_devicemanager_rename);
		channelEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("type", "edit");
				// The detail screen gets "edit" mode, the device id and the current name. It is
				// started with request code 8, so the list refreshes through onResume.
				intent.putExtra("id", mSelectDevice.getId());
				intent.putExtra("name", mSelectDevice.getDeviceName());
				intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
				startActivityForResult(intent, 8);
				mDetailWoWindow.dismiss();
			}
		});
		LinearLayout deleteDev = (LinearLayout) contentView
				.findViewById(R.id.door_devicemanager_delete);
		deleteDev.setOnClickListener(new DeleteListener());
	}

	/**
	 * Asks for confirmation before deleting mSelectDevice. Cancelling only closes the dialog and
	 * the popup.
	 */
	private class DeleteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new CommonAlertDialog.Builder(DoorDeviceManagerFragment.this.getActivity())
					.setMessage(com.mm.logic.R.string.device_delete_push_cancel)
					.setCancelable(false)
					.setPositiveButton(com.mm.logic.R.string.common_title_del,
							new CommonAlertDialog.OnClickListener() {
								@Override
								public void onClick(CommonAlertDialog dlg,
										int id) {
									// A push-subscribed device is first told to stop pushing to
									// this app's Firebase token on a worker thread. The local
									// records are then removed on the UI thread. Deletion goes
									// ahead whatever stopPushAlarm returns.
									boolean state = PushManager.instance()
											.isDeviceSubscribed(
													mSelectDevice.getId());
									if (state) {
										showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait),
												false);
										// The token is read on the UI thread before the worker
										// starts, and the worker reads it as a final local.
										final String REGISITERID = FirebaseInstanceId
												.getInstance().getToken();
										new Thread() {
											public void run() {
												final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mSelectDevice);
												final long handle = loginHandle.handle;
												IN_PushAlarmStop inParam = new IN_PushAlarmStop();
												inParam.strRegisterID = REGISITERID;
												if (PushConfigServer
														.instance()
														.stopPushAlarm(handle,
																inParam) == 0) {
												}
												// Database deletions and the list refresh are posted
												// to the UI thread. The worker then logs out and
												// hides the progress dialog without waiting, so
												// those steps may run before the posted deletion.
												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DeviceManager.instance().delDeviceById(mSelectDevice.getId());
														ChannelManager.instance().deleteChannelsByDid(mSelectDevice.getId());
														PushManager.instance().delPushByDeviceId(mSelectDevice.getId());
														DoorMessageManager.instance()
																.deleteMsgsByDeviceId(getActivity(),
																		mSelectDevice.getId());
														updateDevices();
													}
												});
												LoginModule.instance().logOut(
														mSelectDevice.getId());
												hindProgressDialog();
											}
										}.start();
									} else {
										// Without a push subscription, only the logout and the
										// pre-login removal run on a worker thread. The local
										// records are deleted at once on the UI thread.
										new Thread() {
											public void run() {
												LoginModule.instance().logOut(
														mSelectDevice.getId());
												INameSolution
														.instance()
														.deletePreLoginDevice(
																String.valueOf(mSelectDevice
																		.getId()));
											}
										}.start();
										DeviceManager.instance()
												.delDeviceById(
														mSelectDevice.getId());
										ChannelManager.instance()
												.deleteChannelsByDid(
														mSelectDevice.getId());
										PushManager.instance()
												.delPushByDeviceId(
														mSelectDevice.getId());
										DoorMessageManager.instance()
												.deleteMsgsByDeviceId(
														getActivity(),
														mSelectDevice.getId());
										updateDevices();
									}
									// The popup closes as soon as deletion starts, in both
									// branches, even while the subscribed case is still working in
									// the background.
									mDetailWoWindow.dismiss();
								}
							})
					.setNegativeButton(com.mm.logic.R.string.common_cancel,
							new CommonAlertDialog.OnClickListener() {
								@Override
								public void onClick(CommonAlertDialog dlg,
										int which) {
									dlg.dismiss();
									mDetailWoWindow.dismiss();
								}
							}).show();
		}
	}

	@Override
	public void onDeviceSearchNormalClick() {
		// Shows the editable search field and hides the card-mode entry, so card mode cannot be
		// entered while a search is active.
		mDeviceSearchSearch.setVisibility(View.VISIBLE);
		mDeviceSearchNormal.setVisibility(View.GONE);
		mDeviceSearchCancel.setVisibility(View.VISIBLE);
		mDeviceSearchEdit.requestFocus();
		mDeviceCardCreateLayout.setVisibility(View.GONE);
		showInputMethod();
	}

	@Override
	public void onDeviceSearchCancelClick() {
		mDeviceSearchSearch.setVisibility(View.GONE);
		mDeviceSearchNormal.setVisibility(View.VISIBLE);
		mDeviceSearchCancel.setVisibility(View.GONE);
		mDeviceSearchEdit.setText("");
		mDeviceCardCreateLayout.setVisibility(View.VISIBLE);
		hindSoftKeyboard();
		// Restores the full list. Search results never replace mDevices, so the unfiltered list is
		// still at hand.
		mDoorDeviceManagerAdapter.updateDevices(mDevices);
	}

	@Override
	public void onDeviceSearchByLikeStr(String likeStr) {
		// Only the normal list adapter shows the filtered devices. mDevices and the card adapter
		// keep the full list, so card-mode positions stay valid.
		List<Device> devices = DeviceManager.instance().getDeviceByLike(likeStr.toString(), 1);
		if (mDoorDeviceManagerAdapter != null) {
			mDoorDeviceManagerAdapter.updateDevices(devices);
		}
	}
}
