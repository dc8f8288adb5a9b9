package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
        ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack,
        ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,
        ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {
    private Activity mActivity;
    private int mPTZStep = 5;
    private boolean mIsBecomeMaxOrMin = false;
    private static int mWindowNum = 4;
    private boolean mIsPortrait = true;
    private LivePreviewManager mPreviewManager;
    private PlayWindow mPlayWindow;
    // 隐藏窗口模式的菜单 线程 控制变量
    private boolean mbHideHorMenu = false;
    // Content View 组件
    private View mContralView;
    private View mColorControlView;
    private ImageView mCurrentMenuView;
    private PopupWindow mMenuSecondFavorite;
    private PopupWindow mStreamSettingView;
    private PopupWindow mPTZView;
    private View mNormalRoghtMenu;
    private RelativeLayout mWidthScreenMenu;
    private Animation mHideHorMenuAnimation;
    private LinearLayout mWidthMenu;
    private View mHorCloudFunctionyout;
    private PageTips mPageTips;
    private RelativeLayout mPlayWindowParent;

    // Menu
    private ImageView mMenuStream;
    private ImageView mMenuNetAdapt;
    private ImageView mMenuAlarm;
    private ImageView mMemorySwitch;
    private ImageView mMenuColor;
    private ImageView mMenuCloud;
    private ImageView mMenuFishEye;
    private ImageView mMenuPlayback;
    private ImageView mMenuRotate;
    private ImageView mMenuFocus;
    private ImageView mMenuPtzZoom;

    // Menu Width
    private ImageView mMenuHorStart;
    private ImageView mMenuHorAlarm;
    private ImageView mMenuHorCloud;
    private ImageView mMenuHorFishEye;
    private View mMenuHorPTZ;
    private View mMenuHorFocus;
    private ImageView mMenuHorRotate;
    private ImageView mMenuHorWindowMode;

    private View mMenuSecondSplit;
    private View mMenuSecondStream;
    private View mMenuSecondSmooth;
    private View mMenuSecondPictureFlip;
    private View mMenuSecondImageadjustment;
    private View mMenuSecondAdaptive;
    private View mMenuSecondFav;
    private View mSpeedStream;
    private View mSpeedSpilt;
    
    // 变量参数
    private Thread mHideMenuThread;
    private int mShowSecond = 0;
    private PopupWindow mDeleteWindow;
    private boolean mIsCloudMode = false;
    private boolean mIsFocusMode = false;
    private boolean mIsFishMode = false;
    private boolean mIsMaxWhenPTZ = false;
    public enum WindowMode {
        CLOUDMODE, ONE, Four, Nine, SixTeen, NONE
    }
    
    private AlarmPopWindow mAlarmPopwindow;
    
    /**
     * 打开设备列表
     */
    private void openDeviceList(String type) {
        // Collects the ids of every channel now open in the play window, so the device list can
        // mark them; channels that can't be resolved are left out.
        ArrayList<Integer> openChannelList = new ArrayList<Integer>();
        Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();
        Set<Integer> keys = allCameras.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            Integer key = iterator.next();
            // Every camera that is not an RTSPCamera is cast to DirectBaseCamera below, and its
            // deviceID must parse as an integer, or parseInt throws.
            if (allCameras.get(key) instanceof RTSPCamera) {
                RTSPCamera rtspCamera = (RTSPCamera) allCameras.get(key);
                ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                if (channelEntity != null) {
                    // Cloud channel ids are shifted by 1000000 so they can't clash with local
                    // channel ids in the same list, e.g. cloud id 7 is sent as 1000007.
                    openChannelList.add(channelEntity.getId() + 1000000);
                }
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) allCameras.get(key);
                // A deviceID of 1000000 or more marks a direct camera backed by a cloud channel;
                // it is resolved by serial and channel number like an RTSP camera.
                if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
                    ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
                    if (channelEntity != null) {
                        openChannelList.add(channelEntity.getId() + 1000000);
                    }
                    // Skips the local lookup, so a cloud-backed camera is never added twice.
                    continue;
                }
                Channel channel = mPreviewManager.cameraToChannel(camera);
                if (channel != null) {
                    openChannelList.add(channel.getId());
                }
            }
        }
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("source", "live");
        i.putIntegerArrayListExtra("openChannels", openChannelList);
        i.putExtra("mDeviceListIsRequest", MyApplication.getInstance().mDeviceListIsRequest);
        i.setClass(mActivity, DeviceListActivity.class);
        // Request code 120 is what the result handler has to match.
        startActivityForResult(i, 120);
    }

    /**
     * Counts seconds while mbHideHorMenu is set and hides the landscape menu once the count
     * reaches 5. The count keeps rising past 5, so the menu is hidden only once until something
     * resets mShowSecond to 0.
     */
    private class HideHorMenuThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when mbHideHorMenu is cleared, checked after each one-second
            // sleep.
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {
                    // View changes must run on the UI thread, so the hide is posted to the handler
                    // rather than done here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked on the UI thread because the orientation may have changed
                            // during the sleep.
                            if (!mIsPortrait) {
                                mWidthScreenMenu.setVisibility(View.GONE);
                                mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                            }
                        }
                    });
                }
            }
        }
    }
    
    /**
     * All overloads send to mHandler, so the handler decides what each field means for a given
     * what code.
     */
    private void postHandle(int what, Bundle bundle) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void postHandle(int winIndex, String toolBarText, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = winIndex;
        msg.obj = toolBarText;
        mHandler.sendMessage(msg);
    }

    private void postHandle(int winIndex, String toolBarText, int what, int code) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = winIndex;
        msg.obj = toolBarText;
        msg.arg2 = code;
        mHandler.sendMessage(msg);
    }

    /**
     * This overload packs everything into a Bundle under "num", "textName", "error" and "code",
     * leaving arg1, arg2 and obj unset.
     */
    private void postHandle(int winIndex, String strError, String textName, int what, int code) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("num", winIndex);
        bundle.putString("textName", textName);
        bundle.putString("error", strError);
        bundle.putInt("code", code);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
    
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clears the selected state of the popup's content only when it was actually showing;
            // a null or hidden popup is left as is.
            popupWindow.getContentView().setSelected(false);
        }
    }

    private void dismissAllPop() {
        dismissPopWindow(mStreamSettingView);
        dismissPopWindow(mMenuSecondFavorite);
        dismissPopWindow(mDeleteWindow);
        dismissPopWindow(mPTZView);
        if (mAlarmPopwindow != null) {
            mAlarmPopwindow.dismiss();
        }
    }

    private void setPageTips() {
        // 设置页面下标
        int currentPage = mPlayWindow.getCurrentPage() + 1;
        int totalPages = mPlayWindow.getPageCount();
        mPageTips.setCurrentTip(totalPages, currentPage, mIsPortrait);
        // The page indicator is hidden when everything fits on one page.
        if (totalPages == 1) {
            mPageTips.setVisibility(View.GONE);
        } else {
            mPageTips.setVisibility(View.VISIBLE);
        }
    }

    private void setSplitMode(int mode) {

        // All PTZ, fish-eye and focus modes are left first, with resume, before the layout
        // changes.
        onExitAllMode(true);

        exitFishEyeMode(false);
        int preSplite = mPlayWindow.getPageCellNumber();
        // Choosing the split already shown does nothing, so players are not torn down for no
        // change.
        if (preSplite != mode) {
            mSpeedSpilt.setTag(mode);

            // Only 4, 9 and 16 change the icons; any other count, such as 1, keeps the previous
            // icons but still changes the split.
            switch (mode) {
            case 4:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_foursplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case 9:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_ninesplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_ninesplit);
                break;
            case 16:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_sixteensplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_sixteensplit);
                break;
            default:
                break;
            }

            // Releases the native surfaces of all 16 possible cells before the split changes,
            // whatever the old split was.
            for (int j = 0; j < 16; j++) {
                mPlayWindow.getPlayerComponent().onSurfaceViewNativeWindowDestroy(j);
            }

            mPlayWindow.setSplitMode(mode);
            mPreviewManager.saveAllPlayer(true);
            // Recording in window 0 has to reload its resource after the layout is rebuilt.
            if (mPlayWindow.isRecording(0)) {
                mPlayWindow.reLoadReocordResource(0);
            }
            // mWindowNum is static, so the last split chosen outlives this fragment instance.
            mWindowNum = mode;

            // PAAS channels are played again with fresh RTSP URLs for the new split and current
            // page.
            mPreviewManager.playPAASChannelByReGetRtspUrl(mode, mPlayWindow.getCurrentPage());
        }
    }

    /**
     * WindowMode.NONE maps to 0, which is passed on as a split of 0.
     */
    private void setSplitMode(WindowMode windowMode) {
        int split = getShowWindowCount(windowMode);
        setSplitMode(split);
    }

    // 获取要播放的窗口数
    private int getShowWindowCount(WindowMode windowMode) {
        int showWindowCount = 0;
        switch (windowMode) {
        // Cloud mode shows a single window, the same as ONE.
        case CLOUDMODE:
        case ONE:
            showWindowCount = 1;
            break;
        case Four:
            showWindowCount = 4;
            break;
        case Nine:
            showWindowCount = 9;
            break;
        case SixTeen:
            showWindowCount = 16;
            break;
        default:
            break;
        }
        return showWindowCount;
    }

    /**
     * While the selected window is the one playing back, only the playback and memory-switch
     * buttons stay enabled. When playback runs in another window, those two are disabled and the
     * live buttons enabled. Without playback, everything is enabled.
     */
    private void changleMenuState(boolean isPlayback, int index) {

        int curIndex = mPlayWindow.getSelectedWindowIndex();
        if (isPlayback) {
            if (mPreviewManager.getPlaybackIndex() == index && curIndex == index) {

                mMenuPlayback.setSelected(true);
                mMemorySwitch.setSelected(true);
                UIUtility.setEnabled(mMenuPlayback, true);
                UIUtility.setEnabled(mMemorySwitch, true);
                UIUtility.setEnabled(mMenuStream, false);

                UIUtility.setEnabled(mMenuNetAdapt, false);
                UIUtility.setEnabled(mMenuAlarm, false);
                UIUtility.setEnabled(mMenuColor, false);
                UIUtility.setEnabled(mMenuCloud, false);
                UIUtility.setEnabled(mMenuFishEye, false);
                UIUtility.setEnabled(mMenuHorAlarm, false);
                UIUtility.setEnabled(mMenuHorCloud, false);
                UIUtility.setEnabled(mMenuHorFishEye, false);
                UIUtility.setEnabled(mMenuFocus, false);
                UIUtility.setEnabled(mMenuPtzZoom, false);
                UIUtility.setEnabled(mMenuHorFocus, false);
                UIUtility.setEnabled(mMenuHorPTZ, false);
                UIUtility.setEnabled(mMenuRotate, false);
                UIUtility.setEnabled(mMenuHorRotate, false);
                UIUtility.setEnabled(mMenuHorStart, false);

            } else {
                mMenuPlayback.setSelected(false);
                mMemorySwitch.setSelected(false);
                UIUtility.setEnabled(mMenuPlayback, false);
                UIUtility.setEnabled(mMemorySwitch, false);
                UIUtility.setEnabled(mMenuStream, true);

                UIUtility.setEnabled(mMenuNetAdapt, true);
                UIUtility.setEnabled(mMenuAlarm, true);
                UIUtility.setEnabled(mMenuColor, true);
                UIUtility.setEnabled(mMenuCloud, true);
                UIUtility.setEnabled(mMenuFishEye, true);
                UIUtility.setEnabled(mMenuHorAlarm, true);
                UIUtility.setEnabled(mMenuHorCloud, true);
                UIUtility.setEnabled(mMenuHorFishEye, true);
                UIUtility.setEnabled(mMenuFocus, true);
                UIUtility.setEnabled(mMenuPtzZoom, true);
                UIUtility.setEnabled(mMenuHorFocus, true);
                UIUtility.setEnabled(mMenuHorPTZ, true);
                UIUtility.setEnabled(mMenuRotate, true);
                UIUtility.setEnabled(mMenuHorRotate, true);
                UIUtility.setEnabled(mMenuHorStart, true);
            }
        } else {

            mMenuPlayback.setSelected(false);
            mMemorySwitch.setSelected(false);
            UIUtility.setEnabled(mMenuPlayback, true);
            UIUtility.setEnabled(mMemorySwitch, true);
            UIUtility.setEnabled(mMenuStream, true);

            UIUtility.setEnabled(mMenuNetAdapt, true);
            UIUtility.setEnabled(mMenuAlarm, true);
            UIUtility.setEnabled(mMenuColor, true);
            UIUtility.setEnabled(mMenuCloud, true);
            UIUtility.setEnabled(mMenuFishEye, true);
            UIUtility.setEnabled(mMenuHorAlarm, true);
            UIUtility.setEnabled(mMenuHorCloud, true);
            UIUtility.setEnabled(mMenuHorFishEye, true);
            UIUtility.setEnabled(mMenuFocus, true);
            UIUtility.setEnabled(mMenuPtzZoom, true);
            UIUtility.setEnabled(mMenuHorFocus, true);
            UIUtility.setEnabled(mMenuHorPTZ, true);
            UIUtility.setEnabled(mMenuRotate, true);
            UIUtility.setEnabled(mMenuHorRotate, true);
            UIUtility.setEnabled(mMenuHorStart, true);
        }
    }

    // 控制PTZ方向
    private void controlPTZ(IWindowListener.Direction direction, boolean stop) {
        int index = mPlayWindow.getSelectedWindowIndex();
        switch (direction) {
        case Left:
            mPreviewManager.onPTZControl(index, 2, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Right:
            mPreviewManager.onPTZControl(index, 3, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Up:
            mPreviewManager.onPTZControl(index, 0, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Down:
            mPreviewManager.onPTZControl(index, 1, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Left_up:
            mPreviewManager.onPTZControl(index, 32, (byte) mPTZStep, (byte) mPTZStep, stop);
            break;
        case Left_down:
            mPreviewManager.onPTZControl(index, 34, (byte) mPTZStep, (byte) mPTZStep,
                    stop);
            break;
        case Right_up:
            mPreviewManager.onPTZControl(index, 33, (byte) mPTZStep, (byte) mPTZStep, stop);
            break;
        case Right_down:
            mPreviewManager.onPTZControl(index, 35, (byte) mPTZStep, (byte) mPTZStep,
                    stop);
            break;
        default:
            break;
        }
    }

    // *********以下代码 多是控制各个模式下菜单的显示逻辑

    // 退出所有模式
    private void onExitAllMode(boolean isResume) {
        if (mIsPortrait) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else { // 横屏
            clearHorCloudPanel();
            if (mCurrentMenuView != null) {
                mCurrentMenuView.setSelected(false);
                removeControlView();
            }
        }
        exitCloudMode(isResume);
        exitFishEyeMode(isResume);
        exitFocusMode(isResume);
    }

    // 退出一些模式
    private void exitCloudMode(boolean isResume) {
        if (mIsCloudMode) {
            clearCloudView();
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disablePTZ(index);
            mPlayWindow.enableEZoom(index);

            // The window is restored only if it was not already maximized before PTZ began;
            // otherwise it stays maximized.
            if (isResume && !mIsMaxWhenPTZ) {
                // Set before resumeWindow, not after, so it is already true while the window
                // changes size.
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsCloudMode = false;

            // 横屏 还原出长焦模式的水平菜单
            if (!mIsPortrait) {
                mNormalRoghtMenu.setVisibility(View.VISIBLE);
                mWidthMenu.setVisibility(View.VISIBLE);
                mHorCloudFunctionyout.setVisibility(View.GONE);
            }
        }
    }

    private void exitFishEyeMode(boolean isResume) {
        if (mIsFishMode) {
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            mMenuFishEye.setSelected(false);
            mMenuHorFishEye.setSelected(false);
            if (isResume && !mIsMaxWhenPTZ) {
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsFishMode = false;
        }
    }

    private void exitFocusMode(boolean isResume) {
        if (mIsFocusMode) {
            mMenuHorFocus.setSelected(false);
            mMenuHorPTZ.setSelected(false);
            mMenuFocus.setSelected(false);
            mMenuPtzZoom.setSelected(false);

            removeControlView(); // 去掉有菜单的Tag标记

            if (mPTZView.isShowing()) {
                mPTZView.dismiss();
            }
            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            if (isResume && !mIsMaxWhenPTZ) {
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsFocusMode = false;
        }
    }

    // 清除二级菜单面板
    private void clearSecondPanel(boolean isResume) {
        clearPreMenuIcon();
        exitCloudMode(isResume);
        exitFishEyeMode(isResume);
        exitFocusMode(isResume);
    }

    // 清除窗口模式菜单
    private void clearWindowMenu() {
        mMenuSecondSplit.setVisibility(View.GONE);
        mMenuSecondStream.setVisibility(View.GONE);
        mMenuSecondSmooth.setVisibility(View.GONE);
        mMenuSecondPictureFlip.setVisibility(View.GONE);
        mMenuSecondImageadjustment.setVisibility(View.GONE);
        mMenuSecondAdaptive.setVisibility(View.GONE);
        mMenuSecondFav.setVisibility(View.GONE);
        mSpeedStream.setSelected(false);
        mSpeedSpilt.setSelected(false);
    }

    // 清除长焦界面
    private void clearCloudView() {

        // Does nothing unless cloud mode is on, so callers may call it freely.
        if (mIsCloudMode) {
            // 横屏 竖屏
            removeControlView();
            if (mPTZView.isShowing()) {
                mPTZView.dismiss();
            }

            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
        }
    }

    // 横屏 竖屏综合
    private void removeControlView() {
        // Both views must carry a Boolean tag from setup; a missing tag fails on unboxing. The tag
        // records whether the view is attached, so removeView runs only once per attach.
        if ((Boolean) mContralView.getTag()) {
            mPlayWindowParent.removeView(mContralView);
            mContralView.setTag(false);
        }
        if ((Boolean) mColorControlView.getTag()) {
            mPlayWindowParent.removeView(mColorControlView);
            mColorControlView.setTag(false);
        }
    }
    
    // 横屏，清除长焦时的panel
    private void clearHorCloudPanel() {
        mMenuHorCloud.setSelected(false);
        // Restarts the auto-hide countdown now that the normal landscape menu is shown again.
        startHideHorMenu();
        mHorCloudFunctionyout.setVisibility(View.GONE);
        mNormalRoghtMenu.setVisibility(View.VISIBLE);
        mWidthMenu.setVisibility(View.VISIBLE);
        removeControlView();
    }

    /**
     * Only in landscape. Resets the count so the menu stays for a full 5 seconds, and starts a
     * thread only if none is kept.
     */
    private void startHideHorMenu() {
        if (!mIsPortrait) {
            mShowSecond = 0;
            mbHideHorMenu = true;
            if (mHideMenuThread == null) {
                mHideMenuThread = new HideHorMenuThread();
                mHideMenuThread.start();
            }
        }
    }

    private void stopHideHorMenu() {
        if (!mIsPortrait) {
            // Clearing the flag lets the running thread end after its current sleep; dropping the
            // reference lets the next start create a new one.
            mbHideHorMenu = false;
            mShowSecond = 0;
            mWidthScreenMenu.clearAnimation();
            mHideMenuThread = null;
        }
    }

    /**
     * Restarts the 5-second countdown without starting a new thread.
     */
    private void resetHideHorMenu() {
        if (!mIsPortrait) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }
    
}
