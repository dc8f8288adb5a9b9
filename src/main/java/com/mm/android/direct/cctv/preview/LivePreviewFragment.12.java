package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.view.DialogActivity;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

/**
 * Live preview screen: it owns the play window, the portrait and landscape menus, and the focus,
 * zoom, colour, alarm-out, window-split and favourite actions for the selected window.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
												ColorModule.ColorCallBack, TalkModule.TalkCallBack,
												CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener,
												FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
                                                GetRainBrushConfigTask.OnGetRainBrushConfigListener,
                                                SetRainBrushControlTask.OnSetRainBrushControlListener,
                                                ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

	private Activity mActivity;
	
	private PlayWindow mPlayWindow;
	// The last time period for playback
	private int mPrePlaybackTime = 30;
	
	private boolean mIsBecomeMaxOrMin = false;
	/**
	 * This is static, so the split count outlives the fragment instance and is shared by all
	 * instances.
	 */
	private static int mWindowNum = 4;

	private RelativeLayout mHeightScreenMenu;
	private LinearLayout mPlayControlMenu;
	private LinearLayout mWidthMenu;

	private View mRootView;
	private boolean mIsOpenDialog = false;
	private int mMenuSecondHeight;

	/*-----------------------control-------------------------*/
	private View mContralView;

	private LivePreviewManager mPreviewManager;
	private boolean mIsFocusMode = false;		// Is focus mode ?
	private View mMenuSecondColor;				// Second menu of colour
	private View mMenuSecondLocation;			// Second menu of location
	private PopupWindow mMenuSecondFavorite;    // Second menu of favorite

	// Current menu
	private ImageView mCurrentMenuView;
	// Whether the screen is in portrait orientation
	private boolean mIsPortrait = true;
	//直播画面横屏按钮
	private ImageView mMenuHorWindowMode;

	// Animation for showing the horizontal menu.
	private Animation mShowHorMenuAnimation;

	private AlarmPopWindow mAlarmPopwindow;

	/**
	 * This is true when focus or zoom started with one cell, so the window was not maximized by
	 * that mode.
	 */
	private boolean mIsMaxWhenPTZ = false;
	
	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPushEvent = false;
	private void onFocusClick(View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		// The index is captured now, so the window selected at click time is the one used, even if
		// the selection changes before the post runs.
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (mCurrentMenuView == v) {
			mIsFocusMode = false;
		} else {
			if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				// The thread only posts back to mHandler, so everything below runs on the UI
				// thread after the progress dialog has been shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								hindProgressDialog();
								exitCloudMode(false);
								exitFishEyeMode(false);
								onAddFocusControlView(mContralView);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								// Maximize the selected window unless a single window is already shown.
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								
								if (!mIsPushEvent) {
									if (mIsAlarmBoxPushEvent) {
									}
								}
							}
						});
					}
				}).start();
			} 
		}
	}
	
	private void onHorPtzZoomClick(final View v, boolean mIsFull) {
		// In full mode the zero-window check is skipped.
		if (!mIsFull) {
			if (mPreviewManager.isZeroWindow()) {
				return;
			}
		}

		final int index = mPlayWindow.getSelectedWindowIndex();
		// The button's selected state is the toggle. A second click leaves focus mode and clears
		// the landscape control panel.
		if (v.isSelected()) {		// Cancel the operation of zoom if click the button again .
			mIsFocusMode = false;
			v.setSelected(false);
			clearHorCloudPanel();
			exitCloudMode(true);
		} else {
			if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								clearSecondPanel(true);
								hindProgressDialog();
								exitCloudMode(false);
								onAddPtzZoomControlView(mContralView);
								exitFishEyeMode(false);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								// Maximize the selected window unless a single window is already shown.
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									
									mPlayWindow.maximizeWindow(index);
								}

								v.setSelected(true);
								mCurrentMenuView = (ImageView) v;
								stopHideHorMenu();
							}
						});
					}
				}).start();
			}
		}
	}
	
	private void onHorFocusClick(final View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (v.isSelected()) {		// Cancel the operation of zoom if click the button again .
			mIsFocusMode = false;
			v.setSelected(false);
			clearHorCloudPanel();
			exitCloudMode(true);
		} else {
			if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								clearSecondPanel(true);
								hindProgressDialog();
								exitCloudMode(false);
								onAddFocusControlView(mContralView);
								exitFishEyeMode(false);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								
								v.setSelected(true);
								mCurrentMenuView = (ImageView) v;
								stopHideHorMenu();
							}
						});
					}
				}).start();
			}
		}
	}
	
	private void onHorLocateClick() {
		// Any control view and cloud mode are removed first, so the location menu is not shown
		// over them.
		removeControlView();
		exitCloudMode(true);
		mMenuSecondLocation.setVisibility(View.VISIBLE);
	}
	
	private void onColorClick(View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		if (!mPreviewManager.isPlaying()) {
			return;
		}
		// A second click returns to the home panel instead of reopening the colour menu.
		if (mCurrentMenuView == v) {		// Click twice will cancels the event
			clearPreMenuIcon();
			showSecondHomePanel();
		} else {
			clearSecondPanel(true);
			mCurrentMenuView = (ImageView) v;
			v.setSelected(true);
			// The colour state is requested before the menu is shown.
			getColorState();
			mMenuSecondColor.setVisibility(View.VISIBLE);
			mMenuSecondColor.startAnimation(mShowHorMenuAnimation);
		}
	}
	
	private void onRealTimeClick(View v) {
		// Nothing to do when the current page has no window
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		
		// A second click clears the menu, but onRealTimeClick is still called so the same action
		// can switch the real-time mode back. The playing check applies only when opening the
		// menu.
		if (mCurrentMenuView == v) {	// Click twice will cancels the event 
			resetCurrentMenuView();
		} else {
			if (!mPreviewManager.isPlaying()) {
				return;
			}
			clearSecondPanel(true);
			showSecondHomePanel();
			mCurrentMenuView = (ImageView) v;
			v.setSelected(true);
		}
		
		mPreviewManager.onRealTimeClick(mPrePlaybackTime);
	}
	
	private void onStartOrStopClick(final View v) {
		if (mPlayWindow.isCameraExist(mPlayWindow.getSelectedWindowIndex())) {
			if (mPreviewManager.isPlaying()) {
				mPreviewManager.stopWindow(mPlayWindow.getSelectedWindowIndex(), "");
				v.setSelected(!v.isSelected());
				exitFishEyeMode(false);
				exitCloudMode(false);
				exitFocusMode(false);
			} else {
				// This ignores the click while the window is still loading, so playback is not
				// started twice.
				if (mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex()).isWaitProgressVisibility()) {
					return;
				}
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// An RTSP camera starts only when both its device record and its channel
						// record exist. Otherwise nothing plays, but the button is still toggled.
						if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera){
							RTSPCamera cam = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
							DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
							DeviceEntity deviceEnt = deviceDao.getDeviceBySN(cam.getSn());
							if (deviceEnt != null){
								ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
								ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(cam.getSn(), cam.getChannelNum());
								if (channelEnt != null){
									mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEnt, deviceEnt);
								}
							}
						} else {
							mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
						}
						v.setSelected(!v.isSelected());
					}
				};
				// The start is handed to nonWiFiAndShowTipDialog, which decides when the runnable
				// runs.
				nonWiFiAndShowTipDialog(runnable);
			}
		}
	}
	
	private void onAlarmOutClick(View v) {
		if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
			return;
		}
		// This stops a second popup from opening while one is showing.
		if (mIsOpenDialog)
			return;
		showProgressDialog(R.string.common_msg_get_cfg, false);
		v.setSelected(true);
		DirectBaseCamera cam = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
		// This throws NumberFormatException if deviceID is not numeric.
		int deviceId = Integer.valueOf(cam.loginParam.deviceID);
		mAlarmPopwindow.setDeviceId(deviceId);

		int x = 0, y = 0;
		int widthPanel = 0;
		int heightPanrl = 0;
		mAlarmPopwindow.setPortrait(mIsPortrait);
		if (mIsPortrait) {
			widthPanel = mPlayWindow.getWidth();
			heightPanrl = mMenuSecondHeight + mPlayControlMenu.getHeight();
			y = heightPanrl + mHeightScreenMenu.getHeight();
		} else {
			widthPanel = mPlayWindow.getHeight();
			heightPanrl = mPlayWindow.getWidth();
			x = mPlayWindow.getWidth() - widthPanel;
			y = heightPanrl + mWidthMenu.getHeight();
		}
		// A negative y places the popup above the anchor. In portrait it spans the play window
		// width and the second menu plus play control height. In landscape the width and height
		// come from the play window's height and width.
		mAlarmPopwindow.showPopWindow(mRootView, widthPanel, heightPanrl, x, -y);
		stopHideHorMenu();
		mIsOpenDialog = true;
	}

	private void onHorWindowModeClick(View v) {
		onExitAllMode(true);
		exitCloudMode(false);
		exitFishEyeMode(false);
		// The split cycles 1 → 4 → 9 → 16 → 4. Any other count leaves the split unchanged, but the
		// hide timer is still reset.
		int pageNum = mPlayWindow.getSplitNumber();
		switch(pageNum) {
			case 1:
				mWindowNum = 4;
				mPlayWindow.setSplitMode(4);
				mIsBecomeMaxOrMin = true;
				// Leaving single-window mode restores the selected window that had been maximized.
				mPlayWindow.resumeWindow(mPlayWindow.getSelectedWindowIndex());
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
				break;
			case 4:
				mWindowNum = 9;
				mPlayWindow.setSplitMode(9);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
				break;
			case 9:
				mWindowNum = 16;
				mPlayWindow.setSplitMode(16);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
				break;
			case 16:
				mWindowNum = 4;
				mPlayWindow.setSplitMode(4);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
				break;
		}
		resetHideHorMenu();
	}

    /**
     * The groups are loaded before the popup is shown, so it lists the current data.
     */
    private void onFavoriteClick() {
        initDataGroup();
        mMenuSecondFavorite.showAtLocation(mPlayWindow, Gravity.BOTTOM, 0, 0);
    }

    private void onAddGroupClick() {
        int channelId = 0;
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
            RTSPCamera cam = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(cam.getSn(), cam.getChannelNum());
            if (channelEnt != null) {
                // Cloud channels are given ids offset by 1000000 so they never collide with local
                // channel ids. For example, entity id 7 becomes 1000007.
                channelId = 1000000 + channelEnt.getId();
            }
        } else {
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                    .getSelectedWindowIndex());
            if (camera == null) {
                return;
            }
            // A device id of 1000000 or more marks a direct camera that has a cloud channel
            // record. Its group id is built the same way as for RTSP cameras.
            if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
				ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
                if (channelEnt != null) {
                    channelId = 1000000 + channelEnt.getId();
                }
            } else {
                //如果channel==null直接返回不处理
                Channel channel = mPreviewManager.cameraToChannel(camera);
                if (channel == null) {
                    return;
                }
                channelId = channel.getId();
            }
        }

        // The dialog opens only once until mIsOpenDialog is cleared. If no channel record is
        // found, channelId stays 0 and is still sent.
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("type", 5);
			i.putExtra("channel_id", channelId);
            i.setClass(mActivity, DialogActivity.class);
            // The request code matches the "type" extra.
            startActivityForResult(i, 5);
            mIsOpenDialog = true;
        }

    }
    
}
