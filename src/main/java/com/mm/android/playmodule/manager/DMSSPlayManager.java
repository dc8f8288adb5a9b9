/*
 * Wraps a PlayManagerProxy and a PlayWindow into one facade for multi-window video playback:
 * adding cameras, live and playback control, recording, snapshots, audio, talk, PTZ, fisheye and
 * zoom, and the overlay icons drawn on each window. Most methods forward a window index straight
 * to the proxy or to the window. The methods that add logic combine both: play adjusts camera
 * parameters before starting, closeWindow tears a window down in a fixed order, and setIconMode
 * switches the overlay buttons for a state. The constructor creates the proxy, init binds it to
 * the context, window limits and play window, and uninit releases both. The flash and icon helpers
 * resolve PlayConstantHelper.DEFAULT_INDEX to the selected window.
 */
package com.mm.android.playmodule.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManagerProxy;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lechange.common.log.Logger;
import com.lechange.common.play.PlayManager;
import com.mm.android.mobilecommon.dmss.gson.Gsoner;
import com.mm.android.mobilecommon.mm.db.TcpRelayCache;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.talker.BaseTalker;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no playback state of its own; windows, cameras, pages and streams all live in the proxy
 * and the play window, so every query here reads from them.
 */
public class DMSSPlayManager {
    PlayManagerProxy mManagerProxy;
    PlayWindow mPlayWindow;
    Context mContext;

    /**
     * Only creates the proxy and sets the log levels with fixed values. The proxy is not yet tied
     * to the play window until init runs.
     */
    public DMSSPlayManager(Context context,PlayWindow playWindow){
        mContext = context;
        mManagerProxy = new PlayManagerProxy();
        mPlayWindow = playWindow;
        mPlayWindow.setPlaySDKLog(0,6);
        Logger.setLogLevel(5,"");

    }

    /**
     * Binds the proxy to the context and the play window with the given window limits. It then
     * fixes the request timeout at 40 and turns off the proxy's progress display.
     */
    public void init(int maxWindowCount, int initCellPerPage){
        mManagerProxy.init(mContext, maxWindowCount,initCellPerPage, mPlayWindow);
        mManagerProxy.setRequestTimeOut(40);
        mManagerProxy.setShowProgress(false);
    }

    /**
     * After registering the camera, reads the stored hard-decoding preference and applies it to
     * that window: true selects engine 1, false selects engine 0. play relies on this when it
     * re-adds a camera, so the engine is reapplied there too.
     */
    public void addCamera(int winIndex,Camera camera){
        mManagerProxy.addCamera(winIndex, camera);

        boolean hardDecode = ProviderManager.getDMSSLocalDataProvider().getHarddecoding();
        setDecodeEngine(winIndex, hardDecode?1:0);
    }

    /**
     * Unlike the single-camera overload, this one applies no decode engine, so the windows keep
     * whatever engine they already have.
     */
    public void addCamera(List<Camera> deviceList ){
        mManagerProxy.addCameras(deviceList);
    }

