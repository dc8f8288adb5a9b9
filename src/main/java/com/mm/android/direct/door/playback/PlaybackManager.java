/*
 * Drives recorded-video playback in a grid of play windows: it queries recorded files for a
 * channel, turns the result into a timeline cell and a playback camera, and handles play, pause,
 * frame stepping, speed, seek and fish-eye for each window. addChannel or addCloudChannel resolve
 * the device and channel, start a QueryRecordFileByTypeTask and keep it in mQueryRecordTaskMap by
 * window index. The task's result arrives in onQueryRecordResultByType, which stores a
 * PlaybackWinCell flag on the window, calls addCamera and drops the map entry. Player commands go
 * through private helpers that use asynchronous window calls for TYPE_PLAYBACK and otherwise make
 * synchronous calls reported through onPlayerResult. Window events from the superclass are
 * forwarded to the PlaybackCallback, and a static queue of PlaybackQuerys is drained one entry per
 * onAddQueryTaskSync call.
 */
package com.mm.android.direct.door.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileByTypeTask;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements both record-query listeners so query tasks report back here, plus the
 * CutDownloadProgress hook through which queued queries are started one at a time.
 */
@SuppressLint("UseSparseArrays")
public class PlaybackManager extends PlayWindowControl implements QueryRecordFileTask.OnQueryRecordResultListener,QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener,CutDownloadProgress.IAddQueryTaskSync{
	/**
	 * Upper bound for doubling in setSpeed and setSpeedEX; the lower bound 0.125 is written inline
	 * there, so speeds range from 1/8x to 8x.
	 */
	private static final float MAX_SPEED = 8f;
	/**
	 * In play, pause, resume and seek, TYPE_PLAYBACK selects asynchronous window calls; any other
	 * value selects synchronous calls whose return code goes to onPlayerResult.
	 */
	public static final int TYPE_PLAYBACK = 0;
	public static final int TYPE_FILEPLAY = 1;
	/**
	 * Static, so shared by every instance; onAddQueryTaskSync takes entries from index 0, one per
	 * call.
	 */
	public static List<PlaybackQuerys> mPlaybackQuerys = new ArrayList<PlaybackQuerys>();
	public static int mQueryCount = 0;
	private PlaybackCallback mCallback;
	/**
	 * When true, blocks the device list from opening on Control_Open and suppresses the
	 * onMoveWindowBegin callback.
	 */
	private boolean mIsPushEvent = false;
	/**
	 * Set to true when onControlClick opens the device list, so further open clicks are ignored
	 * until setShowDevList(false) is called.
	 */
	private boolean mIsShowDeviceList = false;
	private boolean mIsFishMode = false;
	private int mSourceType = TYPE_PLAYBACK;
	
	/**
	 * addChannel and addCloudChannel pass their recordType argument to the query task unchanged.
	 */
	public static final int RECORD_FILE_TYPE_ALL = -1;
	public static final int RECORD_FILE_TYPE_NORMAL = 0;
	public static final int RECORD_FILE_TYPE_ALARM = 1;
	public static final int RECORD_FILE_TYPE_MOTION = 2;
	/**
	 * Holds at most one pending record query per window index; an entry is added when a query
	 * starts and removed when its result arrives, the window closes or cleanQueryTask runs.
	 */
	private Map<Integer,QueryRecordFileByTypeTask> mQueryRecordTaskMap = new HashMap<Integer,QueryRecordFileByTypeTask>();
	/**
	 * Zero-length array used only as a monitor; every read or write of mQueryRecordTaskMap in this
	 * class holds it.
	 */
	private byte[] mTaskLock = new byte[0];
	
	public void setType(int type){
		mSourceType = type;
	}
	@Override
	public void unInit(){
		// Queries are cancelled and windows closed while mCallback is still set, because closeAll
		// reports onClearTimeBar and onPlayStatusChanged through it.
		cleanQueryTask();
		closeAll();
		mCallback = null;
		super.unInit();
	}
	public void setCallBack(PlaybackCallback callback){
		// Keeps a PlaybackCallback reference for the playback-specific events, such as
		// onQueryReordFaild and onClearTimeBar, that the superclass does not send.
		super.setCallBack(callback);
		mCallback = callback;
	}

	public void setShowDevList(boolean showDevList){
		mIsShowDeviceList = showDevList;
	}
	public void setIsFishMode(boolean isFishMode){
		mIsFishMode = isFishMode;
	}
	
	public boolean isFishMode(){
		return mIsFishMode;
	}
	
