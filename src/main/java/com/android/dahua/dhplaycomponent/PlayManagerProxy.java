/*
 * Keeps one lazily created PlayManager and forwards calls to it, so callers reach window playback,
 * talk, recording, PTZ, fish-eye and custom-view features through one object. Either init overload
 * creates the manager if needed and passes it the context and play window, and unitPlayManager
 * uninitialises it and drops the reference. Every other method first checks that the manager
 * exists. When it doesn't, void methods do nothing, so listeners and settings set before init or
 * after teardown are not kept. Value methods then return a fixed fallback: 1 for int operation
 * codes, false for booleans, -1 or 0 for indices and counters, and null for objects.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lechange.opensdk.LCOpenSDK_TalkerListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PlayManagerProxy {

    /**
     * The only state here. It is null before createPlayManager or init and after unitPlayManager,
     * and every method tests it before use.
     */
    private PlayManager playManager = null;
    
    /**
     * Creates the manager only if none exists, so repeated calls keep the same instance along with
     * its cameras, listeners and settings.
     */
    public void createPlayManager(){
        if(playManager == null) {
            playManager = new PlayManager();
        }
    }
    
    /**
     * The manager is uninitialised before the reference is dropped. The field is set to null even
     * when it already was, so calling this twice is harmless. Afterwards every call returns its
     * fallback until init runs again.
     */
    public void unitPlayManager(){
        if(playManager != null) {
            playManager.uninit();
        }
        playManager=null;
    }
    
    /**
     * Goes through createPlayManager, so calling init a second time reuses the existing manager
     * and just runs its init again with the new context and window.
     */
    public void init(Context context,PlayWindow playWindow){
        createPlayManager();
        if(playManager != null) {
            playManager.init(context, playWindow);
        }
    }
    
    /**
     * The same as the other overload, but also passes the maximum window count and the per-page
     * cell count, which are the same two values setSplitMode takes.
     */
    public void init( Context context,int maxnum,int cellnum,PlayWindow playWindow){
        createPlayManager();
        if(playManager != null) {
            playManager.init(context,maxnum, cellnum, playWindow);
        }
    }
    
    /**
     * This setter and the toolbar setters below forward a single value. With no manager the value
     * is lost rather than stored for later.
     */
    public void setRequestTimeOut(int time){
        if(playManager != null) {
            playManager.setRequestTimeOut(time);
        }
    }
    
    public void setToolbarHeight(int height) {
        if(playManager != null) {
            playManager.setToolbarHeight(height);
        }
    }

    public void setToolBarRecordIndex(int btnIndex){
        if(playManager != null) {
            playManager.setToolBarRecordIndex(btnIndex);
        }
    }

    public void setToolBarTalkIndex(int btnIndex){
        if(playManager != null) {
            playManager.setToolBarTalkIndex(btnIndex);
        }
    }

    public void setToolBarAudioIndex(int btnIndex){
        if(playManager != null) {
            playManager.setToolBarAudioIndex(btnIndex);
        }
    }
    
    public void setFreezeMode(boolean isFressze){
        if(playManager != null) {
            playManager.setFreezeMode(isFressze);
        }
    }
    
    public void setShowProgress(boolean isShowProgress){
        if(playManager != null) {
            playManager.setShowProgress(isShowProgress);
        }
    }
    
    public void setSplitMode(int maxnum,int cellnum){
        if(playManager != null) {
            playManager.setSplitMode(maxnum, cellnum);
        }
    }

    /**
     * Listener setters only take effect once the manager exists, so register listeners after init.
     * Before init these calls are silently ignored.
     */
    public void setOnPTZListener(IPTZListener ptzListener){
        if(playManager != null) {
            playManager.setOnPTZListener(ptzListener);
        }
    }
    
    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        if(playManager != null) {
            playManager.setOnMediaPlayListener(listener);
        }
    }
    
    public void setOnOperationListener(IOperationListener operListener){
        if(playManager != null) {
            playManager.setOnOperationListener(operListener);
        }
    }
    
    public void  setOnTalkListener(ITalkListener ITalkListener) {
        if(playManager != null) {
            playManager.setOnTalkListener(ITalkListener);
        }
    }

    public void setOnUserNoteListener(IUserNoteListener noteListener){
        if(playManager != null) {
            playManager.setOnUserNoteListener(noteListener);
        }
    }
    
    /**
     * Without a manager this returns 1 instead of forwarding. Every int-returning operation in
     * this class uses the same fallback, so 1 here can't be told apart from a code of 1 returned
     * by the manager.
     */
    public int addCamera(int index,Camera camera){
        return playManager != null ? playManager.addCamera(index, camera) : 1;
    }
    
    public int addCameras(List<Camera> listCameras){
        return playManager != null ? playManager.addCameras(listCameras) : 1;
    }
    
    public int addBrotherCamera(int winIndex,Camera brother){
        return playManager != null ? playManager.addBrotherCamera(winIndex,brother) : 1;
    }
    
    public int addBrotherCameras(List<Camera> listBrothers){
        return playManager != null ? playManager.addBrotherCameras(listBrothers) : 1;
    }
    
    /**
     * Forwards to the manager's play for one window. playCurpage forwards to playCurPage for the
     * windows of the current page and returns nothing.
     */
    public int playSingle(int winIndex){
        return playManager != null ? playManager.play(winIndex) : 1;
    }
    
    public void playCurpage(){
        if(playManager != null) {
            playManager.playCurPage();
        }
    }
    
    
    public int stopSingle(int winIndex){
        return playManager != null ? playManager.stop(winIndex) : 1;
    }
    
    /**
     * Passes the literal false to the manager's stopAll. removeAllCamera below passes true to
     * removeAll.
     */
    public void stopAll(){
        if(playManager != null) {
            playManager.stopAll(false);
        }
    }
    
    /**
     * Removing one camera is forwarded to the manager's removeStop, so both removal and stopping
     * are left to the manager.
     */
    public int removeCamera(int winIndex){
        return playManager != null ? playManager.removeStop(winIndex) : 1;
    }
    
    public void removeAllCamera(){
        if(playManager != null) {
            playManager.removeAll(true);
        }
    }
    
    public int resume(int winIndex){
        return playManager != null ? playManager.resume(winIndex) : 1;
    }
    
    public int pause(int winIndex){
        return playManager != null ? playManager.pause(winIndex) : 1;
    }
    
    public void setPlaySpeed(int winIndex,float speed){
        if(playManager != null) {
            playManager.setPlaySpeed(winIndex, speed);
        }
    }
    
    /**
     * Starts at -1 and keeps that value when there is no manager. Otherwise it returns whatever
     * speed the manager reports for the window.
     */
    public float getPlaySpeed(int winIndex){
        float speed=-1;
        if(playManager != null) {
            speed=playManager.getPlaySpeed(winIndex);
        }
        return speed;
    }
    
    public void seekByTime(int winIndex,long seektime){
        if(playManager != null) {
            playManager.seekByTime(winIndex, seektime);
        }
    }
    
    public int openAudio(int winIndex){
        return playManager != null ? playManager.openAudio(winIndex) : 1;
    }
    
    public int closeAudio(int winIndex){
        return playManager != null ? playManager.closeAudio(winIndex) : 1;
    }

    /**
     * This talk overload is not tied to a window. It forwards to startTalkwithoutPlayWindow
     * together with the SDK talker listener. The no-argument stopTalk below is its counterpart,
     * while the overloads with winIndex start and stop talk on a window.
     */
    public int startTalk(AudioBaseTalk talkControl, LCOpenSDK_TalkerListener talkerListener){
        return  playManager != null ? playManager.startTalkwithoutPlayWindow(talkControl,talkerListener) : 1;
    }

    public int stopTalk(){
        return  playManager != null ? playManager.stopTalkwithoutPlayWindow() : 1;
    }

    public int startTalk(int winIndex,AudioBaseTalk talkControl){
        return playManager != null ? playManager.startTalk(winIndex,talkControl) : 1;
    }
    
    public int stopTalk(int winIndex){
        return playManager != null ? playManager.stopTalk(winIndex) : 1;
    }

    public boolean isOptHandleOKFromTalk(int winIndex,String handleKey){
        return playManager != null ? playManager.isOptHandleOKFromTalk(winIndex,handleKey) : false;
    }

    /**
     * The path array and the per-time file count are handed on as they are. With no manager
     * nothing is recorded and 1 comes back.
     */
    public int startRecord(int winIndex,String[] filepath,int recordNumberFilesPerTime){
        return playManager != null ? playManager.startRecord(winIndex,filepath,recordNumberFilesPerTime) : 1;
    }

    public int stopRecord(int winIndex){
        return playManager != null ? playManager.stopRecord(winIndex) : 1;
    }

    public int snapShot(int winIndex,String strDestPath, boolean isNeedVoice){
        return playManager != null ? playManager.snapShot(winIndex,strDestPath, isNeedVoice) : 1;
    }

    /**
     * The public names differ from the manager's: PTZ maps to setEnablePtz, EZoom to
     * setEnableElectronZoom and SitPosition to setEnableSitPosition.
     */
    public int setPTZEnable(int winIndex, boolean enable){
        return playManager != null ? playManager.setEnablePtz(winIndex,enable) : 1;
    }
    
    public int setEZoomEnable(int winIndex, boolean enable){
        return playManager != null ? playManager.setEnableElectronZoom(winIndex,enable) : 1;
    }
    
    public int setSitPositionEnable(int winIndex, boolean enable){
        return playManager != null ? playManager.setEnableSitPosition(winIndex,enable) : 1;
    }
    
    public void maximizeWindow(int index){
        if(playManager != null) {
            playManager.maximizeWindow(index);
        }
    }

    public void resumeWindow(int index){
        if(playManager != null) {
            playManager.resumeWindow(index);
        }
    }

    public void setResumeFlag(int index,boolean resume){
        if(playManager != null) {
            playManager.setResumeFlag(index,resume);
        }
    }

    /**
     * From here to isPause are paired per-window flag setters and getters. Getters return false,
     * or 0 for progress, when no manager exists.
     */
    public void setNeedOpenAudio(int winIndex, boolean needOpenAudio){
        if(playManager != null) {
            playManager.setNeedOpenAudio(winIndex, needOpenAudio);
        }
    }

    public boolean isNeedOpenAudio(int winIndex){
        return playManager != null ? playManager.isNeedOpenAudio(winIndex) : false;
    }
    
    public void setStreamPlayed(int winIndex,boolean isPlayed){
        if(playManager != null) {
            playManager.setPlayed(winIndex, isPlayed);
        }
    }

    public boolean isStreamPlayed(int winIndex){
        return playManager != null ? playManager.isPlayed(winIndex) : false;
    }
    
    public void setPlaying(int winIndex,boolean isPlaying){
        if(playManager != null) {
            playManager.setPlaying(winIndex, isPlaying);
        }
    }

    public boolean isPlaying(int winIndex){
        return playManager != null ? playManager.isPlaying(winIndex) : false;
    }
    
    public void setCurrentProgress(int winIndex,long pro){
        if(playManager != null) {
            playManager.setCurrentProgress(winIndex, pro);
        }
    }

    public long getCurrentProgress(int winIndex){
        return playManager != null ? playManager.getCurrentProgress(winIndex) : 0l;
    }
    
    public void setPause(int winIndex,boolean isPause){
        if(playManager != null) {
            playManager.setPause(winIndex, isPause);
        }
    }

    public boolean isPause(int winIndex){
        return playManager != null ? playManager.isPause(winIndex) : false;
    }

    public boolean isOpenPTZ(int index){
        return playManager != null ? playManager.isOpenPtz(index) : false;
    }

    public boolean isOpenFishEye(int index){
        return playManager != null ? playManager.isOpenFishEye(index) : false;
    }

    public boolean isOpenSitPosition(int index){
        return playManager != null ? playManager.isOpenSitPosition(index) : false;
    }
    
    public boolean isRecording(int winIndex){
        return playManager != null ? playManager.isRecording(winIndex) : false;
    }
    
    public boolean isTalking(int winIndex){
        return playManager != null ? playManager.isTalking(winIndex) : false;
    }
    
    public boolean isOpenAudio(int winIndex){
        return playManager != null ? playManager.isOpenAudio(winIndex) : false;
    }
    
    /**
     * Combines two manager queries. It returns the selected window only while the view is
     * maximised. For example, with window 3 selected and maximised it returns 3, and with window 3
     * selected but not maximised it returns -1.
     */
    public int getWindowMaxed() {
        return (playManager != null && playManager.isWindowMax()) ? playManager
                .getSelectedWindowIndex() : -1;
    }
    
    /**
     * True only when a window is maximised and it is the one asked about. With window 2 maximised,
     * isWindowMax(2) is true and isWindowMax(1) is false.
     */
    public boolean isWindowMax(int winIndex){
       return (playManager != null && playManager.isWindowMax() && winIndex==playManager
               .getSelectedWindowIndex());
    }

    public boolean isResumeFlag(int index){
        return playManager != null ? playManager.isResumeFlag(index) : false;
    }
    
    public boolean hasTalking(){
        return playManager != null ? playManager.hasTalking() : false;
    }
    
    /**
     * Both index getters here return -1 without a manager, which matches the "none" value
     * getWindowMaxed uses.
     */
    public int getTalkingIndex(){
        return playManager != null ? playManager.getTalkingIndex() : -1;
    }
    
    public int getOpenPTZIndex(){
        return playManager != null ? playManager.getOpenPTZIndex() : -1;
    }

    public boolean hasRecording(){
        return playManager != null ? playManager.hasRecording() : false;
    }
    
    public boolean hasOpenAudio(){
        return playManager != null ? playManager.hasOpenAudio() : false;
    }
    
    public boolean isAllNotPlaying(){
        return playManager != null ? playManager.isAllNotPlaying() : false;
    }

    public WindowChannelInfo getWindowChannelInfo(int index){
        return playManager != null ? playManager.getWindowChannelInfo(index) : null;
    }

    /**
     * Returns null rather than an empty list when there is no manager, so callers iterating the
     * result must check for null.
     */
    public List<WindowChannelInfo> getAllWindowChannelInfos(){
        return playManager != null ? playManager.getAllWindowChannelInfos() : null;
    }
    
    /**
     * The map is passed by reference, keyed by an Integer with a table of named attributes per
     * key.
     */
    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String, Object>> map){
        if(playManager != null) {
            playManager.addExtandAttributeInfo(map);
        }
    }
    
    public int getStreamType(int index){
        return playManager != null ? playManager.getStreamType(index) : 0;
    }
    
    /**
     * Selection goes through the manager's onWindowUserClick, the same entry point used for a user
     * click on a window, rather than a plain setter.
     */
    public void setSelectWindow(int index){
        if(playManager != null) {
            playManager.onWindowUserClick(index);
        }
    }
    
    /**
     * Falls back to 0, which is also a valid window index, so a missing manager can't be told
     * apart from window 0 being selected.
     */
    public int getSelectedWindowIndex(){
        return playManager != null ? playManager.getSelectedWindowIndex() : 0;
    }
    
    public int getSpliteMode(){
        return playManager != null ? playManager.getSpliteMode() : 0;
    }
    
    /**
     * The page and position getters below all fall back to 0 without a manager.
     */
    public int getPageCellNumber(){
        return playManager != null ? playManager.getPageCellNumber() : 0;
    }
    
    public int getCurrentPage(){
        return playManager != null ? playManager.getCurrentPage() : 0;
    }
    
    public int getPageCount(){
        return playManager != null ? playManager.getPageCount() : 0;
    }
    
    public int getWindowIndexByPosition(int position){
        return playManager != null ? playManager.getWinIndexByPosition(position) : 0;
    }
    
    public void setCellWindowBorderColor(int color){
        if(playManager != null) {
            playManager.setCellWindowBorderColor(color);
        }
    }
    
    public void setEncryptKey(int win_id, String key) {
        if(playManager != null) {
            playManager.setEncryptKey(win_id, key);
        }
    }
    
    /**
     * The varargs rules reach the manager as an int array. No rules gives an empty array.
     */
    public void setCustomView(int index,CustomBaseView view,int... rules){
        if(playManager != null) {
            playManager.setCustomView(index, view, rules);
        }
    }

    /**
     * The key names the view within the window. The name-based overloads of getCustomView,
     * showCustomView, hideCutomView and releaseCutomView look it up by that name.
     */
    public void addCustomView(int index,CustomBaseView view,String key,int... rules){
        if(playManager != null) {
            playManager.addCustomView(index, view, key, rules);
        }
    }

    public CustomBaseView getCustomView(int index){
        return playManager != null ? playManager.getCustomView(index) : null;
    }

    public CustomBaseView getCustomView(int index,String name){
        return playManager != null ? playManager.getCustomView(index, name) : null;
    }
    
    public void showCustomView(int index){
        if(playManager != null) {
            playManager.showCustomView(index);
        }
    }

    public void showCustomView(int index,String name){
        if(playManager != null) {
            playManager.showCustomView(index, name);
        }
    }

    public void hideCutomView(int index){
        if(playManager != null) {
            playManager.hideCutomView(index);
        }
    }

    public void hideCutomView(int index,String name){
        if(playManager != null) {
            playManager.hideCutomView(index, name);
        }
    }

    public void releaseCutomView(int winIndex){
        if(playManager != null) {
            playManager.releaseCutomView(winIndex);
        }
    }

    public void releaseCutomView(int winIndex,String name){
        if(playManager != null) {
            playManager.releaseCutomView(winIndex,name);
        }
    }

    /**
     * Order matters. If the window's scale is not 1.0 it is first reset to identity, then
     * electronic zoom is turned off, then fish-eye is enabled. The result is stored with
     * setOpenFishEye so isOpenFishEye reports it. For example, a window at scale 2.0 is reset
     * before the switch. If enabling fails, electronic zoom stays disabled and only disableFishEye
     * turns it back on.
     */
    public boolean enableFishEye(int index){
        if(playManager != null) {
            if(playManager.getScale(index) != 1.0f) {
                playManager.setIdentity(index);
            }
            playManager.setEnableElectronZoom(index, false);
            boolean isOk=playManager.enableFishEye(index);
            playManager.setOpenFishEye(index, isOk);
            return isOk;
        }
        return false;
    }

    /**
     * Turns electronic zoom back on before disabling fish-eye, whether or not zoom was enabled
     * before enableFishEye. The open flag is then cleared without checking what the manager's
     * disable did.
     */
    public void disableFishEye(int index){
        if(playManager != null) {
            playManager.setEnableElectronZoom(index, true);
            playManager.disableFishEye(index);
            playManager.setOpenFishEye(index, false);
        }
    }
    
    public boolean fishEyeSetOptInfo(int index,int installMode,int correctMode){
        return playManager == null ? false : playManager.fishEyeSetOptInfo(index, installMode, correctMode);
    }

    /**
     * The wins and scale arrays are passed by reference, so any values the manager writes into
     * them reach the caller. All fish-eye helpers here return false when no manager exists.
     */
    public boolean fishEyeGetOptInfo(int index,int winType,int surfaceIndex,
            int x,int y,int[][] wins,int[][] scale){
        return playManager == null ? false : playManager
                .fishEyeGetOptInfo(index, winType, surfaceIndex, x, y, wins, scale);
    }
    
    public boolean fishEyeCheckPointPosition(int index,int winType,int x,int y){
        return playManager == null ? false : playManager.fishEyeCheckPointPosition(index, winType, x, y);
    }
    
    public boolean fishEyeDragPic(int index,int winType,int surfaceIndex,
            int xOffset,int yOffset,int[][] wins){
        return playManager == null ? false : playManager.fishEyeDragPic(index, winType, surfaceIndex, xOffset,
                yOffset, wins);
    }
    
    /**
     * Direction, speed or distance and the surface index are forwarded as plain ints, with no
     * range checks in this class.
     */
    public boolean fishEyeMove(int index,int direction,int speed,int surfaceIndex,int[][] wins){
        return playManager == null ? false : playManager.fishEyeMove(index, direction, speed, surfaceIndex, wins);
    }
    
    public boolean fishEyeExtend(int index,int direction,int dis,int surfaceIndex,int[][] scale){
        return playManager == null ? false : playManager.fishEyeExtend(index, direction, dis, surfaceIndex, scale);
    }
    
    public boolean fishEyeRotate(int index,int direction,int surfaceIndex,int[][] scale){
        return playManager == null ? false : playManager.fishEyeRotate(index, direction, surfaceIndex, scale);
    }

    public void setCoordinateData(int index,WinCoordinateInfo info){
        if(playManager != null) {
            playManager.setCoordinateData(index, info);
        }
    }

    /**
     * These three calls forward a start, a move and an end step for a fish-eye gesture on one
     * window. Only start and end report a result.
     */
    public boolean startFishEye(int winIndex,float xOffset,float yOffset){
        return playManager != null ? playManager.startFishEye(winIndex,xOffset,yOffset) : false;
    }

    public void doingFishEye(int winIndex, float xOffset, float yOffset){
        if(playManager != null) {
            playManager.doingFishEye(winIndex, xOffset, yOffset);
        }
    }

    public boolean endFisEye(int winIndex){
        return playManager != null ? playManager.endFisEye(winIndex) : false;
    }
    
    /**
     * 
     * 切换主子码流
     * @param winIndex
     * @param firstStatrt true:先关闭前一个码流再开启新码流;false：先打开新码流播放 再关闭前一个码流
     * @param showbkg 是否显示背景图
     * @return  true成功;false失败.
     */
    public boolean switcherPlayer(int winIndex,boolean firstStatrt, boolean showbkg){
        // With no manager this returns false without touching any stream, so a false result may
        // also mean the proxy has not been initialised.
        return playManager==null ? false : playManager.switcherPlayer(winIndex,firstStatrt,showbkg);
    }

    /**
     * Decode engine type and enhance mode are plain ints handed straight to the manager.
     */
    public void setDecodeEngine(int winIndex,int type){
        if(playManager != null) {
            playManager.setDecodeEngine(winIndex, type);
        }
    }

    public void setSEnhanceMode(int winIndex,int mode){
        if(playManager != null) {
            playManager.setSEnhanceMode(winIndex, mode);
        }
    }

    /**
     * Returns -1 without a manager. Any other value comes from the manager as it is.
     */
    public int getPlayerStatus(int winIndex){

        return playManager != null ? playManager.getPlayerStatus(winIndex) : -1;

    }

    /**
     * Returns a long. The -1 fallback is widened from int, so a missing manager reads as -1 just
     * like the int getters.
     */
    public long setRealPlayPolicy(int winIndex, int mode,int presetCFrames,int outFaceWaitTime){

        return playManager != null ? playManager.setRealPlayPolicy(winIndex,mode,presetCFrames,outFaceWaitTime) : -1;

    }
    
    /**开始播放下一帧
     * 
     * @param winIndex
     */
    public void playNextFrame(int winIndex){
        // Single-frame stepping and continuous frame play each forward one call for the window.
        // They return nothing, so success can't be checked here.
        if(playManager != null) {
            playManager.playNextFrame(winIndex);
        }
    }

    /**连续播放下一帧
     * @param winIndex
     */
    public void playContinuousFrame(int winIndex){
        if(playManager != null) {
            playManager.playContinuousFrame(winIndex);
        }
    }

    /**
     * 设置是否可以响应播放用户操作
     * @param isOpenCloseUserFunction 是否响应播放用户操作
     */
    public void setCloseUserFunction(boolean isOpenCloseUserFunction){
        if(playManager != null) {
            playManager.setCloseUserFunction(isOpenCloseUserFunction);
        }
    }
    
    /**
     * Unlike the other forwarders this one has no braces, but it is still guarded by the null
     * check on the single following statement.
     */
    public void setWindowSwapInMoving(boolean windowSwapInMoving)
    {
        if(playManager != null)
            playManager.setWindowSwapInMoving(windowSwapInMoving);
    }

    /**
     * Forwards the log level for the given window's play SDK. Nothing happens before init.
     */
    public void setPlaySDKLog(int winIndex, int level) {
        if(playManager != null) {
            playManager.setPlaySDKLog(winIndex, level);
        }
    }

    /**
     * @param win_id
     * @param playhandle 输出播放句柄
     * @param loginhandle 输出登录句柄
     * @return 是否获取成功
     */
    public boolean getPlayAndLoginHandle(int win_id, long[] playhandle, long[] loginhandle) {
        // When there is no manager this returns false and leaves both output arrays as the caller
        // passed them.
        return playManager == null ? false : playManager.getPlayAndLoginHandle(win_id, playhandle,
                loginhandle);
    }

    /**
     * Like isOptHandleOKFromTalk, this passes a string key with the window id to the manager and
     * returns false without one.
     */
    public boolean isOptHandleOK(int win_id, String what) {
        return playManager == null ? false : playManager.isOptHandleOK(win_id, what);
    }

    /**
     * Returns false without a manager, which can't be told apart from a window whose stream is not
     * fish-eye.
     */
    public boolean isFishEyeStream(int win_index){
        return playManager == null ? false : playManager.isFishEyeStream(win_index);
    }
}