    public List<WindowChannelInfo> getAllWindowChannelInfo(){
        return mManagerProxy.getAllWindowChannelInfos();
    }

    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String,Object>> extraInfo){
        mManagerProxy.addExtandAttributeInfo(extraInfo);
    }

    public void setMediaPlayListener(IMediaPlayListener mediaPlayListener){
        mManagerProxy.setOnMediaPlayListener(mediaPlayListener);
    }

    public void setOperationListener(IOperationListener operationListener){
        mManagerProxy.setOnOperationListener(operationListener);
    }

    public void setPTZListener(IPTZListener PTZListener){
        mManagerProxy.setOnPTZListener(PTZListener);
    }

    /**
     * Before starting the stream, hides the help text of the window's custom view if one is set.
     * Each getCustomView call also rebinds the view's window index and manager.
     */
    public void play(int winIndex){
        if (getCustomView(winIndex)!=null){
            getCustomView(winIndex).showHelpTxt(false);
        }
        // Only when the country info equals "AE" is the camera reworked. For a DirectRTCamera, the
        // TCP relay flag in its login info is refreshed from TcpRelayCache by device id. The
        // camera is then re-added, which also reapplies the decode engine, and the window's
        // expanded attributes are re-sent, all before playSingle.
        String country = ProviderManager.getAppProvider().getCountryInfo(mContext);
        if(country.equals("AE"))
        {
            WindowInfo mWindowInfo = PlayHelper.getWindowInfoByWindow(getWindowChannelInfo(winIndex));
            if (mWindowInfo!=null){
                if (mWindowInfo.getWindowChannelInfo().cameraParam!=null){
                    Camera c = mWindowInfo.getWindowChannelInfo().cameraParam;

                    if( c instanceof DirectRTCamera )
                    {
                        DirectRTCamera directCamera = (DirectRTCamera) c;
                        directCamera.getCameraParam().getLoginExtInfo()
                                .setIsTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(mWindowInfo.getDeviceId()));

                        addCamera(winIndex,c);
                        addExtandAttributeInfo(mWindowInfo.getExpandAttribute());
                    }

                }
            }
        }
        mManagerProxy.playSingle(winIndex);
    }

    public void playCurPage(){
        mManagerProxy.playCurpage();
    }

    public void pause(int winIndex){
        mManagerProxy.pause(winIndex);
    }

    /**
     * Only when the proxy reports 1 is rendering resumed on the play window. Any other result
     * leaves the window's renderer as it was.
     */
    public void resume(int winIndex){
        //resume返回1时，才resume渲染
        if ( mManagerProxy.resume(winIndex) == 1){
            mPlayWindow.resume(winIndex);
        }
    }

    public void seek(int winIndex,long time){
        mManagerProxy.seekByTime(winIndex, time);
    }

    /**
     * Resizes the refresh icon after stopping, so it matches the current split mode and maximized
     * state.
     */
    public void stopPlay(int winIndex){
        mManagerProxy.stopSingle(winIndex);
        resizePlayWinIcon(winIndex);
    }

    public void stopAll(){
        mManagerProxy.stopAll();
    }

    public WindowChannelInfo getWindowChannelInfo(int winIndex){
        return mManagerProxy.getWindowChannelInfo(winIndex);
    }

    public boolean isStreamPlayed(int winIndex){
        return mManagerProxy.isStreamPlayed(winIndex);
    }

    public boolean isPaused(int winIndex){
        return mManagerProxy.isPause(winIndex);
    }

    public int snapShot(int winIndex,String strFileName,boolean catchVideoFrame){
        return mManagerProxy.snapShot(winIndex, strFileName, catchVideoFrame);
    }

    /**
     * recordSavePath must have at least two entries, because the entry at index 1 is stored as the
     * window flag "recordSnapshotPath". The record button starts flashing before the proxy call,
     * whatever that call returns. isDavFormat selects the DAV recorder type, otherwise MP4, passed
     * by ordinal.
     */
    public int startRecord(int winIndex,String[] recordSavePath, boolean isDavFormat){
        startToolbarBtnFlash(winIndex, PlayHelper.FlashBtn.record.ordinal(), FlashMode.Normal);
        mPlayWindow.addFlag(winIndex,"recordSnapshotPath",recordSavePath[1]);
        int recordFormat = isDavFormat ? PlayManager.RECORD_TYPE.RECORDER_TYPE_DAV.ordinal() : PlayManager.RECORD_TYPE.RECORDER_TYPE_MP4.ordinal();
        return mManagerProxy.startRecord(winIndex, recordSavePath, recordFormat);
    }

    public boolean isRecording(int winIndex){
        return mManagerProxy.isRecording(winIndex);
    }

    /**
     * Stops the record button flash that startRecord began, passing FlashMode.Shining to the
     * window.
     */
    public void stopRecord(int winIndex){
        mManagerProxy.stopRecord(winIndex);
        stopToolbarBtnFlash(winIndex, PlayHelper.FlashBtn.record.ordinal(), FlashMode.Shining);
    }

    /**
     * DEFAULT_INDEX stands for "current window" and is replaced with the play window's selected
     * index before the call. stopToolbarBtnFlash does the same.
     */
    public void startToolbarBtnFlash(int winIndex, int buttonIndex, FlashMode mode){
        if(winIndex == PlayConstantHelper.DEFAULT_INDEX)
        {
            winIndex = mPlayWindow.getSelectedWindowIndex();
        }
        mPlayWindow.startToolbarBtnFlash(winIndex, buttonIndex, mode);
    }

    public void stopToolbarBtnFlash(int winIndex,int buttonIndex,FlashMode mode){
        if(winIndex == PlayConstantHelper.DEFAULT_INDEX)
        {
            winIndex = mPlayWindow.getSelectedWindowIndex();
        }
        mPlayWindow.stopToolbarBtnFlash(winIndex, buttonIndex, mode);
    }

    /**
     * Stops the stream, recording and audio through the play window directly, then shows the
     * privacy overlay or the refresh overlay. setIconMode writes message to the toolbar only in
     * the privacy state, so in the refresh case the message is not shown.
     */
    public void stopWindow(int winIndex,String message,boolean isPrivacy){
        if(mPlayWindow != null) {
            mPlayWindow.stopAsync(winIndex);
            mPlayWindow.stopRecord(winIndex);
            mPlayWindow.stopAudio(winIndex);
            if(isPrivacy)
            {
                setIconMode(PlayHelper.WinState.PRIVACY, winIndex, message);
            }
            else
            {
                setIconMode(PlayHelper.WinState.REFRESH, winIndex, message);
            }
        }
    }

    /**
     * Applies the enhancement mode as the stored denoise setting minus one, so a stored 1 gives
     * mode 0 and a stored 3 gives mode 2. The mode is applied with view sign 0 whatever winIndex
     * is.
     */
    public void openAudio(int winIndex){
        mManagerProxy.openAudio(winIndex);
        int type = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
        setSEnhanceMode(0, type);
    }

    public void closeAudio(int winIndex){
        mManagerProxy.closeAudio(winIndex);
    }

    public void closeAllAudio(){
        mPlayWindow.closeAllAudio();
    }

    public boolean isAudioOpen(int winIndex){
        return mManagerProxy.isOpenAudio(winIndex);
    }

    public float getScale(int winIndex){
        return mPlayWindow.getScale(winIndex);
    }

    public void setIdentity(int winIndex){
        mPlayWindow.setIdentity(winIndex);
    }

    public void setEZoomEnable(int winIndex,boolean isEnableEZoom){
        mManagerProxy.setEZoomEnable(winIndex,isEnableEZoom);
    }

    /**
     * When the stream cannot use fisheye, electronic zoom is enabled on the window instead. The
     * result tells the caller which of the two is now active.
     */
    public boolean enableFishEye(int winIndex){
        boolean isSupportFishEye = mManagerProxy.enableFishEye(winIndex);
        if (!isSupportFishEye) {
            mPlayWindow.enableEZoom(winIndex);
        }
        return isSupportFishEye;
    }

    public void disableFishEye(int winIndex){
        mManagerProxy.disableFishEye(winIndex);
    }

    public void setPtzEnable(int winIndex,boolean isPtzEnable){
        mManagerProxy.setPTZEnable(winIndex, isPtzEnable);
    }

    public void maxWindow(int winIndex){
        mManagerProxy.maximizeWindow(winIndex);
    }

    public void resumeWindow(int winIndex){
        mManagerProxy.resumeWindow(winIndex);
    }

    /**
     * A maximized window fills the page, so the count is 1. Otherwise the split mode is returned
     * as the count, e.g. split mode 9 means nine cells per page.
     */
    public int getCellInPage(){
        if (mPlayWindow.isWindowMaximized()){
            return 1;

        }
        return getSplitMode();
    }

    public  void setSpiltMode(int splitMode){
        mManagerProxy.setSplitMode(0, splitMode);
    }

    public int getSplitMode(){
        return mManagerProxy.getSpliteMode();
    }

    public boolean isWindowMax(int winIndex){
        return mManagerProxy.isWindowMax(winIndex);
    }

    public int getSelectedWinIndex(){
        return mManagerProxy.getSelectedWindowIndex();
    }

    /**
     * Treats any window zoom scale above 1 as electronic PTZ in progress. The identity scale of 1
     * counts as not zoomed.
     */
    public boolean isEPTZing(int winIndex){
        return mPlayWindow.getScale(winIndex) > 1;
    }

    /**
     * The anonymous AudioBaseTalk serializes baseTalker to JSON each time toJsonString is called.
     * Any change to the talker before the proxy reads it is therefore included.
     */
    public void startTalk(int winIndex,final BaseTalker baseTalker){
        AudioBaseTalk audioBaseTalk = new AudioBaseTalk() {
            @Override
            public String toJsonString() {
                String json = Gsoner.getInstance().toJson(baseTalker);
                return json;
            }
        };
        mManagerProxy.startTalk(winIndex, audioBaseTalk);
    }

    public void isTalking(int winIndex){
        mManagerProxy.isTalking(winIndex);
    }

    public void setTalkListener(ITalkListener talkListener){
        mManagerProxy.setOnTalkListener(talkListener);
    }

    public void stopTalk(int winIndex){
        mManagerProxy.stopTalk(winIndex);
    }

    public int getWinPosByIndex(int index){
        return mPlayWindow.getWinPosition(index);
    }

    public int getWinIndexByPos(int pos){
        return mManagerProxy.getWindowIndexByPosition(pos);
    }

    public int getCurPage(){
        return mManagerProxy.getCurrentPage();
    }

    public int getPageCellNumber(){
        return mManagerProxy.getPageCellNumber();
    }

    public int getPageCount(){
        return mManagerProxy.getPageCount();
    }

    public void notifyPTZEvent(int winIndex,Direction ptzEvent) {
        mPlayWindow.notifyPTZEvent(winIndex, ptzEvent);
    }

    /**
     * Forwards the strategy with fixed extra arguments 0XFF and 3000 to the play window and
     * returns its result.
     */
    public long setRealPlayPolicy(int winIdex,int strateggy){
        return mPlayWindow.setRealPlayPolicy(winIdex, 0XFF, strateggy, 3000);
    }

    public float getPlaySpeed(int winIndex){
        return mManagerProxy.getPlaySpeed(winIndex);
    }

    public void setPlaySpeed(int winIndex,float speed){
        mManagerProxy.setPlaySpeed(winIndex, speed);
    }

    public void playContinuousFrame(int winIndex){
         mPlayWindow.playContinuousFrame(winIndex);
    }

    public void playNextFrame(int winIndex){
        mPlayWindow.playNextFrame(winIndex);
    }

    public int getPlayerStatus(int winIndex){
        return mPlayWindow.getPlayerStatus(winIndex);
    }

    public void setStreamPlayed(int winIndex,boolean playedOrNot){
        mManagerProxy.setStreamPlayed(winIndex, playedOrNot);
    }

    public void setDecodeEngine(int winIndex,int mode){
        mPlayWindow.setDecodeEngine(winIndex, mode);
    }

    public void setSEnhanceMode(int viewSign,int mode){
        mPlayWindow.setSEnhanceMode(viewSign, mode);
    }

    public void setToolbarImage(String key,int resId){
        mPlayWindow.setToolbarImage(key, resId);
    }

    public void showToolbarImage(int winIndex,int buttonIndex,String key){

        mPlayWindow.showToolbarImage(winIndex, buttonIndex, key);
    }

    public void setToolbarImageVisible(int winIndex,int buttonIndex,int visible){
        mPlayWindow.setToolbarImageVisible(winIndex, buttonIndex, visible);
    }

    public void addCustomView(int winIndex,BaseCustomView baseCustomView,int... rules){
        mManagerProxy.setCustomView(winIndex, baseCustomView, rules);
    }

    public void removeCustomView(int winIndex){
        mManagerProxy.releaseCutomView(winIndex);
    }

    /**
     * Every lookup binds the returned view to this window index and to this manager, so the view
     * can call back into the manager. It returns null when the window has no custom view.
     */
    public BaseCustomView getCustomView(int winIndex){
        BaseCustomView customView = (BaseCustomView) mManagerProxy.getCustomView(winIndex);
        if (customView!=null){
            customView.setWinIndex(winIndex);
            customView.setPlayManager(this);

        }

        return customView;

    }

    public void showCustomView(int winIndex){
        mManagerProxy.showCustomView(winIndex);
    }

    public void hideCustomView(int winIndex){
        mManagerProxy.hideCutomView(winIndex);
    }

    public void startFishEye(int winIndex,float mouseClickX,float mouseClickY){
        mManagerProxy.startFishEye(winIndex, mouseClickX, mouseClickY);
    }

    public void doingFishEye(int winIndex,float distanceX,float distanceY){
        mManagerProxy.doingFishEye(winIndex, distanceX, distanceY);
    }

    public void endFishEye(int winIndex){
        mManagerProxy.endFisEye(winIndex);
    }

    /**
     * Closes audio on every window and then removes all cameras. Unlike removeAllCameras, it
     * leaves the selected window unchanged.
     */
    public void closeAll(){
        mPlayWindow.closeAllAudio();
        mManagerProxy.removeAllCamera();
    }

    /**
     * After clearing the cameras, selects window 0 so the selection does not point at a removed
     * camera.
     */
    public void removeAllCameras(){
        mManagerProxy.removeAllCamera();
        mManagerProxy.setSelectWindow(0);
    }

    /**
     * Releases the proxy first and then the play window. After this call the manager needs a new
     * init before further use.
     */
    public void uninit(){
        mManagerProxy.unitPlayManager();
        mPlayWindow.uninit();
    }

    public void setFreezeMode(boolean mode){
        mManagerProxy.setFreezeMode(mode);
    }

    /**
     * Tears the window down in order: stop the stream, which also resizes the refresh icon, then
     * stop recording and its button flash. Next it removes the camera, stops audio, and shows the
     * empty-window open button. Finally the custom view, if any, is reset.
     */
    public void closeWindow(int winIndex){
        stopPlay(winIndex);
        stopRecord(winIndex);
        mManagerProxy.removeCamera(winIndex);
        mPlayWindow.stopAudio(winIndex);
        setIconMode(PlayHelper.WinState.NORMAL, winIndex, "");
        if (getCustomView(winIndex)!=null){
            getCustomView(winIndex).reset();

        }
    }

    public void addFlag(int winIndex,Object key,Object flag){
        if(mPlayWindow != null) {
            mPlayWindow.addFlag(winIndex, key, flag);
        }
    }

    public Object getFlag(int winIndex,Object key){
        return  mPlayWindow.getFlag(winIndex, key);
    }

    /**
     * Casts the window at the play window's selected index to CellWindow.
     */
    public CellWindow getCurCellWindow(){
        CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
        return window;

    }

    /**
     * Passes psk to the proxy as the window's encryption key.
     */
    public void setVKPsk(int winIndex,String psk){
        mManagerProxy.setEncryptKey(winIndex, psk);
    }

    public boolean isOptHandleOk(int winId,String key){
        return mPlayWindow.isOptHandleOK(winId, key);
    }

    /**
     * Sets the overlay for one window state. Each state hides the other overlay buttons, shows at
     * most one, and then shows or hides the play renderer.
     */
    public void setIconMode(PlayHelper.WinState state,int index,String text){


        // DEFAULT_INDEX is resolved to the proxy's selected window before the lookup. A missing
        // play window or cell window makes the whole call do nothing.
        if (index == PlayConstantHelper.DEFAULT_INDEX){
            index = getSelectedWinIndex();
        }

        if (mPlayWindow!=null && mPlayWindow.getWindow(index)!=null){
            switch (state){
                // NONE hides every button and the renderer, leaving a blank cell.
                case NONE:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.hidePlayRander(index);
                    break;
                // NORMAL shows only the open button and hides the renderer, the same result as the
                // default branch, and resizes the refresh icon.
                case NORMAL:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).showOpenBtn();
                    mPlayWindow.hidePlayRander(index);
                    resizePlayWinIcon(index);
                    break;
                case REFRESH:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).showRefreshBtn();
                    mPlayWindow.showPlayRander(index);
                    resizePlayWinIcon(index);
                    break;
                // Only PRIVACY writes text, to the toolbar, and only when it is non-null. This
                // state does not resize the refresh icon.
                case PRIVACY:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.getWindow(index).showPrivacyBtn();
                    if (text!=null){
                        mPlayWindow.setToolbarText(index, text);

                    }
                    mPlayWindow.showPlayRander(index);
                    break;
                case REPLAY:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.getWindow(index).showReplayBtn();
                    mPlayWindow.showPlayRander(index);
                    resizePlayWinIcon(index);
                    break;
                // PROGRESS is the one state that keeps the wait progress, showing it over the
                // renderer.
                case PROGRESS:
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).showWaitProgress();
                    mPlayWindow.showPlayRander(index);
                    break;
                // PLAYING hides every button and shows the renderer, so only the video is visible.
                case PLAYING:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideOpenBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.showPlayRander(index);
                    break;
                default:
                    mPlayWindow.getWindow(index).hideWaitProgress();
                    mPlayWindow.getWindow(index).hidePrivacyBtn();
                    mPlayWindow.getWindow(index).hideRefreshBtn();
                    mPlayWindow.getWindow(index).hideReplayBtn();
                    mPlayWindow.getWindow(index).showOpenBtn();
                    mPlayWindow.hidePlayRander(index);
                    break;
            }
        }
    }

    //根据分屏模式和当前最大化,窗口图标调适
    public void resizePlayWinIcon(int index){
        if (mPlayWindow!=null && mPlayWindow.getWindow(index) != null){
            float defaultScale = 1f;
            if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                defaultScale = 1.5f;
            }

            float relScale = defaultScale;
            switch (getSplitMode()){
                case 4:
                    relScale = defaultScale;
                    break;
                case 9:
                    relScale = defaultScale;
                    break;
                case 16:
                    relScale = 1.5f;
                    break;
            }

            if (isWindowMax(index)){
                relScale = defaultScale;
            }

            ImageView refreshBtn =  mPlayWindow.getWindow(index).getRefreshView();
            // A refresh button without a background keeps its layout size, since there is no
            // intrinsic size to divide. The layout params are cast to FrameLayout.LayoutParams.
            if(refreshBtn.getBackground() != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) refreshBtn.getLayoutParams();
                lp.height = (int) (refreshBtn.getBackground().getIntrinsicHeight() / relScale);
                lp.width = (int) (refreshBtn.getBackground().getIntrinsicWidth() / relScale);
                refreshBtn.setLayoutParams(lp);
            }
        }
    }

    /**
     * Maps a playback speed to its toolbar icon by exact float comparison. 0.5, 1/4 and 1/8 are
     * exact in float, so they match the computed constants. Speed 1 hides the icon, and any other
     * speed leaves it visible with its last image.
     */
    public void updateSpeedIcon(int winIndex ,int toolIndex ,float speed){
        //先显示后再根据下面重设。
        setToolbarImageVisible(winIndex, toolIndex,View.VISIBLE);
        if (speed == 1){
            setToolbarImageVisible(winIndex, toolIndex, View.GONE);
        }else if(speed == 0.5f){
            setToolbarImage("R.drawable.playback_1_2x_h", R.drawable.playback_1_2x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_1_2x_h");
        }else if (speed == 1.0f/4){
            setToolbarImage("R.drawable.playback_1_4x_h", R.drawable.playback_1_4x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_1_4x_h");
        }else if (speed == 1.0f/8){
            setToolbarImage("R.drawable.playback_1_8x_h", R.drawable.playback_1_8x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_1_8x_h");
        }
        else if (speed == 2){
            setToolbarImage("R.drawable.playback_2x_h", R.drawable.playback_2x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_2x_h");
        }else if ( speed == 4){
            setToolbarImage("R.drawable.playback_4x_h", R.drawable.playback_4x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_4x_h");
        }else if (speed == 8){
            setToolbarImage("R.drawable.playback_8x_h", R.drawable.playback_8x_h);
            showToolbarImage(winIndex, toolIndex,"R.drawable.playback_8x_h");
        }
    }

    public boolean isFishEyeStream(int winIndex){
        return mManagerProxy.isFishEyeStream(winIndex);
    }

    /**
     * Only windows on the current page are checked. The two one-element arrays are reused as out
     * parameters for each window's play and login handles. It returns the first window whose play
     * handle equals playHandle, or -1 when none matches.
     */
    public int getWinIndexByPlayHandle(long playHandle) {
        long[] playHandleTemp = new long[1];
        long[] loginHandleTemp = new long[1];

        List<WindowChannelInfo> windowChannelInfoList = getAllWindowChannelInfo();
        for (WindowChannelInfo windowChannelInfo:windowChannelInfoList){
            int winIndex = windowChannelInfo.winIndex;

            if (!isInCurPage(winIndex)){
                continue;
            }

            mManagerProxy.getPlayAndLoginHandle( winIndex,  playHandleTemp, loginHandleTemp);

            if ( playHandleTemp[0] == playHandle){
                return  winIndex;
            }
        }
        return -1;
    }

    /**
     * A window is on the current page when its position falls in [curPage*pageNum,
     * (curPage+1)*pageNum). For example, page 1 with 4 cells covers positions 4 to 7.
     */
    private boolean isInCurPage(int winIndex){
        int winPosition =  getWinPosByIndex(winIndex);
        int curPage = getCurPage();
        int pageNum = getPageCellNumber();

        if( winPosition >= curPage * pageNum && winPosition < (curPage + 1) * pageNum ){
            return true;
        }
        return  false;
    }
}
