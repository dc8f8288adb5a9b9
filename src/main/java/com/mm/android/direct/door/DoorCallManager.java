/*
 * Drives cell 0 of a PlayWindow for door-station video and reacts to its player and window events.
 * Playback starts in one of three ways: a direct camera built from a stored door device, a direct
 * camera built from a cloud device entity, or an RTSP URL that PlayWindowUtils fetches
 * asynchronously and delivers to mCloudPreviewHandler. That handler matches the reply to a
 * PreviewWinCell stored under the current request tag. Player results and stream starts become
 * messages on DoorHandle, which changes the cell's icons on the thread that built the manager.
 * initDoorCallManager must run before the play and icon methods, and errors and lock clicks go out
 * through DoorCallPreviewCallback.
 */
package com.mm.android.direct.door;

import android.os.Handler;
import android.os.Message;

import com.cloud.saas.utils.PlayWindowUtils;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.PreviewWinCell;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.lang.ref.WeakReference;

public class DoorCallManager implements IPlayerEventListener, IWindowListener{
    /**
     * These fields are static, so every instance shares the last values passed to setDoorCallMode.
     */
    private static boolean mDoorCallState = false;
    private static int mDeviceID = -1;

    /**
     * Overwrites the shared static state, so the values apply to all instances, not only this one.
     */
    public void setDoorCallMode(boolean doorCallState, int deviceID)
    {
        mDoorCallState = doorCallState;
        mDeviceID = deviceID;
    }
    
    private PlayWindow mPlayWindow;
    private DoorCallPreviewCallback mCallBack;
    /**
     * Request tag for RTSP URL lookups. It starts at 1000000 and is incremented before each cloud
     * request. It is also the flag index under which the pending PreviewWinCell is stored, so each
     * reply is matched to its cell by this tag.
     */
    private int mPlayReqTag = 1000000;
    /**
     * Built in a field initializer, so its messages run on the looper of the thread that
     * constructed this manager. Most player callbacks post here instead of touching the views
     * themselves.
     */
    private DoorHandle mHandler = new DoorHandle(this);

    /**
     * Runs the UI commands queued by sendMessage, with arg1 carrying the window index. The two
     * icon commands reach the manager through the weak reference. Case 113 works directly on the
     * enclosing instance's window and callback.
     */
    public class DoorHandle extends Handler{
        WeakReference<DoorCallManager> mMananger;
        DoorHandle(DoorCallManager manager)
        {
            mMananger = new WeakReference<DoorCallManager>(manager);
        }
        @Override
        public void handleMessage(Message msg) 
        {
            switch(msg.what)
            {
                case HANDLE_CMD_HIDEALLICON:
                    mMananger.get().hideAllCellIcon(msg.arg1);
                    break;
                case HANDLE_CMD_SHOWREPLAYICON:
                    mMananger.get().showReplayIcon(msg.arg1);
                    break;
                // RTSP密码错误
                case 113:
                    // Stops cell 0 whatever arg1 holds, then leaves only the lock button showing.
                    mPlayWindow.stopAsync(0);
                    showLockIcon(0);

                    if (mCallBack != null) {
                        mCallBack.onShowErrorTips(R.string.preview_cloud_pwd_error);
                    }

                    break;
            }
        }
    }
    
    /**
     * The play and icon methods use mPlayWindow without a null check, so this must come first. The
     * callback may be null, because every use of it is checked.
     */
    public void initDoorCallManager(PlayWindow playWindow, DoorCallPreviewCallback callPreviewCallback)
    {
        mPlayWindow = playWindow;
        mCallBack = callPreviewCallback;
    }
    
    /**
     * Detaches the window listener and drops the callback, so later results raise no tips.
     * mPlayWindow is kept, so messages already queued can still update its cells.
     */
    public void uninitDoorCallManager()
    {
        if(mPlayWindow != null){
            mPlayWindow.setWindowListener(null);
        }
        mCallBack = null;
    }
    
    /**
     * Obtains a pooled Message from the given handler and queues it. In every call here, what
     * selects the command and arg1 is a window index.
     */
    protected void sendMessage(Handler hand, int what, int arg1, int arg2) {
        Message msg = hand.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        hand.sendMessage(msg);
    }
    
