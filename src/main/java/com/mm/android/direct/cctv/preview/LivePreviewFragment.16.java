package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import com.company.NetSDK.CFG_CAP_VIDEOINPUT_INFO_EX;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.color.QueryColorCapsTask;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.buss.commonmodule.talk.TalkOutParam;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Live preview screen. It receives callbacks from the play window, talk, colour, rain brush,
 * coaxial IO and PAAS components, and keeps the menu icons and talk state in line with them.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener,
    FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,GetRainBrushConfigTask.OnGetRainBrushConfigListener,SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult{
    /**
     * Static handle to the live fragment. It is set back to null only in onExit.
     */
    public static  LivePreviewFragment instance                 = null;
    private Activity mActivity;                                 //父Activity
    private PlayWindow mPlayWindow;                             //播放窗口
    private LivePreviewManager mPreviewManager;                 //播放管理
    private ImageView mMenuTalk;                                //对讲点击
    private ImageView mMenuHorTalk;                             //对讲点击(左侧)
    private ImageView mMemorySwitch;                            //图像，清除按钮

    private CFG_CAP_VIDEOINPUT_INFO_EX mColorOutData;           //图像设置数据

    private int mPTZStep                                        = 5;     //步长

    private boolean mIsTalking                                  = false; //标识是否处于对讲
    private boolean mRTSPIsTalking                              = false;
    private boolean mIsOpenAudio                                = false; //正在播放的窗口是否打开声音
    private int mTalkIndex                                      = -1;    //正在对讲的窗口
    private int mTalkDeviceId                                   = -1;    //已登录设备ID
    private DeviceEntity mLongTalkDevice                        = null;//长按添加设备列表进行对讲

    private ImageView mCurrentMenuView;                          //当前点击的是那个图标

    private boolean mIsPushEvent                                = false; //当前是否是推送报警回放
    private boolean mIsAlarmBoxPushEvent                        = false; //报警主机推送报警播放
    private boolean mIsWireAlarm                                = false; //跳转有线报警界面
    private boolean mIsCloudMode                                = false; //当前是否处于云台控制模式
    private boolean mIsFishMode                                 = false; //当前是否处于鱼眼控制模式
    private boolean mIsFocusMode                                = false; //当前是否处于聚焦模式

    private boolean mIsBecomeMaxOrMin                           = false;//是够变成了1画面，或者最大画面
    private boolean mOnWindowDBClick                            = false;

    private LivePreviewPAASController mLivePreviewPAASController;

    @Override
    public void onChangeMenuState(final boolean isPlayback, final int winIndex) {
        // The callback may arrive off the UI thread, so the menu and dialog changes are posted to
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changleMenuState(isPlayback,winIndex);
                hindProgressDialog();
            }
        });
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction em)
    {
        // The play window is notified for every slip. For PAAS devices no command is sent at the
        // beginning; the single PAAS PTZ command goes out in onSlippingEnd.
        int index = mPlayWindow.getSelectedWindowIndex();
        mPlayWindow.notifyPTZEvent(index,em);
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
        } else {
            controlPTZ(em,false);
        }
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction em)
    {
        // PAAS devices get one command when the slip ends. Other devices get controlPTZ with true,
        // which pairs with the false sent at the beginning.
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
            mLivePreviewPAASController.onPAASCloudPTZControl(em,false);
        }else {
            controlPTZ(em,true);
        }
    }

    @Override
    public void onPTZZoomBegin(int winIndex) {
    }

    @Override
    public void onPTZZoomEnd(int winIndex, IWindowListener.ZoomType zoomType) {
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoomType,false,false);
        }else {
            // Mode 5 zooms in and mode 4 zooms out, using mPTZStep, which defaults to 5, as a
            // byte. Any other zoom type sends nothing.
            int mode = -1;
            if (zoomType == IWindowListener.ZoomType.ZOOM_IN)
            { // 调节捕获的ViewID进行放大
                mode = 5;
                mPreviewManager.onPTZControl(winIndex, mode, (byte) 0, (byte) mPTZStep);
            }
            else if (zoomType == IWindowListener.ZoomType.ZOOM_OUT)
            { // 调节捕获的ViewID进行缩小
                mode = 4;
                mPreviewManager.onPTZControl(winIndex, mode, (byte) 0, (byte) mPTZStep);
            }
        }
    }

    @Override
    public void onCloseAll() {
        // Recording is stopped on all 16 window indexes, whether or not they are playing.
        for(int i=0;i<16;i++) {
            mPreviewManager.stopRecord(i,2);
        }
        onChangePlayBtnState(false);
        stopTalk(true);
        resetCurrentMenuView();//左侧菜单  还原
        exitFocusMode(true);   //云台聚焦 还原
        exitCloudMode(true);   //云台 还原
        exitFishEyeMode(true); //鱼眼 还原
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        mMemorySwitch.setImageResource(R.drawable.livepreview_body_memoryopen_n);
        // The playback window, if any, is switched back to live preview after every other mode is
        // reset.
        mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), false);
        setPageTips();
    }

    @Override
    public void onChangeSplit(final int split) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A split of 1 maximizes window 0 instead of changing the split mode.
                // mIsBecomeMaxOrMin is set first, as in onWindowDBClick.
                if(split == 1){
                    mIsBecomeMaxOrMin = true;
                    mPlayWindow.maximizeWindow(0);
                }
                else{
                    setSplitMode(split);
                }
            }
        });
    }

    @Override
    public void onOpenEvent() {
        mMemorySwitch.setImageResource(R.drawable.livepreview_body_closeall_n);
        mPreviewManager.saveAllPlayer(false);
        setPageTips();
        hindProgressDialog();
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType) {
        boolean flag = true;
        LogHelper.d("LivePreviewFragment", "onWindowDBClick:" + nWinIndex+",type:"+nType,null);
        mIsBecomeMaxOrMin = true;
        // A zoomed cell is reset and the double click is consumed by returning true. Only an
        // unzoomed cell returns false.
        if(mPlayWindow.getScale(nWinIndex) > 1){
            mPlayWindow.setIdentity(nWinIndex);
            mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
        }
        else {
            // Type 1 double clicks while PTZ, fisheye or focus mode is active close the second
            // panel and go back to the home panel.
            if(nType == 1&&(mIsCloudMode||mIsFishMode||mIsFocusMode)){
                clearSecondPanel(false);
                showSecondHomePanel();
            }
            setPageTips();
            mOnWindowDBClick = true;
            flag = false;
        }
        return flag;
    }

    @Override
    public void onMaximineWindowSize(int nWinIndex, int nPrePage, int nPrePageCellNumber) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onResumeWindowSize(int nWinIndex         ,
                                   int nCurPage          ,
                                   int nCurPageCellNumber) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }


    @Override
    public void onSwapCell(int moveWinIndex, int desWinIndex) {
        LogHelper.d("LivePreviewFragment","moveWinIndex:" + moveWinIndex + ",desWinIndex:" + desWinIndex,null);
        mPreviewManager.saveAllPlayer(true);
    }

    @Override
    public boolean onWindowLongPressBegin(int winIndex, IWindowListener.Direction dir) {
        // Long press returns true whenever a control mode or pushed alarm playback is active.
        return mIsCloudMode||mIsFishMode||mIsFocusMode||mIsPushEvent||mIsAlarmBoxPushEvent;
    }


    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
        initWindowComponent(nCurCellNumber, nCurPage);
        setPageTips();
    }

    @Override
    public void onDisConnect(String devIp, int devPort, final int deviceId) {
        LogHelper.i("blue","onDisConnectdevIp:" + devIp,null);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mCurrentMenuView != null){
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
                dismissAllPop();
                // Talk stops only when the disconnected device is the one currently talking. The
                // local disconnect happens before the login module logs the device out.
                if(mIsTalking && mTalkDeviceId == deviceId){
                    stopTalk(true);
                }
                mPreviewManager.disconnect(deviceId, mActivity);
                LoginModule.instance().logOut(deviceId);
            }
        });
    }

    @Override
    public void onError(int errorCode, Bundle param) {
        postHandle(errorCode, param);
    }

    @Override
    public void onAutoTalkStop(long loginHandle) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hindProgressDialog();
                // A wait dialog is shown only when a talk is actually running.
                if(mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    stopTalk(false);
                }
            }
        });
    }

    @Override
    public void onAutoTalkFalid(long loginHandle) {
        // Stopping the talk and showing the failure toast are delayed by 1000 ms on the handler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopTalk(false);
                showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            }
        }, 1000);
    }

    @Override
    public void onStartTalkResult(int result,final int index,int deviceId,TalkOutParam outParam) {
        // Results that arrive while the fragment is hidden are dropped entirely, so mIsTalking and
        // mTalkIndex are not updated in that case.
        if(isVisible()) {
            LogHelper.d("door", "onStartTalkResult:" + result + "index = " + index, null);
            hindProgressDialog();
            if (result == 0) {
                mIsTalking = true;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
                mMenuHorTalk.setSelected(true);
                // A device-level talk, index -1, has no cell of its own, so only the flash on the
                // previously talking window is stopped.
                if(index == -1){
                    if(mTalkIndex != -1) {
                        mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                else {
                    PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(index);
                    if (null != previewWinCell) {
                        previewWinCell.setTalking(true);
                        mPlayWindow.startToolbarBtnFlash(index, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                mTalkIndex = index;
                mTalkDeviceId = deviceId;
            } else {
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if(mTalkIndex != -1) {
                    mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                }
                // Result -3 is mapped through the general error table. Every other failure is
                // mapped through the talk error table.
                if (result == -3) {
                    showToast(ErrorHelper.getError(outParam.errorCode, mActivity), Toast.LENGTH_SHORT);
                }else{
                    showToast(ErrorHelper.getTalkError(outParam.errorCode,mActivity), Toast.LENGTH_SHORT);
                }
                mTalkIndex = -1;
                mTalkDeviceId = -1;
            }
        }
    }

    @Override
    public void onStopTalkResult(int result) {
        if(isVisible()) {
            LogHelper.d("door", "onStopTalkResult:" + result, null);
            hindProgressDialog();
            if (result == 0) {
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if (mTalkIndex != -1) {
                    PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(mTalkIndex);
                    if (null != previewWinCell) {
                        previewWinCell.setTalking(false);
                        mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                mTalkIndex = -1;
                mTalkDeviceId = -1;
                // Audio that was open before the talk is switched back on for the selected window
                // and then marked closed, so it is only restored once.
                if(mIsOpenAudio) {
                    mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
                    mIsOpenAudio  = false;
                }
                // A device long-pressed during a talk is held here until the current talk stops,
                // then talk starts with it. The field is cleared after one attempt, whether that
                // attempt goes through PAAS or the direct login path.
                if(mLongTalkDevice != null){
                    showProgressDialog(getString(R.string.common_msg_connecting),false);
                    // platform 2: PAAS cloud device
                    if(mLongTalkDevice.getDevPlatform() == 2) {
                        LogHelper.i("blue","talk cloud paas true",null);
                        mLivePreviewPAASController.onPAASStartTalk(false,mLongTalkDevice);
                    } else {
                        LogHelper.i("blue","talk cloud paas false",null);
                        String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),mLongTalkDevice.getPassWord());
                        Device device = mLongTalkDevice.toDevice();
                        device.setPassWord(showPwd);
                        IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                        // Index -1 with mTalkWithDevice true is a device-level talk not tied to a
                        // window, which onStartTalkResult handles without flashing any cell.
                        inTalkParam.mIndex = -1;
                        inTalkParam.mLoginDevice = device;
                        inTalkParam.mTalkWithChannel = false;
                        inTalkParam.mIsVTO = false;
                        inTalkParam.mTargetID = null;
                        inTalkParam.mTalkWithDevice = true;
                        TalkModule.instance().startTalk(inTalkParam);
                    }
                    mLongTalkDevice = null;
                }
            }
        }
    }

    @Override
    public void onGetColorConfig(int result) {
        hindProgressDialog();
        if (0 != result) {
            // This single result code is shown with its own message. Every other non-zero result
            // falls back to the generic code 20003.
            if (-2147483623 == result) {
                showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, mActivity), Toast.LENGTH_SHORT);
            }
        } else {
            showProgressDialog(R.string.common_msg_wait,false);
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
                    .getCamera(mPlayWindow.getSelectedWindowIndex());
            String szCommand = "devVideoInput.getCapsEx";
            // parseInt throws if the camera's deviceID is not numeric.
            int deviceId = Integer.parseInt(camera.loginParam.deviceID);
            Device device;
            // IDs from 1000000 upwards refer to account devices stored in DeviceDao
            if(deviceId >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(mActivity,ProviderManager.getAccountCustomProvider().getUsername(3));
                // Account device IDs carry a 1000000 offset over the DeviceDao key, so 1000042
                // looks up entity 42. The stored password is decrypted with the login password
                // before the Device is built.
                DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                device = deviceEntity.toDevice();
                device.setPassWord(showPwd);
            }
            else
                device = DeviceManager.instance().getDeviceByID(deviceId);
            CFG_CAP_VIDEOINPUT_INFO_EX stuCfg = new CFG_CAP_VIDEOINPUT_INFO_EX();
            QueryColorCapsTask task = new QueryColorCapsTask(device,
                    camera.channel, szCommand, stuCfg,
                    new QueryColorCapsTask.QueryColorCapsListener() {
                        @Override
                        public void onQueryColorCapsResult(int result,
                                                           int chennelNum, Object data) {
                            hindProgressDialog();
                            // The query result is stored whatever value result has.
                            mColorOutData = (CFG_CAP_VIDEOINPUT_INFO_EX) data;
                        }
                    });
            task.execute();
        }
    }

    @Override
    public void onSetColorConfig(int result) {
        hindProgressDialog();
        if (0 != result) {
            // Same mapping as onGetColorConfig, except the fallback code is 20004.
            if (-2147483623 == result) {
                showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20004, mActivity), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onExit() {
        LogHelper.d("LivePreviewFragment","返回键退出程序回调：实时监视界面",null);
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clearing the static instance is the last step of the shutdown path, after audio, players
        // and the keep-screen-on flag are released.
        instance = null;
        System.gc();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onPlayGroup(Group group) {
        // An empty group does nothing, and a running talk is left as it is.
        if(group.getChannelIds().size()>0){
            if(mIsTalking) {
                showProgressDialog(R.string.common_msg_wait,false);
                stopTalk(true);
            }
            if(mCurrentMenuView != null){
                clearSecondPanel(true);
                showSecondHomePanel();
            }
            // The login password serves as a login check. Channels with IDs of 1000000 or more
            // belong to the account and are skipped when it is empty, while local channels are
            // always kept.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            List<Integer> channelIds = new ArrayList<>();
            for(int i=0;i< group.getChannelIds().size();i++){
                // account channels are only played while logged in
                if(group.getChannelIds().get(i)>=1000000){
                    if(!TextUtils.isEmpty(token)){
                        channelIds.add(group.getChannelIds().get(i));
                    }
                }
                else{
                    channelIds.add(group.getChannelIds().get(i));
                }
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playAllTypeChannels(channelIds);
                }
            };
            // Playback starts through nonWiFiAndShowTipDialog instead of directly.
            nonWiFiAndShowTipDialog(runnable);
        }
    }

    @Override
    public void onShowProgress() {
        showProgressDialog(R.string.common_msg_wait,false);
    }

    @Override
    public void onHideProgress() {
        hindProgressDialog();
    }

    @Override
    public void onShowToast(String toast, int errorCode) {
        showToast(toast,errorCode);
    }

    @Override
    public void onStartTalkResult(String var1,int var2,String devSn) {
        LogHelper.i("blue","rtsp talk result_var1: "+var1+"var2: "+var2,null);
        hindProgressDialog();
        // "1" means talk started and "-1" means it failed. Any other value is treated as the talk
        // ending. Only the menu icons are posted to the UI thread; the talk state fields change on
        // the calling thread.
        if(var1.equals("1")){
            mIsTalking = true;
            mRTSPIsTalking = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
                    mMenuHorTalk.setSelected(true);
                }
            });
            PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(var2);
            if (null != previewWinCell) {
                previewWinCell.setTalking(true);
                mPlayWindow.startToolbarBtnFlash(var2, 1, IWindowComponent.FlashMode.Normal);
            }
            mTalkIndex = var2;
            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(devSn);
            // The offset of 1000000 is added back so that mTalkDeviceId follows the same ID scheme
            // as account devices. onDisConnect compares against it to decide whether talk must
            // stop.
            mTalkDeviceId = deviceEntity.getId() + 1000000;

        }else if(var1.equals("-1")){
            mIsTalking = false;
            mRTSPIsTalking = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                    mMenuHorTalk.setSelected(false);
                }
            });
            if(mTalkIndex != -1) {
                mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
            }
            if(var2 == 7){
                showToast(R.string.door_paas_talk_pwd_error, Toast.LENGTH_SHORT);
            }else{
                showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            }
            mTalkIndex = -1;
            mTalkDeviceId = -1;
        }else{//talk exit
            mIsTalking = false;
            mRTSPIsTalking = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                    mMenuHorTalk.setSelected(false);
                }
            });
            if(mTalkIndex != -1) {
                mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
            }
            showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            mTalkIndex = -1;
            mTalkDeviceId = -1;
        }
    }

    /**
     * Stop result for talks that went through the PAAS path. Talk state is reset unconditionally,
     * and audio is restored as in the other stop callback.
     */
    @Override
    public void onStopTalkResult() {
        hindProgressDialog();
        mTalkIndex = -1;
        mTalkDeviceId = -1;
        mRTSPIsTalking = false;
        mIsTalking = false;
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        if(mIsOpenAudio) {
            mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
            mIsOpenAudio  = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=true;
        // Back is consumed only while mIsWireAlarm is set, and it returns to the alarm screen. In
        // every other case the method returns true.
        if(keyCode==KeyEvent.KEYCODE_BACK && mIsWireAlarm){
            backToAlarm();
            flag=false;
        }
        return flag;
    }

    @Override
    public void OnSetCoaxialControlIO(boolean isPaas, int errorCode,int type,boolean isOpen,int deviceID,int channel) {
        hindProgressDialog();
        if(mActivity != null && ! mActivity.isFinishing()) {
            if(isVisible()) {
                // PAAS results report success as 20000, while direct results report success as 0.
                // For PAAS success the method returns right after the toast.
                if (isPaas) {
                    if(errorCode == 20000) {
                        showToast(R.string.rain_brush_control_success, 0);
                        return;
                    }
                    showToast(R.string.device_function_control_failed, 0);
                } else if (errorCode == 0) {
                    showToast(R.string.rain_brush_control_success, 20000);
                } else {
                    showToast(R.string.device_function_control_failed, 0);
                }
            }
        }
    }
}
