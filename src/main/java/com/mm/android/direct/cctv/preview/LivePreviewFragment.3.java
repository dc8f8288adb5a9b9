package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements
		View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
		CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
		GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,
		ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {
	public static LivePreviewFragment instance = null;
	
	private Activity mActivity;
	private View mRootView;
	private LivePreviewManager mPreviewManager;
	private PlayWindow mPlayWindow;

	private View mNormalRoghtMenu;
	private LinearLayout mWidthMenu;
	private ImageView mMenuColor;
	private View mHorCloudFunctionyout;
	private PopupWindow mPTZView;
	private PopupWindow mStreamSettingView;
	private PopupWindow mMenuSecondFavorite;

	private PopupWindow mDeleteWindow;
	private FavoriteListAdapter mFavAdapter;
	private FlashPopWindow mFlashPopWindow;

	// 控制菜单
	private ImageView mMenuCloud;// 云台
	private ImageView mMenuHorCloud;// 云台
	private View mMenuSecondCloud;
	private ImageView mMenuFishEye; // 鱼眼
	private ImageView mMenuHorFishEye;// 鱼
	private ImageView mMenuStream; // 码流
	private PopupWindow mPopSplitView;

	private PopupWindow mPopNetAdaptView;
	private ImageView mCurrentMenuView;
	private CornerRectImageView mSnapPicture;

	private Animation mShowHorMenuAnimation;
	private Animation mHideHorMenuAnimation;
	private int mControlViewWidrh;
	private SharedPreferences mGuidConfig;
	private SharedPreferences.Editor mGuidEditor;

	// 推送信息
	private String mPushMsg = null;
	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPushEvent = false;

	// 是不是报警主机界面进入的标识
	private boolean mIsAlarmBox = false;
	private boolean mIsWireAlarm = false;
	private boolean mIsWireAlarmSingle = false;

	private Device mAlarmDevice;
	private int mAlarmPage;
	private boolean mIsPortrait = true;
	private boolean mIsCloudMode = false;
	private boolean mIsFishMode = false;

	private boolean mIsFocusMode = false;
	private boolean mIsDestroy = false;

	private List<Group> mGroupList = new ArrayList<Group>();
	private int mCurrentIndex = 0;

	private int mCaptureMode = 0;
	private int mPTZStep = 5;
	private int mPrePlaybackTime = 30;
	// 联动通道
	private int[] mLinkChannelNums;
	// 是否是可视对讲
	private boolean mIsVTOPushEvent = false;
	private String mTarget = null;
	private String mCallID = null;

	private String functionIcons;

	/**
	* 是否主动出发抓图动作
	*/
	private boolean isRecordSnap = false;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Drag, control views, rotate mode and all popups are reset before the orientation flag
		// and layout are recomputed.
		mPlayWindow.resetDrag();

		removeControlView();
		clearCloudView();
		onExitRotateMode();

		onExitAllMode(true);
        dismissAllPop();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 说明切换到了横屏
			mIsPortrait = false;
			if (mPopSplitView != null && mPopSplitView.isShowing()) {
				mPopSplitView.dismiss();
			}
			if (mPopNetAdaptView != null && mPopNetAdaptView.isShowing()) {
				mPopNetAdaptView.dismiss();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mMenuStream.setSelected(false);
			mIsPortrait = true;
		}

		// Runs only after mIsPortrait has been updated above.
		setConfiguration();
		setCenterBarHeight();

		if (mIsFocusMode) {
			exitFocusMode(false);
		}
		if (mIsFishMode) {
			mMenuHorFishEye.setSelected(true);
			mMenuFishEye.setSelected(true);
		} else {
			mMenuHorFishEye.setSelected(false);
			mMenuFishEye.setSelected(false);
		}

		// Cloud mode survives rotation: portrait reopens the second cloud menu, while landscape
		// hides both right-hand menus and shows the horizontal cloud layout.
		if (mIsCloudMode) {
			mMenuHorCloud.setSelected(true);
			mMenuCloud.setSelected(true);
			if (mIsPortrait) {
				clearPreMenuIcon();
				mCurrentMenuView = (ImageView) mRootView.findViewById(com.Clearview.Direct.R.id.menu_cloud);
				mMenuSecondCloud.setVisibility(View.VISIBLE);
				mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
			} else {
				AnimationUtils.loadAnimation(mActivity, com.Clearview.Direct.R.anim.menu_slide_right);
				stopHideHorMenu();
				mNormalRoghtMenu.setVisibility(View.GONE);
				mWidthMenu.setVisibility(View.GONE);
				mHorCloudFunctionyout.setVisibility(View.VISIBLE);
			}
		} else {
			mCurrentMenuView = null;
			mMenuHorCloud.setSelected(false);
			mMenuCloud.setSelected(false);
		}
		mMenuColor.setSelected(false);

		onChangePlayBtnByStreamed();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onStop", null);

		// Snapshots and talk are stopped and any playback returns to preview before the current
		// page is stopped asynchronously.
		mPreviewManager.stopSnapShoting();
		stopTalk(true);
		clearSecondPanel(false);
		showSecondHomePanel();
		mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), true);

		mPlayWindow.stopCurPageAsync();
		onChangePlayBtnState(false);
	}

	@Override
	public void onDestroy() {
		// Set first so tasks still queued on the handler see the fragment as destroyed.
		mIsDestroy = true;
		dismissAllPop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onDestroy", null);
		// 停止声音
		mPreviewManager.stopAudio();

		// 停止录像
		mPreviewManager.saveAndcloseAll();
		mPreviewManager.unInit();
		// Clears the static reference so the destroyed fragment is no longer reachable through it.
		instance = null;

		System.gc();

		super.onDestroy();
	}

	private void clearAllListeners() {
		if (mPlayWindow != null) {
			mPlayWindow.setWindowListener(null);// 清除播放控制按键
		}
		if (mPTZView != null) {
			mPTZView.setOnDismissListener(null);
		}
		if (mStreamSettingView != null) {
			mStreamSettingView.setOnDismissListener(null);
		}
		if (mMenuSecondFavorite != null) {
			mMenuSecondFavorite.setOnDismissListener(null);
		}
		if (mStreamSettingView != null) {
			mStreamSettingView.setOnDismissListener(null);
		}
		if (mFlashPopWindow != null) {
			mFlashPopWindow.setOnDismissLinstener(null);
		}
		if (mDeleteWindow != null) {
			mDeleteWindow.setOnDismissListener(null);
		}

		if(mFavAdapter!=null) {
			mFavAdapter.setCallBack(null);
		}
		// 如果不是从报警主机里面跳转过来的，清除主界面持有的 fragment
		if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
			CCTVMainActivity.instance.setFlagment(null);
		}

	}

	private void initData() {

		mActivity = getActivity();
		mPreviewManager = new LivePreviewManager(mActivity);
		mPreviewManager.setCallBack(LivePreviewFragment.this);

		// Keeps the screen on while this fragment's window is shown.
		mActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences settings = mActivity.getSharedPreferences(
				"dss_config", Context.MODE_PRIVATE);
		// Defaults of 0 and 5 apply when the keys are absent.
		mCaptureMode = settings.getInt("captureMode", 0);
		mPTZStep = settings.getInt("ptz", 5);

		mGuidConfig = getActivity().getSharedPreferences("preview_guide",
				Context.MODE_PRIVATE);
		mGuidEditor = mGuidConfig.edit();

		// The stored value is a list index, not seconds: index n maps to (n + 1) * 5 seconds for n
		// from 0 to 11, so index 3 gives 20 seconds; an absent key reads as 5, which gives 30
		// seconds.
		int time = settings.getInt("prePlaybackTime", 5);
		// 把设置项的下标换算成秒数
		switch (time) {
		case 0:
			mPrePlaybackTime = 5;
			break;
		case 1:
			mPrePlaybackTime = 10;
			break;
		case 2:
			mPrePlaybackTime = 15;
			break;
		case 3:
			mPrePlaybackTime = 20;
			break;
		case 4:
			mPrePlaybackTime = 25;
			break;
		case 5:
			mPrePlaybackTime = 30;
			break;
		case 6:
			mPrePlaybackTime = 35;
			break;
		case 7:
			mPrePlaybackTime = 40;
			break;
		case 8:
			mPrePlaybackTime = 45;
			break;
		case 9:
			mPrePlaybackTime = 50;
			break;
		case 10:
			mPrePlaybackTime = 55;
			break;
		case 11:
			mPrePlaybackTime = 60;
			break;
		// Any index outside 0 to 11 falls back to 15 seconds.
		default:
			mPrePlaybackTime = 15;
			break;
		}

		MusicTool tool = new MusicTool(mActivity);
		tool.SetRes(0, com.Clearview.Direct.R.raw.capture);
		mPreviewManager.setCaptureMusicTool(tool);

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// A square display counts as portrait, because only width greater than height selects
		// landscape.
		mIsPortrait = (width > height) ? false : true;
		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.alpha_over);
		mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_on);
		getResources().getDimensionPixelOffset(
				R.dimen.control_view_height);
		mControlViewWidrh = getResources().getDimensionPixelOffset(
				R.dimen.control_view_width);
		initDataGroup();
		functionIcons = UIUtility.getLiveFunctionIcon();
	}

	private void initDataGroup() {
		// The list is cleared first so a reload does not duplicate groups.
		mGroupList.clear();
		mGroupList.addAll(GroupManager.instance().getAllGroups(getActivity(),
				ProviderManager.getAccountCustomProvider().getUsername(3)));
	}

	// 获取需要播放的通道id
	private void doPlayEvent() {
		final Bundle bundle = getArguments();
		if (bundle != null) {
			mIsAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
			mIsWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
			mIsWireAlarmSingle = bundle.getBoolean("isWireAlarmSingle",
					false);
			mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
			// The main activity holds this fragment only when it was not opened from an alarm-box
			// or wire-alarm entry; clearAllListeners releases it under the same condition, so both
			// checks must stay in sync.
			if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
				CCTVMainActivity.instance.setFlagment(this);
			} else {
				// Alarm entries use their own "alarmbox/" key path and carry the alarm device and
				// page.
				mPreviewManager.setKeyPath("alarmbox/");
				mAlarmDevice = (Device) bundle.getSerializable("alarm_device");
				mAlarmPage = bundle.getInt("alarm_page");
			}
			checkFastPreview(bundle);
			checkPush(bundle);
			checkAlarmBoxPush(bundle);
		} else {
			CCTVMainActivity.instance.setFlagment(this);
		}
	}

	/**
	 * 检查快速预览并开始预览；
	 *
	 * @param bundle
	 */
	private void checkFastPreview(final Bundle bundle) {
		String isCloud = bundle.getString("previewType");
		if (isCloud != null && isCloud.equals("cloud")) {
			final String sn = bundle.getString("deviceSN");

			// The lookup and play are posted to the handler, so they run after the current call
			// returns rather than inline.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
							.getAccountCustomProvider().getUsername(3));

					DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
					if (deviceEntity != null) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager
								.getAccountCustomProvider().getUsername(3));
						List<ChannelEntity> channelList = channelDao
								.getChannelListBySN(sn);
						if (deviceEntity.getDevPlatform() == 2) {
							mPreviewManager.playPAASChannels(channelList);
						} else {
							mPreviewManager.playNonPAASChannels(channelList);
						}

					}
				}

			});

		} else {
			final ArrayList<Integer> channelIds = bundle
					.getIntegerArrayList("gIds");
			// A null or empty id list plays nothing.
			if (channelIds != null && !channelIds.isEmpty()) {

				mHandler.post(new Runnable() {

					@Override
					public void run() {

						Runnable networkFun = new Runnable() {
							@Override
							public void run() {
								mPreviewManager.playChannels(channelIds);
							}
						};
						// Skipped once the fragment is detached, since the dialog needs an
						// activity.
						if (getActivity() != null) {
							nonWiFiAndShowTipDialog(networkFun);
						}

					}

				});

			}
		}
	}

	private void checkPush(Bundle bundle) {
		mIsPushEvent = bundle.getBoolean("isPushEvent", false);
		if (mIsPushEvent) {// 是推送事件
			mLinkChannelNums = bundle.getIntArray("linkChannelNums");
			mPushMsg = bundle.getString("msg");
			// The push type defaults to 2; only type 3 marks a door-station call.
			int pushType = bundle.getInt("pushType", 2);
			if(pushType==3){
				mIsVTOPushEvent = true;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mIsDestroy) {
					}
					if (mIsPushEvent) {
							mPlayWindow.getWindowByPosition(0).hideOpenBtn();
					}
					openPushRealPlay();
				}
			});

		}
	}

	private void checkAlarmBoxPush(final Bundle bundle) {
		mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent",
				false);
		if (mIsAlarmBoxPushEvent) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The posted task may run after onDestroy, so it checks mIsDestroy before
					// touching the play window.
					if (!mIsDestroy) {
						final int chnId = bundle.getInt("ChannelID");

						Runnable networkFun = new Runnable() {
							@Override
							public void run() {
								mPreviewManager.playChannel(mCurrentIndex, chnId);
							}
						};
						mPlayWindow.getWindowByPosition(0).hideOpenBtn();
						nonWiFiAndShowTipDialog(networkFun);
					}
				}
			});
		}
	}

	/**
	 * @Description 推送事件处理
	 */
	private void openPushRealPlay() {
		LogHelper.d("pushReaPlay", "监视推送信息：" + mPushMsg, null);
		// mPushMsg must be non-null and hold at least four "::"-separated fields: field 1 is the
		// device id, field 2 the channel number and field 3 the push name.
		String[] infos = mPushMsg.split("::");
		final String strDevID = infos[1];
		String strChnNum = infos[2];
		String strPushName = infos[3];

		// For "AlarmLocal" pushes the channel number is clamped to the device's last channel
		// index; with 4 channels a number of 6 becomes 3.
		if (strPushName.equals("AlarmLocal")) {
			Device tmpDev = DeviceManager.instance().getDeviceByID(Integer.parseInt(strDevID));
			if (tmpDev.getChannelCount() - 1 < Integer.valueOf(strChnNum)) {
				strChnNum = (tmpDev.getChannelCount() - 1) + "";
			}
		}
		// The door-station path also needs fields 8 and 9; the literal text "NULL" in field 8
		// means no target.
		if (isShowVTOFun()) {
			if ("NULL".equals(infos[8])) {
				mTarget = null;
			} else {
				mTarget = infos[8];
			}
			mCallID = infos[9];
			LogHelper.d("door", "mTarget:" + mTarget + ",mCallID:" + mCallID,
					null);
		}
		final Channel channel;
		// Device ids of 1000000 or more are looked up through DeviceDao with the offset removed,
		// so 1000042 reads device 42; smaller ids go through ChannelManager.
		if(Integer.parseInt(strDevID) >= 1000000){
			DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
					.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao
					.getDeviceById(Integer.parseInt(strDevID) - 1000000);
			ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager
					.getAccountCustomProvider().getUsername(3));
			ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(),
					Integer.parseInt(strChnNum));
			if(channelEntity!=null){
				channel = channelEntity.toChannel();
			}else{
				channel = null;
			}
		}else{
			channel = ChannelManager.instance().getChannelByDIDAndNum(
					Integer.parseInt(strDevID), Integer.parseInt(strChnNum));
		}

		// If no matching channel exists, nothing is played and a message is posted to the selected
		// window instead.
		if (channel == null) {
			String msg = mActivity.getString(R.string.push_chn_not_exist);
			postHandle(mPlayWindow.getSelectedWindowIndex(), msg, 103);
		} else {
			Runnable networkFun = new Runnable() {
				@Override
				public void run() {
					// With linked channels, every linked number is played together and numbers
					// with no channel are skipped; without them, only the pushed channel plays in
					// the selected window.
					if (mLinkChannelNums != null && mLinkChannelNums.length > 0) {
						List<Integer> devIds = new ArrayList<Integer>();
						for (int i = 0; i < mLinkChannelNums.length; i++) {
							final Channel tmp;
							if(Integer.parseInt(strDevID) >= 1000000){
								DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								DeviceEntity deviceEntity = deviceDao
										.getDeviceById(Integer.parseInt(strDevID) - 1000000);
								ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(),
										mLinkChannelNums[i]);
								if(channelEntity!=null){
									tmp = channelEntity.toChannel();
								}else{
									tmp = null;
								}
							}else{
								tmp = ChannelManager.instance().getChannelByDIDAndNum(
										Integer.parseInt(strDevID), mLinkChannelNums[i]);
							}

							if (tmp != null) {
								devIds.add(tmp.getId());
							}
						}
						mPreviewManager.playChannels(devIds);
						// Windows from the linked count up to index 3 are set to NONE, so 2 linked
						// channels clear windows 2 and 3; with 4 or more, none are cleared.
						for (int i = mLinkChannelNums.length; i < 4; i++) {
							mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.NONE, i, null);
						}

					} else {
						int channelId = channel.getId();
						// Channel ids use the same 1000000 offset, so the entity is read by id
						// minus 1000000.
						if(channelId >= 1000000){
							ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager
									.getAccountCustomProvider().getUsername(3));
							ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
							if(channelEntity!=null){
								final DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								DeviceEntity device = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
								// Platform 2 selects the PAAS play path, here and in
								// checkFastPreview.
								if ( device.getDevPlatform() == 2) {
									mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(),
											channelEntity, device);
								}else{
									mPreviewManager.playNonPAASChannel(mPlayWindow.getSelectedWindowIndex(),
											channelEntity);
								}
							}

						}else {
							mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(),
									channelId);
						}

					}

				}
			};
			nonWiFiAndShowTipDialog(networkFun);
		}

	}

	private void initViewElement(View rootView) {

		initTitle(rootView);
		initGuidView(rootView);
		initSpeedMenu(rootView);
		initPlayView(rootView);
		initDeletePopWindow();
		initMenu(rootView);
		initSecondPanel(rootView);
		initLandscapeView(rootView);
		setConfiguration();
		setCenterBarHeight();
		initSnapPicture(rootView);
	}

	private void initSnapPicture(View rootView) {
		mSnapPicture = (CornerRectImageView) rootView.findViewById(com.Clearview.Direct.R.id.snap_picture);
		mSnapPicture.setVisibility(View.INVISIBLE);
		mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the picture page; the flag is inverted into the extra, so
				// a recording snapshot sends false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AnimatorUtil.stopSaveFileAnimator();
					mSnapPicture.setAlpha(1.0f);
					// 点击抓拍图片跳转到图片页
					if (isRecordSnap) {
						Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
						intent.putExtra("snapshot_goto_local_file",false);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
						intent.putExtra("snapshot_goto_local_file",true);
						startActivity(intent);
					}
				}
				// Returning false leaves the touch to the view's own handling.
				return false;
			}
		});
	}

}