    /**
     * Chooses between starting, restarting and switching cell 0. Example: cell 0 holds a camera
     * whose login device ID is "5". For deviceID 5, a non-zero player status replays that camera,
     * and status 0 does nothing. For deviceID 6, the camera is removed and device 6 is played.
     */
    public void previewPlayByDeviceID(int deviceID, int streamType, int port)
    {
        if(!mPlayWindow.isCameraExist(0)){
            playDoorDevice(deviceID, streamType, port);
        }else{
            // The cast has no type check, so cell 0 must hold a DirectRTCamera here. The login
            // device ID is a string, and Integer.valueOf throws on a non-numeric one.
            DirectRTCamera dirCamera = (DirectRTCamera)mPlayWindow.getCamera(0);
            if(Integer.valueOf(dirCamera.getLoginParam().getDeviceID()) == deviceID){
                // 如果已经连接，但处于停止状态，重新一下即可
                if(mPlayWindow.getPlayerStatus(0) != 0){
                    mPlayWindow.getWindow(0).showWaitProgress();
                    mPlayWindow.playAsync(0);
                }
            }else{
                // 其他设备，重新连接之
                mPlayWindow.removeCamera(0);
                playDoorDevice(deviceID, streamType, port);
            }
        }
    }
    
    /**
     * The ID must map to a stored DoorDevice, because the lookup result is cast and then used
     * without a null check. Type 1 sets isNetSDKOpt. For device types 0 and 4, a port other than
     * -1 replaces the login port and sets iP2PMode to 2, while -1 keeps the defaults.
     */
    public void playDoorDevice(int deviceID, int streamType, int port)
    {
        DoorDevice dev = (DoorDevice)DeviceManager.instance().getDeviceByID(deviceID);
        DirectRTCamera camera = createVTOCamera(dev, streamType);
        if(dev.getType()  == 1){
            camera.loginParam.isNetSDKOpt = 1;
        }
        if(((dev.getDeviceType() == 0) || (dev.getDeviceType() == 4)) && port != -1){
            camera.loginParam.port = port;
            camera.loginParam.iP2PMode = 2;
        }
        // Cell 0 must hold the new camera before playAsync(0) starts it. Freeze mode is cleared
        // after the asynchronous start.
        mPlayWindow.addCamera(0, camera);
        mPlayWindow.getWindow(0).showWaitProgress();
        mPlayWindow.playAsync(0); 
        mPlayWindow.setFreezeMode(false);
    }

