package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.direct.cctv.color.Color_module;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder.RudderListener;
import com.mm.android.direct.commonmodule.widget.scrollview.HorizontalselectedView;
import com.mm.android.direct.commonmodule.widget.wheel.PTZWheel;
import com.mm.android.direct.commonmodule.widget.wheel.WheelView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements
    OnClickListener, PreviewCallback, ColorModule.ColorCallBack,
    TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener,
    FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener,
        SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {
	/**
	 * Holds the most recently assigned fragment so it can be reached statically.
	 */
	public static LivePreviewFragment instance = null;

	private Activity mActivity;
	private PlayWindow mPlayWindow;
	private LivePreviewManager mPreviewManager;
	private LivePreviewPAASController mLivePreviewPAASController;

	private View mRootView;
	private LinearLayout mWidthMenu;
	private View mMenuSecondHome;
	private View mMenuSecondSplit, mFourSplit, mNineSplit, mSixteenSplit;
	private View mMenuSecondStream, mStreamHD, mStreamSD;
	private PopupWindow mStreamSettingView;
	private View mMenuSecondNetAdapt;
	private View mMenuSecondRainBrush;
	private HorizontalselectedView mRainBrushIntervalView;
	private View mMenuSecondFlashlight;
	private PopupWindow mMenuSecondFavorite;
	private View mMenuSecondColor;
	private View mColorControlView;
	/**
	 * Indexed by play window index, so a window index of 256 or more would fall outside this
	 * array. getColorState needs the entry for the selected window to be set.
	 */
	private Color_module[] mColors = new Color_module[256];//用于远程控制color_module的通道
	private View mRotateControlView;
	private View mRotateControlHorView;
	private View mMenuSecondPir;
	private View mMenuSecondCloud;
	private View mPtzUp;
	private View mPtzDown;
	private View mPtzLeft;
	private View mPtzRight;
	private Rudder mCloudRudder;
	private ImageView mMenuFocus;
	private ImageView mMenuPtzZoom;
	private PopupWindow mPTZView;
	private View mContralView;

	private FavoriteListAdapter mFavAdapter;

	private ImageView mCurrentMenuView;
	private boolean mIsPortrait = true;

	// 收藏夹列表
	private List<Group> mGroupList = new ArrayList<Group>();
	private int mCurrentIndex = 0;

	// last direction sent to the PTZ
	private IWindowListener.Direction mPTZPreDirection = Direction.Unkown_Value;

	private void initStreamPanel(View root) {
		mMenuSecondStream = root.findViewById(com.Clearview.Direct.R.id.menu_second_stream);
		mMenuSecondStream.setOnClickListener(this);
		mStreamHD = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_hd);
		mStreamSD = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_sd);
		View streamHDEdit = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_hd_edit);
		View streamSDEdit = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_sd_edit);
		// HD passes 2 and SD passes 3. The edit buttons below pass the same values, so rate and
		// config stay paired per stream.
		mStreamHD.setOnClickListener(new ChangeStreamRateListener(2));
		mStreamSD.setOnClickListener(new ChangeStreamRateListener(3));

		final View root1 = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.fream_setting, null);
		WheelView wv = (WheelView) root1
				.findViewById(com.Clearview.Direct.R.id.wheel_resolution);
		wv.setValuePaintColor(100);

		WheelView wv1 = (WheelView) root1
				.findViewById(com.Clearview.Direct.R.id.wheel_fream_rate);
		wv1.setValuePaintColor(100);

		WheelView wv2 = (WheelView) root1.findViewById(com.Clearview.Direct.R.id.wheel_bit_rate);
		wv2.setValuePaintColor(100);

		mStreamSettingView = new PopupWindow(root1, UIUtility.dip2px(getContext(), 300), UIUtility.dip2px(getContext(), 120));
		mStreamSettingView.setOutsideTouchable(true);
		// An empty background lets outside touches dismiss the popup.
		mStreamSettingView.setBackgroundDrawable(new BitmapDrawable());

		streamHDEdit.setOnClickListener(new GetStreamCnfigListener(2));

		streamSDEdit.setOnClickListener(new GetStreamCnfigListener(3));
	}

	private void initSplitPanel(View root) {
		mMenuSecondSplit = root.findViewById(com.Clearview.Direct.R.id.menu_second_windows);
		mFourSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_foursplit_btn);
		mNineSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_ninesplit_btn);
		mSixteenSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_sixteensplit_btn);

		mMenuSecondSplit.setOnClickListener(this);
		mFourSplit.setOnClickListener(this);
		mNineSplit.setOnClickListener(this);
		mSixteenSplit.setOnClickListener(this);
	}

	private void initNetAdaptPanel(View root) {
		mMenuSecondNetAdapt = root.findViewById(com.Clearview.Direct.R.id.menu_second_netadapt);
		ImageView mNormalBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_normal_btn);
		ImageView mTimeBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_time_btn);
		ImageView mSmoothBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_smooth_btn);

		mNormalBtn.setOnClickListener(new NetAdaptClickListener());
		mTimeBtn.setOnClickListener(new NetAdaptClickListener());
		mSmoothBtn.setOnClickListener(new NetAdaptClickListener());

	}

	private void initRainBrushPanel(View root) {
		mMenuSecondRainBrush = root.findViewById(com.Clearview.Direct.R.id.menu_second_rainbrush);
		ImageView mStartBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_start);
		ImageView mStopBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_stop);
		ImageView mOnceBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_once);

		mStartBtn.setOnClickListener(this);
		mStopBtn.setOnClickListener(this);
		mOnceBtn.setOnClickListener(this);

		mRainBrushIntervalView = (HorizontalselectedView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.horizontal_time_select);
		List<String> timestr = new ArrayList<String>();
		// List index equals the interval in seconds, giving 256 entries from "0s" to "255s".
		for (int i = 0; i < 256; i++) {
			timestr.add(i + "s");
		}
		mRainBrushIntervalView.setData(timestr);
	}

	private void initFavoritePanel(View root) {

		View root1 = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.menu_second_favorite, null);

		LinearLayout addGroup = (LinearLayout) root1.findViewById(R.id.add);
		addGroup.setOnClickListener(this);

		// The list is fixed at three 48dp rows. Longer favorite lists scroll inside it.
		int divide = UIUtility.dip2px(mActivity, 48);
		int height = 3 * divide;

		ListView list = (ListView) root1.findViewById(com.Clearview.Direct.R.id.favorite_list);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		list.setLayoutParams(param);
		list.setHeaderDividersEnabled(false);

		View head = new View(LivePreviewFragment.this.getActivity());
		list.addHeaderView(head);
		mFavAdapter = new FavoriteListAdapter(mActivity, mGroupList, 0);
		mFavAdapter.setCallBack(this);
		list.setAdapter(mFavAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Favoriting needs a camera in the selected window. Otherwise the click is
				// ignored.
				if (mPlayWindow.getCamera(mPlayWindow
						.getSelectedWindowIndex()) == null) {
					return;
				}

				// skip the header view
				position -= 1;

				List<Integer> channelIds = new ArrayList<Integer>();
				ProviderManager.getAccountProvider().getLoginPassword();

				if (mPlayWindow.getCamera(mPlayWindow
						.getSelectedWindowIndex()) instanceof RTSPCamera) {
					RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow
							.getSelectedWindowIndex());
					ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
					ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
					if (channelEntity != null) {
						// Uses the same 1000000 offset as the DirectBaseCamera branch below, so
						// RTSP and cloud channels land in one ID range inside a group. A channel
						// missing from the DAO adds nothing, but the success toast still shows.
						channelIds.add(1000000 + channelEntity.getId());
					}
				} else {
					DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
							.getSelectedWindowIndex());
					// Device IDs of 1000000 and above mark cloud-account devices. Their channels
					// are stored as 1000000 plus the ChannelDao id, so entity id 5 becomes
					// 1000005. Lower IDs are local devices whose channel id is used as is.
					// parseInt throws on a non-numeric deviceID.
					if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
						if (channelEntity != null) {
							channelIds.add(1000000 + channelEntity.getId());
						}
					} else {
						Channel currentChannel = mPreviewManager
								.cameraToChannel(camera);
						if (null == currentChannel) {
							// A local camera with no matching channel ends the click without
							// touching the group.
							return;
						}
						channelIds.add(currentChannel.getId());
					}
				}

				Group group = mGroupList.get(position);
				GroupManager.instance().addChannelsToGroup(group, channelIds, mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				showToast(R.string.fav_channel_success, 20000);
				// Refreshes the list only while the popup is visible.
				if (mFavAdapter != null && mMenuSecondFavorite != null
						&& mMenuSecondFavorite.isShowing()) {
					mFavAdapter.notifyDataSetChanged();
				}
			}
		});
		View cancle = root1.findViewById(com.Clearview.Direct.R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuSecondFavorite.dismiss();
			}
		});

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();

		// The popup width is the shorter screen side, so the same width fits in both portrait and
		// landscape.
		int popWidth = windowWidth > windowHeight ? windowHeight : windowWidth;

		mMenuSecondFavorite = new PopupWindow(root1, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mMenuSecondFavorite.setBackgroundDrawable(new BitmapDrawable());
		mMenuSecondFavorite.setOutsideTouchable(true);
		mMenuSecondFavorite.setFocusable(true);
	}

	private void initCloudPanel(View root) {
		mMenuSecondCloud = root.findViewById(com.Clearview.Direct.R.id.menu_second_cloud);

		mContralView = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.ptz_control_menu, null);

		// Starts as false before any control panel has been shown.
		mContralView.setTag(false);

		View ptzContainer = View.inflate(mActivity, com.Clearview.Direct.R.layout.ptz_view, null);
		mPTZView = new PopupWindow(ptzContainer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPTZView.setBackgroundDrawable(new BitmapDrawable());
		mPTZView.setOutsideTouchable(true);

		final View ptzView = root
				.findViewById(com.Clearview.Direct.R.id.ptz_view_id);

		final PTZWheel ptzWheel = new PTZWheel(mActivity, ptzView);

		View conform = ptzView.findViewById(com.Clearview.Direct.R.id.conform);
		conform.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentIndex = mPlayWindow.getSelectedWindowIndex();
				// The wheel value is sent only when the selected window is playing, and it is cast
				// to a byte.
				if (mPlayWindow.isStreamPlayed(currentIndex)) {
					mPreviewManager.onPTZControl(currentIndex, 10, (byte) 0,
							(byte) ptzWheel.getCurrentNum());
				}
			}
		});

		mCloudRudder = (Rudder) root.findViewById(com.Clearview.Direct.R.id.rudder);

		mCloudRudder.setRudderListener(new RudderListener() {

			@Override
			public void onSteeringWheelChanged(int action, final Direction direction) {
				// Unkown_Value means the rudder was released. The last direction is stopped and
				// the state is reset, so the next press always counts as a change.
				if (direction == Direction.Unkown_Value) {
					if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
						mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
					} else {
						controlPTZ(mPTZPreDirection, true);
					}
					mPTZPreDirection = Direction.Unkown_Value;
				} else {
					// Repeated events in the same direction are ignored, so one command is sent
					// per change of direction rather than per touch move.
					if (direction != mPTZPreDirection) {
						mPlayWindow.notifyPTZEvent(mCurrentIndex, direction);
						// stop the previous direction before starting the new one
						if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
							mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
						} else {
							controlPTZ(mPTZPreDirection, true);
						}
						mPTZPreDirection = direction;
						if (!mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
							controlPTZ(direction, false);
						}

					}
				}
			}
		});

		mPtzUp = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_up);
		mPtzDown = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_down);
		mPtzLeft = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_left);
		mPtzRight = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_right);

		mPtzUp.setOnTouchListener(new PtzBtnControl());
		mPtzDown.setOnTouchListener(new PtzBtnControl());
		mPtzLeft.setOnTouchListener(new PtzBtnControl());
		mPtzRight.setOnTouchListener(new PtzBtnControl());

		Button ptzZoom = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_zoom);
		ptzZoom.setOnClickListener(new ShowCloudControlListener(mContralView,
				1));

		Button ptzAperture = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_aperture);
		ptzAperture.setOnClickListener(new ShowCloudControlListener(
				mContralView, 3));

		final View ptz_layout = mMenuSecondCloud.findViewById(com.Clearview.Direct.R.id.ptz_layout);
		View back = mMenuSecondCloud.findViewById(com.Clearview.Direct.R.id.back_cloud);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ptz_layout.setVisibility(View.GONE);
			}
		});
		Button ptzPoint = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_ptz);
		ptzPoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PAAS devices have no preset-point support, so only a notice is shown.
				if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
					showToast(R.string.livepreview_function_paas_not_support, 0);
				} else {
					removeControlView();
					// Portrait shows the inline PTZ layout. Landscape shows a popup anchored above
					// the bottom menu bar, offset by its height.
					if (mIsPortrait) {
						ptz_layout.setVisibility(View.VISIBLE);
					} else {
						mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0,
								mWidthMenu.getHeight());
					}
				}
			}
		});

		mMenuFocus = (ImageView) root.findViewById(com.Clearview.Direct.R.id.menu_focus);
		mMenuFocus.setOnClickListener(this);

		mMenuPtzZoom = (ImageView) root.findViewById(com.Clearview.Direct.R.id.menu_ptz_zoom);
		mMenuPtzZoom.setOnClickListener(this);
	}

	private void getColorState() {
		int curWin = mPlayWindow.getSelectedWindowIndex();
		if (mPlayWindow.isStreamPlayed(curWin)) {

			showProgressDialog(R.string.common_msg_wait, false);

			DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
					.getCamera(curWin);
			Device remoteDev;
			int deviceId = Integer.parseInt(camera.loginParam.deviceID);
			// The same 1000000 offset applies here. Cloud device 1000007 is looked up as DeviceDao
			// id 7, and its stored password is decrypted with the account login password before it
			// is used. Lower IDs come from the local DeviceManager.
			if (deviceId >= 1000000) {
				DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
				String passwordPlaint = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
				remoteDev = deviceEntity.toDevice();
				remoteDev.setPassWord(passwordPlaint);
			} else {
				remoteDev = DeviceManager.instance().getDeviceByID(deviceId);
			}
			// The reply comes back later through ColorCallBack, which is why the wait dialog is
			// shown before this request.
			mColors[curWin].getColorConfig(remoteDev, camera.channel);

		} else {
			// With no stream in the selected window, color settings cannot be read, so the menu
			// falls back to the home panel.
			clearPreMenuIcon();
			showSecondHomePanel();
		}
	}

	// 从PTZ控制条切换到预览首页面,把控制条全部隐去
	private void clearPreMenuIcon() {
		// Hides every second-level panel, including the color, rotate, PIR and flashlight views.
		// Any new panel must be added here too, or it stays visible when switching back.
		mMenuSecondHome.setVisibility(View.GONE);
		mMenuSecondCloud.setVisibility(View.GONE);
		mMenuSecondStream.setVisibility(View.GONE);
		mMenuSecondSplit.setVisibility(View.GONE);
		mMenuSecondNetAdapt.setVisibility(View.GONE);
		mMenuSecondRainBrush.setVisibility(View.GONE);
		mMenuSecondColor.setVisibility(View.GONE);
		mColorControlView.setVisibility(View.GONE);
		mRotateControlView.setVisibility(View.GONE);
		mRotateControlHorView.setVisibility(View.GONE);
		mMenuSecondPir.setVisibility(View.GONE);
		mMenuSecondFlashlight.setVisibility(View.GONE);
		// A control view is removed only when a menu icon is selected.
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			removeControlView();
		}
	}

	private void showSecondHomePanel() {
		// The menu selection is cleared before the home panel is shown, so no stale icon stays
		// highlighted.
		resetCurrentMenuView();
		if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
			mMenuSecondHome.setVisibility(View.VISIBLE);
		}
	}

	private void resetCurrentMenuView() {
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			mCurrentMenuView = null;
		}
	}

	/**
	 * progress 进度 add 增加还是减
	 */
	private int getProgress(int progress, boolean add) {

		// Moves the value one step of 10 and clamps it to 0..100. For example, 95 with add gives
		// 100, and 5 without add gives 0.
		int progressTemp;
		if (add) {
			progressTemp = progress + 10;
		} else {
			progressTemp = progress - 10;
		}

		if (progressTemp > 100) {
			progressTemp = 100;
		}
		if (progressTemp < 0) {
			progressTemp = 0;
		}

		return progressTemp;
	}
}
