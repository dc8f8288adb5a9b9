/*
 * Turns media player callbacks into window state changes, playback steps and view notifications
 * for a multi-window player. The constructor registers a PlayListener with the play manager; its
 * status callbacks are re-posted to a Handler and then routed: start requests show loading, end,
 * failure and timeout states update the window icon, and a played stream enables zoom and speed
 * display. Most routed statuses then reach dispatchPlayResult, which builds a message and picks a
 * numeric notify code from the camera type, status and error code. When a playback window ends,
 * dispatchNextFileRecordPlay and playRecord move to the next record file. These steps share
 * per-window flags kept in mPlayManager: "record_current_index", "winCell" and "waiting_preview".
 */
package com.mm.android.playmodule.dipatcher;

import android.os.Handler;
import android.util.Log;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.P2PLoginHelper;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;
import com.mm.android.playmodule.playback.PlaybackWinCell;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class PlayDispatcher<T extends BasePlayConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> {

    /**
     * One listener instance serves every window; each callback carries the window index it refers
     * to.
     */
    PlayListener mPlayListener = new PlayListener();
    /**
     * Created in the constructor with no Looper argument, so it posts to the Looper of the thread
     * that built this dispatcher. The constructor must therefore run on a thread that has a
     * Looper.
     */
    Handler mHandler ;

    public PlayDispatcher(WeakReference<T> view, F model, DMSSPlayManager manager, DeviceSpecialManager specialManager,BasePlayPresenter presenter) {
        super(view, model, manager, specialManager,presenter);
        // From here on, player callbacks for all windows of this manager come to mPlayListener.
        manager.setMediaPlayListener(mPlayListener);
        mHandler = new Handler();
    }


    /**
     * Acts only for HttpRTCamera windows whose "waiting_preview" flag has been set. The flag is
     * reset to false before talkFromCall(false) is called, so one waiting state leads to at most
     * one talk call. A flag set to false does nothing. A presenter other than DoorPreviewPresenter
     * leaves the flag untouched.
     */
    private void dispatchShareLinkTalk(int winIndex, WindowInfo windowInfo){
        if(windowInfo != null && windowInfo.getWindowChannelInfo().cameraParam instanceof HttpRTCamera && mPlayManager.getFlag(winIndex,"waiting_preview") != null){
            // The flag is stored as an Object and unboxed here, so it must hold a Boolean.
            boolean isWaitingPreview = (boolean) mPlayManager.getFlag(winIndex,"waiting_preview");
            LogHelper.d("waylen","talk waiting:"+isWaitingPreview,null);
            if(isWaitingPreview && mPresenter instanceof DoorPreviewPresenter){
                mPlayManager.addFlag(winIndex,"waiting_preview",false);
                ((DoorPreviewPresenter)mPresenter).talkFromCall(false);
            }
        }
    }

    /**
     * Only Direct real-time or playback cameras are remapped, and only an unknown status with a
     * non-zero extra code. Example: DirectRTCamera, eStatusUnknow, extraCode 5 gives ePlayFailed.
     * The same input on an RTSPRTCamera, or extraCode 0, returns the type unchanged.
     */
    private PlayStatusType dispatchNetsdkError(WindowInfo windowInfo, PlayStatusType type, int extraCode){
        if(windowInfo != null && (windowInfo.getWindowChannelInfo().cameraParam instanceof DirectRTCamera || windowInfo.getWindowChannelInfo().cameraParam instanceof DirectPBCamera) && extraCode != 0 && type == PlayStatusType.eStatusUnknow){
            type = PlayStatusType.ePlayFailed;
        }
        return type;
    }

    /**
     * Every notification built here has the form message, then SPLIT_FLAG, then extraCode; Direct,
     * RTSP and HTTP windows also put device and channel names in the message. Nothing is shown
     * once the view is no longer active.
     */
    private void dispatchPlayResult(final int winIndex,final WindowInfo windowInfo, PlayStatusType playStatusType, int extraCode){
        if(!mView.get().isViewActive()){
            return;
        }
        // Error codes are compared as decimal strings. For these digit strings, equalsIgnoreCase
        // behaves like equals.
        String errorCode = String.valueOf(extraCode);
        String addition = "";
        // With no window info the icon goes back to NORMAL and the view gets no notification.
        if(windowInfo == null){
            mPlayManager.setIconMode(PlayHelper.WinState.NORMAL, winIndex, addition);
        }else if (windowInfo.getWindowChannelInfo().cameraParam instanceof DirectRTCamera
                || windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPRTCamera
                || windowInfo.getWindowChannelInfo().cameraParam instanceof HttpRTCamera
                || windowInfo.getWindowChannelInfo().cameraParam instanceof DirectPBCamera
                || windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPPBCamera
                || windowInfo.getWindowChannelInfo().cameraParam instanceof HttpPBCamera){

            // Both values must be non-null for the per-camera error handling below. Otherwise the
            // else branch sends a channel-not-found message.
            Device device = PlayHelper.windowInfoToDevice(windowInfo);
            Channel channel = PlayHelper.windowInfoToChannel(windowInfo);
            if(device != null && channel != null) {
                if (playStatusType == PlayStatusType.eStreamPlayed) {
                    //抓拍封面
                    if ((windowInfo.getWindowChannelInfo().cameraParam instanceof DirectRTCamera
                            || windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPRTCamera
                            || windowInfo.getWindowChannelInfo().cameraParam instanceof HttpRTCamera)) {
                        if (mView.get().isViewActive()) {
                            // The snapshot name is the channel id, with the provider's username
                            // and "###" in front when the id is above 1000000. Example: id 42
                            // gives <cacheDir>/thumbs/42; id 2000000 gives
                            // <cacheDir>/thumbs/<username>###2000000.
                            String fullPicPath = mView.get().getContextInfo().getExternalCacheDir().getPath() + File.separator + "thumbs" + File.separator + ((channel.getId() > 1000000) ? ProviderManager.getAccountCustomProvider().getUsername(3) + "###" + channel.getId() : channel.getId() + "");
                            mPlayManager.snapShot(winIndex, fullPicPath, false);
                        }
                    }

                    // A played stream always sends code 1000 with "device-channel", SPLIT_FLAG and
                    // the extra code. Playback cameras skip the snapshot but still get this
                    // notification.
                    addition = device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                    mView.get().notifyPlayResult(winIndex, 1000, addition);
                }else{
                    // Runs for any non-played status, before the camera-specific checks. One
                    // callback can therefore send 1001 here and then a second notification from
                    // the branches below.
                    if(playStatusType == PlayStatusType.ePlayFailed || playStatusType == PlayStatusType.eBadFile || playStatusType == PlayStatusType.eStatusTimeOut){

                        addition = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "") + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                        mView.get().notifyPlayResult(winIndex, 1001, addition);
                    }

                    // These RTSP code checks run whatever the status type is, as long as the
                    // stream has not played.
                    if(windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPRTCamera
                            || windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPPBCamera){
                        if(errorCode.equalsIgnoreCase("7") || errorCode.equalsIgnoreCase("3")
                                || errorCode.equalsIgnoreCase("9050")
                                || errorCode.equalsIgnoreCase("13005")){
                            // Code "7" gives 1004 with the preview_cloud_pwd_error text. "3",
                            // "9050" and "13005" give 1005 with the
                            // common_msg_pwd_modify_login_error text.
                            int notifyCode;
                            if(errorCode.equalsIgnoreCase("7")){
                                notifyCode = 1004;
                                addition = mView.get().getContextInfo().getResources().getString(R.string.preview_cloud_pwd_error) + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            }else{
                                notifyCode = 1005;
                                addition =mView.get().getContextInfo().getResources().getString(R.string.common_msg_pwd_modify_login_error) + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            }
                            final int finalNotifyCode = notifyCode;
                            final String exception = addition;
                            // Posted with a 5 ms delay, so it runs in a later turn of the message
                            // loop. It arrives after the immediate 1001 notification sent above
                            // for the same callback.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mView.get().notifyPlayResult(winIndex, finalNotifyCode, exception);
                                }
                            },5);
                        }else if(errorCode.equalsIgnoreCase("13031")){
                            // For code 13031 the window is stopped and marked REFRESH before the
                            // 1001 error text goes out. A failed status also sent 1001 above, so
                            // the view can get it twice.
                            mPresenter.stopPlay(winIndex);
                            mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, winIndex, "");
                            addition = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "") + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            mView.get().notifyPlayResult(winIndex, 1001, addition);
                        }
                    }else if(windowInfo.getWindowChannelInfo().cameraParam instanceof HttpRTCamera
                            || windowInfo.getWindowChannelInfo().cameraParam instanceof HttpPBCamera){

                        // The HTTP branch uses its own code set. "1000005" maps to 1004; "401000",
                        // "9050" and "13005" map to 1005, with the same delayed posting as the
                        // RTSP branch.
                        if (errorCode.equalsIgnoreCase("1000005") || errorCode.equalsIgnoreCase("401000")
                                || errorCode.equalsIgnoreCase("9050")
                                || errorCode.equalsIgnoreCase("13005")) {
                            int notifyCode;
                            if (errorCode.equalsIgnoreCase("1000005")) {
                                notifyCode = 1004;
                                addition = mView.get().getContextInfo().getResources().getString(R.string.preview_cloud_pwd_error);
                            } else {
                                notifyCode = 1005;
                                addition = mView.get().getContextInfo().getResources().getString(R.string.common_msg_pwd_modify_login_error);
                            }

                            // The suffix is added after choosing the text, so both codes share the
                            // "device-channel", SPLIT_FLAG and code ending.
                            addition += "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            final int finalNotifyCode = notifyCode;
                            final String exception = addition;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mView.get().notifyPlayResult(winIndex, finalNotifyCode, exception);
                                }
                            },5);
                            // A pending talk request is handled here even when the
                            // password-related notification is still queued.
                            dispatchShareLinkTalk(winIndex, windowInfo);
                        }else if(errorCode.equalsIgnoreCase("400000") || errorCode.equalsIgnoreCase("-1") ||
                                errorCode.equalsIgnoreCase("403000") || errorCode.equalsIgnoreCase("404000") ||
                                errorCode.equalsIgnoreCase("408000") || errorCode.equalsIgnoreCase("500000") ||
                                errorCode.equalsIgnoreCase("503000") || errorCode.equalsIgnoreCase("504000") ||
                                errorCode.equalsIgnoreCase("503006") || errorCode.equalsIgnoreCase("13031")) {
                            // These HTTP and generic codes stop the window and leave the REFRESH
                            // icon so the user can retry. Unlisted codes fall through with no
                            // extra notification.
                            mPresenter.stopPlay(winIndex);
                            mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, winIndex, "");

                            addition = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "") + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            mView.get().notifyPlayResult(winIndex, 1001, addition);
                            dispatchShareLinkTalk(winIndex, windowInfo);
                        }
                    }else{
                        // Handles the Direct camera types; a zero extra code sends nothing.
                        if (extraCode != 0) {
                            String error = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "");
                            int state = 1001;
                            addition = error + "-" + device.getDeviceName() + "-" + channel.getName() + PlayConstantHelper.SPLIT_FLAG + extraCode;
                            // On a device password error the stored login for this device is
                            // removed. The state becomes 1005 only when isDevPwdErrorWithoutUnlock
                            // also holds; otherwise it stays 1001.
                            if (P2PLoginHelper.isDevPwdError(extraCode)) {
                                LoginModule.instance().delDevicesLoginByDevice(device);
                                if(P2PLoginHelper.isDevPwdErrorWithoutUnlock(extraCode)){
                                    state = 1005;
                                }
                            }
                            mView.get().notifyPlayResult(winIndex, state, addition);
                        }
                    }
                }
            }else{
                // Used when the window's device or channel cannot be resolved. The message has no
                // device or channel names because neither is available.
                addition = mView.get().getContextInfo().getResources().getString(R.string.push_chn_not_exist) + PlayConstantHelper.SPLIT_FLAG + extraCode;
                mView.get().notifyPlayResult(winIndex, 1001, addition);
            }
        }else if(windowInfo.getWindowChannelInfo().cameraParam instanceof FileCamera){
            // File playback uses the two-argument notifyPlayResult on success, with no addition
            // text.
            if(playStatusType == PlayStatusType.eStreamPlayed){
                mView.get().notifyPlayResult(winIndex, 1000);
            }else if(playStatusType == PlayStatusType.ePlayFailed || playStatusType == PlayStatusType.eBadFile || playStatusType == PlayStatusType.eStatusTimeOut){
                addition = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "") + PlayConstantHelper.SPLIT_FLAG + extraCode;
                mView.get().notifyPlayResult(winIndex, 1001, addition);
            }
        }else if(windowInfo.getWindowChannelInfo().cameraParam instanceof CloudPBCamera){
            // Cloud playback errors send nothing for codes outside 11, 0, 7, 13 and 4.
            if(playStatusType == PlayStatusType.eStreamPlayed){
                mView.get().notifyPlayResult(winIndex, 1000, "");
            }else{
                if(errorCode.equalsIgnoreCase("11")){
                    addition = mView.get().getContextInfo().getResources().getString(R.string.preview_cloud_pwd_error) + PlayConstantHelper.SPLIT_FLAG + extraCode;
                    mView.get().notifyPlayResult(winIndex, 1004, addition);
                }else if(errorCode.equalsIgnoreCase("0")
                        || errorCode.equalsIgnoreCase("7")
                        || errorCode.equalsIgnoreCase("13")
                        || errorCode.equalsIgnoreCase("4")
                        ){
                    addition = ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), extraCode, "") + PlayConstantHelper.SPLIT_FLAG + extraCode;
                    mView.get().notifyPlayResult(winIndex, 1001, addition);
                }
            }
        }
    }

    /**
     * Returns true only when a next file was started. Example: three files and a stored index of 0
     * give index 1, which plays, so the result is true. With stored index 2, index 3 is past the
     * end, so it wraps to 0. File 0 is then loaded without playing and the result is false, so the
     * caller shows replay. A missing index flag counts as 0, so the next index is 1.
     */
    private boolean dispatchNextFileRecordPlay(int winIndex){
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
       if(windowInfo != null && windowInfo.getWindowChannelInfo().cameraParam != null){
           Camera cameraParam = windowInfo.getWindowChannelInfo().cameraParam;
           if ((cameraParam instanceof RTSPPBCamera) || cameraParam instanceof HttpPBCamera) {
               int index = 0;
               if (mPlayManager.getFlag(winIndex,"record_current_index") != null) {
                   index = (int) mPlayManager.getFlag(winIndex,"record_current_index");
               }
               index += 1;
               // The "winCell" flag must hold a PlaybackWinCell or be null; any other value fails
               // this cast.
               PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayManager.getFlag(winIndex,"winCell");
               if(windoWinCell != null){
                    List<NET_RECORDFILE_INFO> recordfiles = windoWinCell.getRecordfiles();
                    if(recordfiles != null && recordfiles.size() > 0){
                       boolean isPlayEnd = false;
                        // Wrapping keeps the stored index in range, so a later replay starts from
                        // the first file.
                        if(index>=recordfiles.size()){ //指针到到末尾
                            isPlayEnd = true;
                            index =0;
                        }
                        NET_RECORDFILE_INFO net_recordfile_info = recordfiles.get(index);
                         String fileName = null;
                        if (net_recordfile_info.filename != null) {
                            fileName = String.valueOf(net_recordfile_info.filename);
                        }
                        LogHelper.i("waylen_pb", index + " next  " + fileName,null);
                        // The offset of 0 starts the next file from its beginning.
                        playRecord(winIndex,windowInfo,index,net_recordfile_info,isPlayEnd,0);
                        if(!isPlayEnd){
                            return true;
                        }
                    }
               }
           }
       }
        return false;
    }

    /**
     * Needs a non-null record file info, since its filename is read before the camera type is
     * checked. Only RTSP and HTTP playback cameras are changed. The offset is cast to int, so
     * values outside the int range are truncated. Playback restarts only when isPlayEnd is false;
     * otherwise the window is just prepared for the given file.
     */
    public void playRecord(int winIndex,WindowInfo windowInfo,int index,NET_RECORDFILE_INFO net_recordfile_info,boolean isPlayEnd,long offsetTime){
        if (windowInfo != null && windowInfo.getWindowChannelInfo().cameraParam != null) {
            Camera cameraParam = windowInfo.getWindowChannelInfo().cameraParam;
            String fileName = null;
            if (net_recordfile_info.filename != null) {
                fileName = String.valueOf(net_recordfile_info.filename);
            }
            if ((cameraParam instanceof RTSPPBCamera) || cameraParam instanceof HttpPBCamera) {

                // The file id and offset are written into the camera's own parameter object, which
                // is then handed back to the manager.
                if (cameraParam instanceof RTSPPBCamera) {
                    RTSPPBCameraParam rtsppbCameraParam = (RTSPPBCameraParam) ((RTSPPBCamera) cameraParam).getCameraParam();
                    rtsppbCameraParam.getRtspExtInfo().setFileId(fileName);
                    rtsppbCameraParam.setOffsetTime((int) offsetTime);
                } else if (cameraParam instanceof HttpPBCamera) {
                    HttpPBCameraParam httpPBCameraParam = ((HttpPBCamera) cameraParam).getCameraParam();
                    httpPBCameraParam.getHttpExtInfo().setFileId(fileName);
                    httpPBCameraParam.setOffsetTime((int) offsetTime);
                }
                // The camera is registered again so the manager uses the updated file and offset.
                // The index is stored so the next end-of-play advances from this file.
                mPlayManager.addCamera(winIndex,cameraParam);
                mPlayManager.addExtandAttributeInfo(windowInfo.getExpandAttribute());
                mPlayManager.addFlag(winIndex,"record_current_index", index);
                if(!isPlayEnd){
                    // Stop comes before play so the running stream is closed before the new file
                    // opens.
                    mPresenter.stopPlay(winIndex);
                    mPresenter.play(winIndex);
                }
            }
        }
    }

    /**
     * Callbacks may arrive off the main thread. Only status callbacks are posted to mHandler; the
     * data and time callbacks below call the view directly on the calling thread.
     */
    public class PlayListener extends IMediaPlayListener {
        @Override
        public void onResolutionChanged(int win, int width, int height) {

        }

        @Override
        public void onPlayeStatusCallback(final int winIndex, final PlayStatusType playStatusType, final int extraCode) {
            // The callback arguments are final so the posted Runnable can use them once the
            // handler runs it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Status for windows not on the current page, or after the view stops being
                    // active, is dropped.
                    if(!mView.get().isViewActive() || !mPresenter.isInCurPage(winIndex)){
                        return;
                    }

                    // A start request only shows loading and the PLAYING icon, and only when the
                    // window has a custom view. It never reaches dispatchPlayResult.
                    if(playStatusType == PlayStatusType.eStreamStartRequest){
                        if(mPresenter.getCustomView(winIndex) != null){
                            mPresenter.getCustomView(winIndex).startLoading();
                            mPlayManager.setIconMode(PlayHelper.WinState.PLAYING, winIndex, "");
                        }
                        return;
                    }

                    WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
                    // Normalizing first lets an unknown Direct-camera status with an error code
                    // take the failure path below.
                    PlayStatusType type = dispatchNetsdkError(windowInfo, playStatusType, extraCode);
                    Log.i("player_tag_result",type + "  " + extraCode);
                    if(type == PlayStatusType.ePlayEnd || type == PlayStatusType.ePlayFailed || type == PlayStatusType.eBadFile || type == PlayStatusType.eStatusTimeOut){
                        // When a next record file starts, no end handling or result notification
                        // happens for this callback.
                        if(type == PlayStatusType.ePlayEnd && dispatchNextFileRecordPlay(winIndex)){
                            return;
                        }
                        // End with no next file stops the window, shows REPLAY, turns off zoom and
                        // sends 1002. It returns early, so dispatchPlayResult is skipped.
                        if(type == PlayStatusType.ePlayEnd){
                            mPresenter.stopPlay(winIndex);
                            mPlayManager.setIconMode(PlayHelper.WinState.REPLAY, winIndex, "");
                            mPlayManager.setEZoomEnable(winIndex, false);
                            mView.get().notifyPlayResult(winIndex, 1002);
                            return;
                        }
                        // Only ePlayFailed stops the player here. eBadFile and timeout keep the
                        // player but still show REFRESH and stop speed display.
                        if(type == PlayStatusType.ePlayFailed){
                            mPresenter.stopPlay(winIndex);
                        }
                        mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, winIndex, "");
                        if(mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).stopCalculateStreamSpeed();
                        }
                        dispatchShareLinkTalk(winIndex, windowInfo);
                    }else if(type == PlayStatusType.eStreamPlayed){
                        // File-type windows reopen audio when their stream starts playing.
                        if(windowInfo != null && WindowInfo.CameraType.file.equals(windowInfo.getCameraType())){
                            mPresenter.reOpenAudio(winIndex);
                        }
                        mPlayManager.setStreamPlayed(winIndex, true);
                        mPlayManager.setIconMode(PlayHelper.WinState.PLAYING, winIndex, "");
                        mPlayManager.setEZoomEnable(winIndex, true);
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).startCalculateStreamSpeed();
                            mPresenter.getCustomView(winIndex).stopLoading();
                        }
                        dispatchShareLinkTalk(winIndex, windowInfo);
                    }

                    // Reached for failures, played streams and any other status types not returned
                    // from above.
                    dispatchPlayResult(winIndex, windowInfo, type, extraCode);
                }
            });

        }

        /**
         * Bitrate is only logged.
         */
        @Override
        public void onShowBitrate(int win, float bitrate) {
            LogHelper.i("player_tag_bitrate", bitrate +"",null);
        }

        /**
         * The received byte count goes straight to the window's custom view on the callback
         * thread, after the base class handling.
         */
        @Override
        public void onReceiveData(int win, int recv) {
            LogHelper.i("player_tag_bitrate",""+ win +"  " +recv,null);
            super.onReceiveData(win,recv);
            if(mPresenter.getCustomView(win) != null){
                mPresenter.getCustomView(win).updateTotlalBytes(recv);
            }
        }

        @Override
        public void onReceiveData(int win, byte[] yuvData, int length) {
            super.onReceiveData(win,yuvData,length);
            LogHelper.i("player_tag_bitrate1",""+ length,null);
        }


        /**
         * Play time and the two callbacks below go to the view without the handler or the
         * isViewActive check used for status callbacks.
         */
        @Override
        public void onPlayTime(int win, long time) {
            mView.get().onPlayTime(win,time);
            LogHelper.i("player_tag",time+"",null);
        }

        @Override
        public void onPlayerTimeAndStamp(int win, long calayname, long timestamp) {
            mView.get().onPlayerTimeAndStamp(win,calayname,timestamp);
            LogHelper.i("player_tag_Stamp",calayname+"  "+timestamp,null);
        }

        @Override
        public void onFileTime(int win, long starttime, long endtime) {
            mView.get().onFileTime(win,starttime,endtime);
            LogHelper.i("player_tag_file",starttime+"  "+endtime,null);

        }
    }
}