    /**
     * The spinner is shown even for a null entity, and in that case nothing else happens.
     * Otherwise the tag is advanced and a PreviewWinCell for cell 0 is stored under it. getRTUrl
     * then receives the decrypted password and the tag, and the URL arrives later on
     * mCloudPreviewHandler.
     */
    public void playDoorPAASChannel(DeviceEntity deviceEntity) {

        mPlayWindow.getWindow(0).showWaitProgress();

        if (deviceEntity != null) {
            // Incremented first, so setPreviewWinCell and getRTUrl both see the same new tag.
            mPlayReqTag++;
            PreviewWinCell winCell = new PreviewWinCell();
            winCell.setSn(deviceEntity.getSN());
            winCell.setChannelNum(0);
            winCell.setWinIndex(0);
            winCell.setPreviewType(deviceEntity.getPreviewType());
            setPreviewWinCell(winCell);

            // The stored device password is decrypted using the account's login password. The
            // request below asks for stream 1 when the preview type is 3, and stream 0 otherwise.
            String password = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());

            // 回调处理RTSP地址播放
            PlayWindowUtils.getRTUrl(deviceEntity.getSN(), 0, deviceEntity.getUserName(), password, deviceEntity.getPreviewType() == 3 ? 1 : 0, true, mPlayReqTag,
                    false, System.currentTimeMillis(), mCloudPreviewHandler);
        }
    }

    /**
     * Plays a cloud device directly on cell 0 with no URL lookup. The camera carries only a
     * channel and a stream type.
     */
    public void playNonPAASChannel(DeviceEntity deviceSummays) {
        DirectRTCamera camera = transferDirCameraByCloudChannel(deviceSummays);
        mPlayWindow.addCamera(0, camera);
        mPlayWindow.getWindow(0).showWaitProgress();
        mPlayWindow.playAsync(0);
        mPlayWindow.setFreezeMode(false);
    }

    /**
     * Handles getRTUrl replies. Only what 0 is acted on, with the URL in obj and the request tag
     * in arg2. If no cell is stored under that tag, the method returns early and skips
     * super.handleMessage.
     */
    private Handler mCloudPreviewHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:

                String rtspURL = (String) msg.obj;

                int playReqTag = msg.arg2;
                PreviewWinCell winCell = getPreviewWinCell(playReqTag);
                if (winCell == null) {
                    return;
                }

                // Checked before any camera is set. A null URL or one of these codes reports
                // -1/-1, which falls to the replay icon.
                if (null == rtspURL) {
                    onPlayerResult(winCell.getWinIndex(), -1, -1);
                    break;
                } else if (rtspURL.equals("-2") || rtspURL.equals("-1") || rtspURL.equals("12002")
                        || rtspURL.equals("10003") || rtspURL.equals("10002")) {
                    onPlayerResult(winCell.getWinIndex(), -1, -1);
                    break;
                }

                // transferRTSPCamera looks the device up by serial number in the local table, so
                // that device must be stored there.
                RTSPCamera dirCamera = transferRTSPCamera(rtspURL, winCell.getSn(), winCell.getChannelNum());

                // 沿用原RTSP通道的加密设置
                if (mPlayWindow.getCamera(winCell.getWinIndex()) != null && mPlayWindow.getCamera(winCell.getWinIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(winCell.getWinIndex());
                    dirCamera.setEncrypt(rtspCamera.isEncrypt());
                    dirCamera.setPsk(rtspCamera.getPsk());
                }
                // The cell is now also stored under its window index, not only under the request
                // tag used for the lookup.
                mPlayWindow.addCamera(winCell.getWinIndex(), dirCamera);
                mPlayWindow.addFlag(winCell.getWinIndex(), "winCell", winCell);

                mPlayWindow.playAsync(winCell.getWinIndex());
                mPlayWindow.setFreezeMode(false);
                LogHelper.i("blue", winCell.toString(), null);
                LogHelper.i("blue", "url:" + rtspURL, null);

                break;
            default:
                break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * The PSK is derived from the serial number, or from the cloud-free password when that is
     * non-empty. For example, a device with no cloud-free password gets encryptPsk(sn). The
     * entity's fields are read unchecked, so it must exist. Encryption is always switched on for
     * the new camera.
     */
    private RTSPCamera transferRTSPCamera(String rtspURL, String sn, int channelNum) {
        DeviceDao helper = DeviceDao.getInstance(mPlayWindow.getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity entity = helper.getDeviceBySN(sn);

        RTSPCamera dirCamera = new RTSPCamera();

        String psk = MD5Helper.encryptPsk(sn);
        if (entity.getCloudFreePwd() != null && !"".equals(entity.getCloudFreePwd()))
            psk = MD5Helper.encryptPsk(entity.getCloudFreePwd());
        LogHelper.d("blue", "encryptMode: " + entity.getEncryptMode(), null);
        LogHelper.d("blue", "CloudFreePwd set: " + (entity.getCloudFreePwd() != null && !"".equals(entity.getCloudFreePwd())), null);

        dirCamera.setRtspURL(rtspURL);
        dirCamera.setEncrypt(true);
        dirCamera.setPsk(psk);
        dirCamera.setSn(sn);
        dirCamera.setChannelNum(channelNum);

        return dirCamera;
    }

    /**
     * Always uses channel 0. StreamTypeUtils receives 1 for preview type 3 and 0 for any other
     * type. A null entity yields the camera exactly as its constructor left it.
     */
    private DirectRTCamera transferDirCameraByCloudChannel(DeviceEntity deviceEntity) {
        DirectRTCamera dirCamera = new DirectRTCamera();

        if (deviceEntity != null) {
            dirCamera.channel = 0;

            int channelType = 0;

            dirCamera.streamType = StreamTypeUtils.getRealPlayType(deviceEntity.getPreviewType() == 3 ? 1 : channelType);

            LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType " + deviceEntity.getPreviewType(), null);
        }

        return dirCamera;
    }

    /**
     * The device argument is not read. Only channel 0 and the given stream type are set here, and
     * playDoorDevice adjusts the login parameters afterwards.
     */
    public DirectRTCamera createVTOCamera(DoorDevice vto, int streamType)
    {
        DirectRTCamera camera = new DirectRTCamera();
        camera.channel = 0;
        camera.streamType = streamType;
        return camera;
    }

    /**
     * Clears every overlay from the cell once a stream plays. It runs from DoorHandle after
     * onStreamPlayed.
     */
    public void hideAllCellIcon(int winIndex)
    {
        mPlayWindow.getWindow(winIndex).hideWaitProgress();
        mPlayWindow.getWindow(winIndex).hideOpenBtn();
        mPlayWindow.getWindow(winIndex).hideReplayBtn();
        mPlayWindow.getWindow(winIndex).hideRefreshBtn();
        mPlayWindow.getWindow(winIndex).hideLockBtn();
    }
    
    /**
     * Leaves only the lock button over the render view. It is reached when an RTSP cell reports
     * code 7.
     */
    public void showLockIcon(int winIndex)
    {
        mPlayWindow.getWindow(winIndex).hideRefreshBtn();
        mPlayWindow.getWindow(winIndex).hideHelpBack();
        mPlayWindow.getWindow(winIndex).hideOpenBtn();
        mPlayWindow.getWindow(winIndex).hideReplayBtn();
        mPlayWindow.getWindow(winIndex).hideWaitProgress();
        mPlayWindow.getWindow(winIndex).showLockBtn();
        mPlayWindow.showPlayRander(winIndex);
    }
    
    /**
     * Shows the render view with the refresh button, and hides the spinner, open and lock buttons.
     * It is posted for most failed play results.
     */
    public void showReplayIcon(int winIndex)
    {
        mPlayWindow.showPlayRander(winIndex);
        mPlayWindow.getWindow(winIndex).showRefreshBtn();
        mPlayWindow.getWindow(winIndex).hideWaitProgress();
        mPlayWindow.getWindow(winIndex).hideOpenBtn();
        mPlayWindow.getWindow(winIndex).hideLockBtn();
    }

    /**
     * Uses the request tag as the flag index, so it reads what setPreviewWinCell stored for that
     * tag.
     */
    public PreviewWinCell getPreviewWinCell(int playReqTag) {

        return (PreviewWinCell) mPlayWindow.getFlag(playReqTag, "winCell");
    }

    /**
     * Keys the cell by the current mPlayReqTag, so it must be called after the tag is advanced for
     * the request.
     */
    public void setPreviewWinCell(PreviewWinCell winCell) {

        mPlayWindow.addFlag(mPlayReqTag, "winCell", winCell);
    }

    private void clearPreviewWinCell() {
        mPlayWindow.clearFlag();
    }
    
    /**
     * Of the player hooks from here through onStreamStartRequest, only onPlayerResult and
     * onStreamPlayed have bodies. The rest leave the cell unchanged.
     */
    @Override
    public void notifyStop(int arg0)
    {
    }

    @Override
    public void onBadFile(int arg0)
    {
    }

    @Override
    public void onFileTime(int arg0, Time arg1, Time arg2)
    {
    }

    @Override
    public void onFrameLost(int arg0)
    {
    }

    @Override
    public void onLoginResult(int arg0, int arg1)
    {
    }

    @Override
    public void onNetworkDisconnected(int arg0)
    {
    }

    @Override
    public void onPlayFinished(int arg0)
    {
    }

    /**
     * errorType 1 is ignored. For an RTSP camera, code 4 calls the callback directly on the
     * reporting thread, code 7 posts the password case, and any other code posts the refresh icon.
     * For any other camera, every code except 1 posts the refresh icon.
     */
    @Override
    public void onPlayerResult(int winIndex, int errorCode, int errorType)
    {
        // The mask clears the sign bit, so a negative code logs as non-negative. For example, -1
        // logs as 2147483647.
        LogHelper.d("blue", "winIndex="+winIndex+" code="+(0x7fffffff & errorCode)+" type="+errorType, null);
        if(errorType == 1){
            return;
        }
        if(mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){
            if (errorCode == 4) {
                if (mCallBack != null) {
                    mCallBack.onShowErrorTips(4);
                }
            } else if (errorCode == 7){
                sendMessage(mHandler, 113, winIndex, 0); 
            } else {
                sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON, winIndex, 0);
            }
        } else {
            if (errorCode != 1){
                sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON, winIndex, 0);
            }
        }
    }

    @Override
    public void onPlayerTime(int arg0, Time arg1)
    {
    }

    @Override
    public void onReceiveData(int arg0, int arg1)
    {
    }

    @Override
    public void onRecordStop(int arg0, int arg1)
    {
    }

    @Override
    public void onResolutionChanged(int arg0, int arg1, int arg2, int arg3)
    {
    }

    /**
     * arg0 is forwarded as the window index whose icons are hidden.
     */
    @Override
    public void onStreamPlayed(int arg0)
    {
        sendMessage(mHandler, HANDLE_CMD_HIDEALLICON, arg0, 0);
    }

    @Override
    public void onStreamSpeed(int arg0, int arg1)
    {
    }

    @Override
    public void onStreamStartRequest(int arg0)
    {
    }

    /**
     * Clicks during a fast double click are ignored. A refresh on an RTSP cell restarts the full
     * URL lookup by serial number, and does nothing if the device is not stored. Any other camera
     * is logged out by its login device ID and replayed in place. A lock click goes to the
     * callback.
     */
    @Override
    public void onControlClick(int nWinIndex, ControlType type) {
        if (!UIUtility.isFastDoubleClick()) {
            //刷新再播
            if(type == ControlType.Control_Reflash){
                if(mPlayWindow != null && mPlayWindow.getCamera(nWinIndex) != null){
                    // RTSP方式另外通道处理
                    if(mPlayWindow.getCamera(nWinIndex) instanceof RTSPCamera) {
                        RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(nWinIndex);
                        DeviceDao dao = DeviceDao.getInstance(mPlayWindow.getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity deviceEntity = dao.getDeviceBySN(rtspCamera.getSn());

                        if(deviceEntity!=null){
                            // playDoorPAASChannel always targets cell 0, whatever nWinIndex is.
                            playDoorPAASChannel(deviceEntity);

                        }
                    }else {
                        // Any non-RTSP camera must be a DirectBaseCamera here. parseInt throws on
                        // a non-numeric device ID.
                        DirectBaseCamera dirCamera = (DirectBaseCamera) mPlayWindow.getCamera(nWinIndex);
                        LoginModule.instance().logOut(Integer.parseInt(dirCamera.loginParam.deviceID));
                        mPlayWindow.getWindow(nWinIndex).showWaitProgress();
                        mPlayWindow.playAsync(nWinIndex);
                    }
                }
            }else if(type == ControlType.Control_Lock){
                if(mCallBack != null){
                    mCallBack.onClickLock(nWinIndex);
                }
            }
        }
    }

    /**
     * Every window hook from here to the end has an empty body or returns a fixed value, so only
     * onControlClick reacts to the window.
     */
    @Override
    public boolean onDirectionEvent(Direction dic) {
        return false;
    }

    @Override
    public boolean onEvent(EventType eventCode, String channelID, String time) {
        return false;
    }

    @Override
    public void onEZoomBegin(int arg0)
    {
    }

    @Override
    public void onEZoomEnd(int arg0)
    {
    }

    @Override
    public void onEZooming(int arg0, float arg1)
    {
    }

    @Override
    public boolean onMoveWindowEnd(int arg0, float arg1, float arg2) {
        return false;
    }

    @Override
    public void onMoveWindowBegin(int arg0)
    {
    }

    @Override
    public void onMovingWindow(int arg0, float arg1, float arg2)
    {
    }

    @Override
    public boolean onTranslateBegin(int winIndex) {
        return false;
    }

    @Override
    public void onTranslate(int winIndex, float x, float y) {

    }

    @Override
    public boolean onTranslateEnd(int winIndex) {
        return false;
    }

    @Override
    public void onMaximineWindowSize(int arg0, int nPrePage, int nPrePageCellNumber)
    {
    }

    @Override
    public void onNoMorePage(boolean arg0)
    {
    }

    @Override
    public void onPTZZoomBegin(int arg0)
    {
    }

    @Override
    public void onPTZZoomEnd(int arg0, ZoomType type)
    {
    }

    @Override
    public void onPTZZooming(int arg0, float arg1)
    {
    }

    @Override
    public void onResumeWindowSize(int nWinIndex, int curPage, int curCellNumber)
    {
    }

    @Override
    public void onSelectWinIndexChange(int arg0, int arg1)
    {
    }

    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage)
    {
    }

    @Override
    public void onSwapCell(int arg0, int arg1)
    {
    }

    @Override
    public void onSurfaceCreated(CellWindow playWin, int winIndex) {

    }

    @Override
    public void onSurfaceChanged(CellWindow playWin, int winIndex) {

    }

    @Override
    public void onSlippingBegin(Direction dic)
    {
    }

    @Override
    public void onSlippingEnd(Direction dic)
    {
    }

    /**
     * Returns true, while every other boolean window hook here returns false.
     */
    @Override
    public boolean onWindowDBClick(int arg0, int type)
    {
        return true;
    }

    @Override
    public boolean onWindowLongPressEnd(int nWinIndex, Direction em)
    {                
        return false;
    }

    @Override
    public boolean onWindowLongPressed(int arg0)
    {                
        return false;
    }
    
    @Override
    public void onWindowSelected(int arg0)
    {
        
    }
    
    @Override
    public void onWindowUnSelected(int arg0)
    {
        
    }

    @Override
    public void onPageChange(int newPage, int prePage, int count) {
    }

    @Override
    public boolean onWindowLongPressBegin(int winIndex, Direction dic) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int winIndex, Direction dic) {
        return false;
    }
    
    /**
     * Command codes for DoorHandle. The password case uses the literal 113 instead.
     */
    private static final int HANDLE_CMD_HIDEALLICON = 1001;
    private static final int HANDLE_CMD_SHOWREPLAYICON = 1002;
}