	/**
	 * True from the moment a query is put in the map until its result handler, closeWindow or
	 * cleanQueryTask removes it.
	 */
	public boolean isQueryRecord(int WinIndex){
		synchronized (mTaskLock) {
			if(mQueryRecordTaskMap.containsKey(WinIndex)){
				return true;
			}else{
				return false;
			}
		}
		
	}
	
	/**
	 * Cancels every pending task with interruption allowed, then empties the map, all under one
	 * hold of the lock.
	 */
	public void cleanQueryTask(){
		synchronized (mTaskLock) {
			Iterator<Map.Entry<Integer, QueryRecordFileByTypeTask>> iter = mQueryRecordTaskMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<Integer, QueryRecordFileByTypeTask> entry = iter.next();
				entry.getValue().cancel(true);
			}
			mQueryRecordTaskMap.clear();
		}
		
	}
	
	/**
	 * Cloud-channel variant of addChannel: it reads the channel and its device from the account's
	 * database, converts both entities, and only then starts a query; each lookup or conversion
	 * that yields null ends with onQueryReordFaild and code 20001.
	 */
	public void addCloudChannel(int winIndex,int channelId,NET_TIME startTime, NET_TIME endTime,int recordType,boolean isAlarm,Context context,String accountNumber){
		LogHelper.d("playback", "time:"+startTime.toString()+","+endTime.toString(), null);
		ChannelDao channelDao = ChannelDao.getInstance(context,accountNumber);
		// cloud channel ids are offset by 1000000
		ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId-1000000);
		if(channelEntity == null){
			mCallback.onQueryReordFaild(winIndex, 20001);
			return;
		}
		Channel channel = channelEntity.toChannel();
		if(channel == null && mCallback != null){
			mCallback.onQueryReordFaild(winIndex, 20001);
			return;
		}
		DeviceDao  deviceDao = DeviceDao.getInstance(context,accountNumber);
		// The device is found by the serial number stored on the channel entity, not by channel
		// id.
		DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channel.getChannelEntity().getDeviceSN());
		if(deviceEntity == null){
			mCallback.onQueryReordFaild(winIndex, 20001);
			return;
		}
		Device device = deviceEntity.toDevice();
		if(device == null && mCallback != null){
			mCallback.onQueryReordFaild(winIndex, 20001);
			return;
		}
		// Registers this object so CutDownloadProgress can call onAddQueryTaskSync later.
		CutDownloadProgress.setAddQueryTaskSyncListener(this);
		// The device password is decrypted with AesDecrypt256, using the current login password as
		// the key, and written back on the Device before the task gets it.
		String mDecrypColudAccount = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), device.getPassWord());
		device.setPassWord(mDecrypColudAccount);
		QueryRecordFileByTypeTask task = new QueryRecordFileByTypeTask(winIndex, device, channel, startTime, endTime, recordType, this, isAlarm,null);
		synchronized (mTaskLock) {
			// put replaces any earlier entry for the same window index.
			mQueryRecordTaskMap.put(winIndex, task);
		}
		// The task enters the map before execute, so isQueryRecord already sees it and the result
		// handler's remove finds it.
		task.execute();
	}
	
	public void addChannel(int winIndex,int channelId,NET_TIME startTime, NET_TIME endTime,int recordType,boolean isAlarm){
		
		LogHelper.d("playback", "time:"+startTime.toString()+","+endTime.toString(), null);
		// Local channels are looked up in the in-memory managers by the id as given, with no
		// offset.
		Channel channel = ChannelManager.instance().getChannelByID(channelId);
		if(channel == null){
			if(mCallback != null){
				mCallback.onQueryReordFaild(winIndex, 20001);
			}			
			return;
		}
			
		Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
		if(device == null){
			if(mCallback != null){
				mCallback.onQueryReordFaild(winIndex, 20001);
			}
			return;
		}
		CutDownloadProgress.setAddQueryTaskSyncListener(this);
		QueryRecordFileByTypeTask task = new QueryRecordFileByTypeTask(winIndex, device, channel, startTime, endTime, recordType, this, isAlarm,null);
		synchronized (mTaskLock) {
			mQueryRecordTaskMap.put(winIndex, task);
		}
		task.execute();

	}
	
	/**
	 * Builds a DirectPBCamera for the queried time range, attaches it to the window and starts it.
	 */
	public void addCamera(int winIndex, Device device, int channel, NET_TIME beginTime, NET_TIME endTime,int playbackType){

		// Without a play window the caller still gets a result: code -1 tagged with 0, the same
		// tag play uses.
		if (mPlayWindow == null) {
			if (mCallback != null) {
				mCallback.onPlayerResult(winIndex, -1, 0);
			}
			return;
		}
		
		  DirectPBCamera camera = new DirectPBCamera();
		camera.channel = channel;
		camera.streamType = playbackType;

		// Both ends are converted with TimeUtils.NetTimeToSecode, the same scale getSeekTime
		// compares against.
		camera.beginTime = TimeUtils.NetTimeToSecode(beginTime);
		camera.endTime = TimeUtils.NetTimeToSecode(endTime);

		mPlayWindow.addCamera(winIndex, camera);
		play(winIndex);

	}
	
	
	/**
	 * Toggles playback from the window's status: status 0 pauses and reports 2, status 2 resumes
	 * and reports 0, and status 1 starts playing again and reports 0; in frame mode, continuous
	 * play is restored first and 0 is reported.
	 */
	public void switchPlayOrPaus(int winIndex) {
		if (mPlayWindow != null && mPlayWindow.getCamera(winIndex) != null) {
			int i = mPlayWindow.getPlayerStatus(winIndex);
			int playStatus = 1;
			boolean isFrameMode = false;
			// A missing framePlay flag counts as not in frame mode.
			if (mPlayWindow.getFlag(winIndex, "framePlay") != null) {
				isFrameMode = (Boolean) mPlayWindow.getFlag(winIndex, "framePlay");
			}
			
			if(isFrameMode){
				stopPlayOneFrame(winIndex);
				playStatus = 0;
				// Leaving frame mode only starts playback again if the player is in status 1;
				// otherwise continuous frames simply resume.
				if(i == 1){
					play(winIndex);
					if(mIsSoundOn){
						mPlayWindow.playAudio(winIndex);
					}
				}
			}else if (i == 0){
				pause(winIndex);
				playStatus = 2;
			} else if (i == 2){
				resume(winIndex);
				playStatus = 0;
			} else if (i == 1) {
				
				// RTSP cameras are not restarted here; the callback decides how to replay them.
				if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
					LogHelper.d("blue", "paas replay", null);
					mCallback.onReplayPaas(winIndex);
				}else{
					play(winIndex);
				}
				// Audio is started again after a restart when sound is on.
				if(mIsSoundOn){
					mPlayWindow.playAudio(winIndex);
				}
				playStatus = 0;
			}
			
			if (mCallback != null) {
				mCallback.onPlayStatusChanged(winIndex, playStatus);
			}
		}
	}
	
	/**
	 * 逐帧播放
	 * @param winIndex
	 */
	public void playOneFrame(int winIndex){
		// Frame stepping is ignored while the player is in status 1.
		if(mPlayWindow != null && mPlayWindow.isCameraExist(winIndex)){
			if(mPlayWindow.getPlayerStatus(winIndex) == 1){
				return;
			}
			mPlayWindow.playNextFrame(winIndex);
			// The flag makes switchPlayOrPaus, setSpeed and seek leave frame mode before acting.
			mPlayWindow.addFlag(winIndex, "framePlay" ,true);
			// Passing 1f hides the speed image, since frame stepping has no speed.
			upDateSpeedIcon(winIndex, 2 , 1f);
			if (mCallback != null) {
					// Reports status 2, the same value a pause reports.
					mCallback.onPlayStatusChanged(winIndex, 2);
			}
		}
	}
	
	/**
	 * 停止逐帧播放
	 */
	private void stopPlayOneFrame(int winIndex){
		// Only switches back to continuous frames when the flag is present and true, so calling it
		// outside frame mode does nothing.
		if(mPlayWindow.getFlag(winIndex, "framePlay") != null){
			boolean isFrameMode = (Boolean) mPlayWindow.getFlag(winIndex, "framePlay");
			if(isFrameMode){
				mPlayWindow.playContinuousFrame(winIndex);
				mPlayWindow.addFlag(winIndex, "framePlay" ,false);
			}
		}
		
	}
	
	/**
	 * Toggles fish-eye on a window that is streaming: enabling resets zoom, disables electronic
	 * zoom and maximizes the window; disabling restores electronic zoom and the window layout.
	 */
	public void onFishEyeClick(int index) {
		if(mPlayWindow != null && mPlayWindow.isStreamPlayed(index)){
			if (mIsFishMode) {
				mPlayWindow.disableFishEye(index);
				mPlayWindow.enableEZoom(index);
				mPlayWindow.resumeWindow(index);
				mIsFishMode = false;
			} else {
				// Fish-eye mode is entered only if enableFishEye returns true; on failure the flag
				// stays false and that is still reported.
				boolean ret = mPlayWindow.enableFishEye(index);
				if (ret) {
						mPlayWindow.setIdentity(index);
					mPlayWindow.disableEZoom(index);
					mPlayWindow.maximizeWindow(index);
					mIsFishMode = true;
				}
			}
			if(mCallback != null){
				mCallback.notifyFishBtn(mIsFishMode);
			}
		}
	}
	
	/**
	 * Acts on the currently selected window; closeAll passes false so the layout is not restored
	 * before every window closes.
	 */
	public void exitFishMode(boolean isResume) {
		int index = mPlayWindow.getSelectedWindowIndex();
		if (mIsFishMode) {
			mPlayWindow.disableFishEye(index);
			mPlayWindow.enableEZoom(index);
			if (isResume) {
				mPlayWindow.resumeWindow(index);
			}
			mIsFishMode = false;
			if (mCallback != null) {
				mCallback.notifyFishBtn(mIsFishMode);
			}
		}
	}
	
	/**
	 * Doubles or halves the speed, holding it at the limits: at 8x an increase gives 16, which is
	 * over MAX_SPEED, so the speed stays 8; at 0.125x a decrease gives 0.0625, under the lower
	 * bound, so it stays 0.125.
	 */
	public void setSpeed(int winIndex, boolean increase,String installName) {
		if(mPlayWindow != null && mPlayWindow.isCameraExist(winIndex)){
			stopPlayOneFrame(winIndex);
			// Speed changes only while the stream is playing and the player is not in status 1.
			if(mPlayWindow.isStreamPlayed(winIndex) && mPlayWindow.getPlayerStatus(winIndex) != 1){
				float speed = mPlayWindow.getPlaySpeed(winIndex);
	            if (increase)	
	            {
	                if (speed * 2.0F <= MAX_SPEED) 
	                {
	                    speed *= 2.0F;
	                }
	            } else{
	                if (speed / 2.0F >= 0.125F) 
	                {
	                    speed /= 2.0F;
	                }
	            }
	            mPlayWindow.setPlaySpeed(winIndex, speed);
	            // The label shows the inverse for slow speeds: 0.25 gives 1/0.25 = 4, so the text
	            // is "1/4X name"; 4 gives "4X name"; 1 shows the name alone.
	            if( (1/speed) > 1 ){
	        		mPlayWindow.setToolbarText(winIndex, "1/" + (int)(1/speed) + "X " + installName);
	        	}else if(speed > 1){
	        		mPlayWindow.setToolbarText(winIndex, (int)(speed) + "X " + installName);
	        	}else{
	        		mPlayWindow.setToolbarText(winIndex, installName);
	        	}
	            upDateSpeedIcon(winIndex,2,speed);
	            if (mCallback != null) {
	    			mCallback.onPlayStatusChanged(winIndex, 0);
	    		}
	            // A paused window is resumed, so changing speed also unpauses it.
	            if(mPlayWindow.getPlayerStatus(winIndex) == 2){
	    			resume(winIndex);
	    		}	
			}	
		}
	}
	
	/**
	 * Like setSpeed, but stepping past a limit wraps back to 1x: increasing from 8x gives 16,
	 * which is over MAX_SPEED, so the speed becomes 1; decreasing from 0.125x also becomes 1.
	 */
	public void setSpeedEX(int winIndex, boolean increase,String installName) {
		if(mPlayWindow != null && mPlayWindow.isCameraExist(winIndex)){
			stopPlayOneFrame(winIndex);
			if(mPlayWindow.isStreamPlayed(winIndex) && mPlayWindow.getPlayerStatus(winIndex) != 1){
				float speed = mPlayWindow.getPlaySpeed(winIndex);
	            if (increase)	
	            {
	                if (speed * 2.0F <= MAX_SPEED) 
	                {
	                    speed *= 2.0F;
	                }else{
	                	speed = 1f;
	                }
	            } else{
	                if (speed / 2.0F >= 0.125F) 
	                {
	                    speed /= 2.0F;
	                }else{
	                	speed = 1f;
	                }
	            }
	            if( (1/speed) > 1 ){
	        		mPlayWindow.setToolbarText(winIndex, "1/" + (int)(1/speed) + "X " + installName);
	        	}else if(speed > 1){
	        		mPlayWindow.setToolbarText(winIndex, (int)(speed) + "X " + installName);
	        	}else{
	        		mPlayWindow.setToolbarText(winIndex, installName);
	        	}
	            mPlayWindow.setPlaySpeed(winIndex, speed);
	            
	            upDateSpeedIcon(winIndex,2,speed);
	            if (mCallback != null) {
	    			mCallback.onPlayStatusChanged(winIndex, 0);
	    		}
	            if(mPlayWindow.getPlayerStatus(winIndex) == 2){
	    			resume(winIndex);
	    		}	
			}	
		}
	}
	
	/**
	 * Shows the speed image for button BtnIndex: it is first made visible, then hidden for 1x or
	 * given one of six images for 1/8x to 8x; any other speed leaves it visible with its current
	 * image.
	 */
	public void upDateSpeedIcon(int winIndex,int BtnIndex,float speed){
		mPlayWindow.setToolbarImageVisible(winIndex, BtnIndex, View.VISIBLE);
		if(speed == 1f){
			mPlayWindow.setToolbarImageVisible(winIndex, BtnIndex, View.GONE);
		}else if(speed == 0.5f){
			// The image is registered under a string key before that key is shown on the window.
			mPlayWindow.setToolbarImage("R.drawable.playback_1_2x_h", R.drawable.playback_1_2x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_1_2x_h");
		}else if(speed == 0.25f){
			mPlayWindow.setToolbarImage("R.drawable.playback_1_4x_h", R.drawable.playback_1_4x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_1_4x_h");
		}else if(speed == 0.125f){
			mPlayWindow.setToolbarImage("R.drawable.playback_1_8x_h", R.drawable.playback_1_8x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_1_8x_h");
		}else if(speed == 2f){
			mPlayWindow.setToolbarImage("R.drawable.playback_2x_h", R.drawable.playback_2x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_2x_h");
		}else if(speed == 4f){
			mPlayWindow.setToolbarImage("R.drawable.playback_4x_h", R.drawable.playback_4x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_4x_h");
		}else if(speed == 8f){
			mPlayWindow.setToolbarImage("R.drawable.playback_8x_h", R.drawable.playback_8x_h);
			mPlayWindow.showToolbarImage(winIndex, BtnIndex, "R.drawable.playback_8x_h");
		}
		
	}
	
	/**
	 * Seeks a window to beginTime, first leaving frame mode; a player in status 1 is started
	 * first.
	 */
	public void seek(int winIndex,long beginTime){
		if(mPlayWindow == null || mPlayWindow.getCamera(winIndex) == null){
			return;
		}
		stopPlayOneFrame(winIndex);
		int i = mPlayWindow.getPlayerStatus(winIndex);
		if( i == 1 ){
			play(winIndex);
			if(mIsSoundOn){
				mPlayWindow.playAudio(winIndex);
			}
			// After a restart, only TYPE_PLAYBACK also seeks; file play starts without seeking.
			if(mSourceType == TYPE_PLAYBACK)
			{
				Time time = new Time(beginTime);
				seek(winIndex, time);
			}	
		}else{
			Time time = new Time(beginTime);
			seek(winIndex, time);
		}

		// A window that was in status 2 before the seek is resumed, so seeking also unpauses.
		if(i == 2){
			resume(winIndex);
		}
		
		if (mCallback != null) {
			mCallback.onPlayStatusChanged(winIndex, 0);
		}
	}
	
	/**
	 * Maps a wanted time onto the cell's recorded files, which it reads from first to last in list
	 * order, and returns -1 when no time fits. With files 100–200 and 300–400: 50 gives 100, 150
	 * gives 150, 250 falls in the gap and gives 300, and 450 gives -1.
	 */
	public long getSeekTime(long lseekTime , PlaybackWinCell cell) {
		if(cell == null){
			return -1;
		}
		List<NET_RECORDFILE_INFO> netRecordFileInfos = cell.getRecordfiles();
		if(netRecordFileInfos == null || netRecordFileInfos.size() == 0){
			return -1;
		}
		// A time before the first file is moved to that file's start and returned at the end of
		// the method.
		if(lseekTime < TimeUtils.NetTimeToSecode(netRecordFileInfos.get(0).starttime)){
			lseekTime = TimeUtils.NetTimeToSecode(netRecordFileInfos.get(0).starttime);
		}else if(lseekTime > TimeUtils.NetTimeToSecode(netRecordFileInfos.get(netRecordFileInfos.size()-1).endtime)){
			return -1;
		}else{
			for(int i = 0;i<netRecordFileInfos.size();i++){
				NET_RECORDFILE_INFO netRecordFileInfo = netRecordFileInfos.get(i);
				if(lseekTime >= TimeUtils.NetTimeToSecode(netRecordFileInfo.starttime) && lseekTime <= TimeUtils.NetTimeToSecode(netRecordFileInfo.endtime)){
					return lseekTime;
				}
				// The last file has no successor, so the gap check is skipped for it.
				if(i >=(netRecordFileInfos.size() - 1)){
					continue;
				}
				NET_RECORDFILE_INFO sub2 = netRecordFileInfos.get(i+1);
				// a time in the gap between two files jumps to the start of the next file
				if(lseekTime > TimeUtils.NetTimeToSecode(netRecordFileInfo.endtime) &&
						lseekTime < TimeUtils.NetTimeToSecode(sub2.starttime)){
					
					return TimeUtils.NetTimeToSecode(sub2.starttime);
				}
					
			}
			// Reached only if no file contains the time and it lies in no gap between neighbours.
			return -1;
		}
		return lseekTime;
	}
	

	/**
	 * Collects channel ids from window indexes 0 to 3 that have a camera and a known channel, then
	 * adds the channel of each pending query; the list can hold duplicates.
	 */
	public ArrayList<Integer> getOpenedChannels(){
		ArrayList<Integer> channels = new  ArrayList<Integer>();
		for(int i = 0 ; i < 4 ;i++){
			if(mPlayWindow.getCamera(i) == null){
				continue;
			}
			Channel channel = getChannelByWindowIndex(i);
			if(channel == null){
				continue;
			}
			int channelID =  channel.getId();
			channels.add(channelID);		
		}
		synchronized (mTaskLock) {
			Iterator<Map.Entry<Integer, QueryRecordFileByTypeTask>> iter = mQueryRecordTaskMap.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<Integer, QueryRecordFileByTypeTask> entry = iter.next();
				int channelID = entry.getValue().mChannel.getId();
				channels.add(channelID);
			}
		}
		return channels;
	}
	
	/**
	 * TYPE_PLAYBACK starts asynchronously and reports nothing here; the other type reports the
	 * return code with tag 0.
	 */
	private void play(int winIndex) {
		if(mSourceType == TYPE_PLAYBACK){
			mPlayWindow.playAsync(winIndex);
		}else{
			int ret = mPlayWindow.play(winIndex);
			if (mCallback != null) {
				mCallback.onPlayerResult(winIndex, ret, 0);
			}
		}
	}
	
	/**
	 * Synchronous pauses report their code with tag 2.
	 */
	public void pause(int winIndex) {
		if(mSourceType == TYPE_PLAYBACK){
			mPlayWindow.pauseAsync(winIndex);
		}else{
			int ret = mPlayWindow.pause(winIndex);
			if (mCallback != null) {
				mCallback.onPlayerResult(winIndex, ret, 2);
			}
		}
	}
	
	/**
	 * Synchronous resumes report their code with tag 3.
	 */
	private void resume(int winIndex) {
		if(mSourceType == TYPE_PLAYBACK){
			mPlayWindow.resumeAsync(winIndex);
		}else{
			int ret = mPlayWindow.resume(winIndex);
			if (mCallback != null) {
				mCallback.onPlayerResult(winIndex, ret, 3);
			}
		}
	}
	
	/**
	 * Synchronous seeks report their code with tag 4.
	 */
	private void seek(int winIndex,Time time) {
		if(mSourceType == TYPE_PLAYBACK){
			mPlayWindow.seekAsync(winIndex, time);
		}else{
			int ret = mPlayWindow.seek(winIndex, time);
			if (mCallback != null) {
				mCallback.onPlayerResult(winIndex, ret, 4);
			}
		}
	}
	
	@Override
	public void closeWindow(int winIndex,String installName){
		// A pending query for this window is cancelled and removed before the window closes, so
		// isQueryRecord and getOpenedChannels stop counting it.
		synchronized (mTaskLock){
			if(mQueryRecordTaskMap.containsKey(winIndex)){
				mQueryRecordTaskMap.get(winIndex).cancel(true);
				mQueryRecordTaskMap.remove(winIndex);
			}
		}
		
		super.closeWindow(winIndex,installName);
		// Resets the speed image to its 1x state for the closed window.
		upDateSpeedIcon(winIndex, 2,1f);
		if (mCallback != null) {
			mCallback.onClearTimeBar(winIndex);
			// Reports status 1 for the closed window.
			mCallback.onPlayStatusChanged(winIndex, 1);
		}

	}
	
	@Override
	public void closeAll(){
		// Queries are cancelled and fish-eye is left before the superclass closes the windows.
		cleanQueryTask();
		if(mIsFishMode){
			exitFishMode(false);
		}
		super.closeAll();
		// Resets speed images only on the current page: page 1 with 4 cells per page covers
		// indexes 4 to 7.
		int startPosition = mPlayWindow.getCurrentPage()*mPlayWindow.getPageCellNumber();
		for(int i = startPosition ;i<(mPlayWindow.getPageCellNumber() + startPosition);i++){
			upDateSpeedIcon(i, 2, 1f);
		}
		if (mCallback != null) {
			// -1 is passed as the window index instead of a single window.
			mCallback.onClearTimeBar(-1);
			mCallback.onPlayStatusChanged(-1, 1);
		}
	}
	
	@Override
	public void onControlClick(int winIndex, IWindowListener.ControlType ctrl) {
		if (ctrl == IWindowListener.ControlType.Control_Open)
		{
			if (!mIsPushEvent && !mIsShowDeviceList)
			{
				mIsShowDeviceList = true;
				if (mCallback != null)
				{
					mCallback.onOpenDeviceList(winIndex);
				}
			}
		}
		else if (ctrl == IWindowListener.ControlType.Control_Reflash)
		{
			if (mCallback != null)
			{
				mCallback.onReflash(winIndex);
			}
		}
		else if (ctrl == IWindowListener.ControlType.Control_Replay)
		{
			switchPlayOrPaus(winIndex);	
		}
		else if (ctrl == IWindowListener.ControlType.Control_Lock)
		{
			if (mCallback != null) {
				mCallback.onClickLock(winIndex);
			}
		}
	}

	@Override
	public void onEZooming(int index, float value) {
		super.onEZooming(index, value);
		
		if(mPlayWindow != null){
			if(value <= 1){
				mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
			}else{
				mPlayWindow.startToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
			}
		}
		
	}

	@Override
	public void onMoveWindowBegin(int nWinIndex) {
		super.onMoveWindowBegin(nWinIndex);
		
		if(!mIsFishMode && !mIsPushEvent){
			if (mCallback != null) {
				mCallback.onMoveWindowBegin(nWinIndex);
			}
		}
	}

	@Override
	public void onMovingWindow(int nWinIndex, float offsetX, float offsetY) {
		super.onMovingWindow(nWinIndex, offsetX, offsetY);
		if (mCallback != null) {
			mCallback.onMovingWindow(nWinIndex, offsetX, offsetY);
		}
	}

	@Override
	public boolean onMoveWindowEnd(int nWinIndex, float nOffsetX, float nOffsetY) {
		super.onMoveWindowEnd(nWinIndex, nOffsetX, nOffsetY);
		if (mCallback != null) {
			return mCallback.onMoveWindowEnd(nWinIndex, nOffsetX, nOffsetY);
		}
		return super.onMoveWindowEnd(nWinIndex, nOffsetX, nOffsetY);
	}

	@Override
	public void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex) {
		super.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
		if (mCallback != null) {
			mCallback.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
		}
	}

	@Override
	public void onWindowSelected(int nWinIndex) {
		super.onWindowSelected(nWinIndex);
		if (mCallback != null) {
			mCallback.onWindowSelected(nWinIndex);
		}
	}

	@Override
	public void onPlayFinished(int nWinIndex) {
		super.onPlayFinished(nWinIndex);
		if (mCallback != null) {
			mCallback.onPlayFinished(nWinIndex);
		}
	}

	@Override
	public void onPlayerTime(int nWinIndex, Time time) {
		super.onPlayerTime(nWinIndex, time);
		if (mCallback != null) {
			mCallback.onPlayerTime(nWinIndex, time);
		}
	}

	@Override
	public boolean onWindowDBClick(int nWinIndex, int nType) {
		if(mPlayWindow.getScale(nWinIndex) > 1){
			mPlayWindow.setIdentity(nWinIndex);	
			mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
		}
		return true;
	}

	/**
	 * On success, builds the window's timeline cell from the returned files and starts a camera
	 * over their full span; otherwise reports the result code; in both cases the window's query
	 * entry is removed.
	 */
	@Override
	public void onQueryRecordResult(int result, int windowIndex,
			Device loginDevice, int channelID, int channelNum,
			List<NET_RECORDFILE_INFO> recorsFiles,int playbackType) {
		if(result == 0 && recorsFiles != null && recorsFiles.size() > 0){
			NET_TIME startTime = recorsFiles.get(0).starttime;
			// The span runs from the first file's start to the last file's end, swapped if that
			// start is later than the end.
			NET_TIME endTime = recorsFiles.get(recorsFiles.size() - 1).endtime;
			if(TimeUtils.compareNetTime(startTime, endTime) > 0){
				NET_TIME tTime = startTime;
				startTime = endTime;
				endTime = tTime;
			}
			Date startDate = TimeUtils.NetTimeToData(startTime); 
			Date endDate = TimeUtils.NetTimeToData(endTime);
			PlaybackWinCell cell = new PlaybackWinCell();
			cell.setStartDate(TimeUtils.NetTimeToDataEX(startTime));
			cell.setRecordfiles(recorsFiles);
			// curPos is the difference, in seconds, between the two conversions of the same start
			// time.
			float curPos = (float)(startDate.getTime() - cell.getStartDate().getTime()) / (float)(1000);
			cell.setCurPos(curPos);
			long wholeSecond = (endDate.getTime()-startDate.getTime())/(1000);
			// A span under one second is raised to 1 so the scale division below never divides by
			// zero.
			if(wholeSecond == 0){
				wholeSecond = 1;
			}
			// Scale is seek-bar units per second: a 3600-second span gives DateSeekBar.MAX / 3600.
			float Scale = (float) DateSeekBar.MAX/wholeSecond;
			cell.setmCurScale(Scale);
			// The cell is stored as the window's winCell flag before addCamera starts playback.
			mPlayWindow.addFlag(windowIndex, "winCell", cell);
			addCamera(windowIndex, loginDevice, channelNum, startTime, endTime,playbackType);
		} else {
			if (mCallback != null) {
				mCallback.onQueryReordFaild(windowIndex, result);
			}
		}
		// Removing the entry on both paths clears isQueryRecord for the window.
		synchronized (mTaskLock) {
			mQueryRecordTaskMap.remove(windowIndex);
		}
	}
	
	
	/**
	 * Same steps as onQueryRecordResult, except the channel number is read from the Channel
	 * object.
	 */
	@Override
	public void onQueryRecordResultByType(int result, int windowIndex,
			Device loginDevice, Channel channel, 
			List<NET_RECORDFILE_INFO> recorsFiles,int playbackType,
			int recordType, boolean queryType, String queryToken,
			long queryPicID) {
		if(result == 0 && recorsFiles != null && recorsFiles.size() > 0){
			
			NET_TIME startTime = recorsFiles.get(0).starttime;
			NET_TIME endTime = recorsFiles.get(recorsFiles.size() - 1).endtime;
			if(TimeUtils.compareNetTime(startTime, endTime) > 0){
				NET_TIME tTime = startTime;
				startTime = endTime;
				endTime = tTime;
			}
			Date startDate = TimeUtils.NetTimeToData(startTime); 
			Date endDate = TimeUtils.NetTimeToData(endTime);
			PlaybackWinCell cell = new PlaybackWinCell();
			cell.setStartDate(TimeUtils.NetTimeToDataEX(startTime));
			cell.setRecordfiles(recorsFiles);
			float curPos = (float)(startDate.getTime() - cell.getStartDate().getTime()) / (float)(1000);
			cell.setCurPos(curPos);
			long wholeSecond = (endDate.getTime()-startDate.getTime())/(1000);
			if(wholeSecond == 0){
				wholeSecond = 1;
			}
			float Scale = (float) DateSeekBar.MAX/wholeSecond;
			cell.setmCurScale(Scale);
			mPlayWindow.addFlag(windowIndex, "winCell", cell);
			addCamera(windowIndex, loginDevice, channel.getNum(), startTime, endTime, playbackType);
		} else {
			if (mCallback != null) {
	        	mCallback.onQueryReordFaild(windowIndex, result);
	        }
		}
		synchronized (mTaskLock) {
			mQueryRecordTaskMap.remove(windowIndex);
		}
	}
	
	@Override
	public void onAddQueryTaskSync() {
		if(mPlaybackQuerys.size() != 0){
			int cid = mPlaybackQuerys.get(0).mChannelId;
			// cloud channel ids start at 1000000
			if(cid >= 1000000){
				addCloudChannel(mPlaybackQuerys.get(0).mWinIndex,cid, mPlaybackQuerys.get(0).mStartTime, mPlaybackQuerys.get(0).mEndTime, mPlaybackQuerys.get(0).mRecordType, mPlaybackQuerys.get(0).mQueryType, ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
			}else{
				addChannel(mPlaybackQuerys.get(0).mWinIndex,  cid, mPlaybackQuerys.get(0).mStartTime, mPlaybackQuerys.get(0).mEndTime, mPlaybackQuerys.get(0).mRecordType, mPlaybackQuerys.get(0).mQueryType);
			}	
			// The entry is removed only after dispatch, so a query that fails early is still
			// dropped from the queue.
			mPlaybackQuerys.remove(0);
		}else{
			// addChannel and addCloudChannel register the listener again, so the next queued query
			// re-enables this hook.
			CutDownloadProgress.clearAddQueryTaskSyncListener();
		}
	}
}
