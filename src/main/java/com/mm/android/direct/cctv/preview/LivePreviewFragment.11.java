package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.company.NetSDK.CFG_ANALYSEGLOBAL_INFO;
import com.company.NetSDK.CFG_ANALYSERULES_INFO;
import com.company.NetSDK.CFG_IVS_LETRACK_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment
		implements
			View.OnClickListener,
			PreviewCallback,
			ColorModule.ColorCallBack,
			TalkModule.TalkCallBack,
			CCTVMainActivity.OnExitListener,
			CCTVMainActivity.OnKeyDownListener,
			FavoriteListAdapter.PlayGroupCallBack,
			ConfigManager.ConfigCallback,
			GetRainBrushConfigTask.OnGetRainBrushConfigListener,
			SetRainBrushControlTask.OnSetRainBrushControlListener,ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

	public static LivePreviewFragment instance = null;
	private Activity mActivity;
	private View mContralView;
	private ImageView mCurrentMenuView;
	private View mHorCloudFunctionyout;
	private View mMenuSecondCloud;
	private View mNormalRoghtMenu;
	private PlayWindow mPlayWindow;
	private LivePreviewManager mPreviewManager;
	private Animation mShowHorMenuAnimation;
	private LinearLayout mWidthMenu;
	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPushEvent = false;
	private boolean mIsOpenDialog = false;
	private boolean mIsCloudMode = false;
	private boolean mIsFocusMode = false;
    private boolean mIsMaxWhenPTZ = false;
    private boolean mIsBecomeMaxOrMin = false;
    private boolean hasAutoTrackType=false;
	private int mPTZPermissionResult = 0;
	private String AutoTrackCmd = "VideoAnalyseRule";
	
	/**
	 * This object is shared by the read and write paths. getAutoTrackInfo fills it in place, and
	 * setAutoTrackInfo edits and sends that same content. The read must therefore finish before
	 * the write.
	 */
	private com.company.NetSDK.CFG_ANALYSERULES_INFO FollowEnableInfo  = new CFG_ANALYSERULES_INFO(100);	
	private boolean AutoTrackState=false;
	private boolean isAutoTrackTrigger = false;
	
	
	/**
	 * A second click on the active menu view closes the panel. Otherwise the PTZ permission check
	 * runs on a worker thread, and all view changes are posted back through mHandler. PAAS skips
	 * the check and leaves the result at 0, so it always enters PTZ mode.
	 */
	private void onPorCloudClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (mCurrentMenuView == view) {
    			clearSecondPanel(true);
    			showSecondHomePanel();
    		} else if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mPTZPermissionResult = 0;
						if (!isPAAS) {
							mPTZPermissionResult = mPreviewManager.hasPTZPermission();
						}
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								// 5: SDK error, 4: no PTZ permission
								if (mPTZPermissionResult == 5) {
									String strError = ErrorHelper.getError(
											INetSDK.GetLastError(),
											getActivity());
									showToast(strError, android.widget.Toast.LENGTH_SHORT);
								} else if (mPTZPermissionResult == 4) {
									showToast(R.string.common_msg_no_permission,
											android.widget.Toast.LENGTH_SHORT);
								} else {
									clearPreMenuIcon();
									exitFishEyeMode(false);

									mPlayWindow.setIdentity(index);
									mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
									mPlayWindow.disableEZoom(index);
									mPlayWindow.enablePTZ(index);

									mIsCloudMode = true;
									// This records whether the page already showed a single cell.
									// Only in the multi-cell case is the window maximized and
									// mIsBecomeMaxOrMin set.
									if (mPlayWindow.getPageCellNumber() == 1) {
                                        mIsMaxWhenPTZ = true;
									} else {
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
										mPlayWindow.maximizeWindow(index);
									}
									view.setSelected(true);
									mCurrentMenuView = (ImageView) view;
									mMenuSecondCloud.setVisibility(View.VISIBLE);
									mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
									if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
									}
								}
							}

						});
					}
				}).start();
			}
		}
	}
	
	private void onAutoTrackClick(final View view ) {
		new Thread(new Runnable(){
			@Override
			public void run() {			
				// This runs on a worker thread. Each early return gives no UI feedback, and the
				// wait dialog has not been shown yet.
				if(!mPreviewManager.isPlaying()){
					return;
				}
				if(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())==null||mIsOpenDialog||mPreviewManager.isZeroWindow()){
					return;
				}
				final DirectBaseCamera  camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
				if(camera!=null){

					Device mCurDevice;
					// cloud devices are stored with an id offset of 1000000
					if (Integer.valueOf(camera.loginParam.deviceID)>=1000000){
						DeviceDao mDeviceDao = DeviceDao.getInstance(mActivity,
										ProviderManager.getAccountCustomProvider().getUsername(3));
						DeviceEntity device = mDeviceDao.getDeviceById((Integer.valueOf(camera.loginParam.deviceID))-1000000);
						if (device == null) {
							return;
						}
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channel= channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
						if(channel==null)
							return;
						String loginPass = ProviderManager.getAccountProvider().getLoginPassword();
						String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(loginPass, device.getPassWord());
                        Device deviceTemp = device.toDevice();
                        deviceTemp.setPassWord(showPwd);
                        mCurDevice = deviceTemp;
					} else {
						mCurDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(camera.loginParam.deviceID));
						final Channel channel = mPreviewManager.cameraToChannel(camera);
						if(channel==null||mCurDevice==null)
							return;
					}
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							clearSecondPanel(true);
							showSecondHomePanel();
							showProgressDialog(R.string.common_msg_wait, false);
						}
					});
					isAutoTrackTrigger = true;
					LoginHandle loginHandle =loginDevice(mCurDevice);
					// A handle of 0 means login failed. loginDevice has already posted the error
					// toast, so only the dialog is closed here.
					if(loginHandle.handle==0){
						getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run() {				
								hindProgressDialog();	
							}	
						});
					}else{
						onAutoTrackClicked(loginHandle,((DirectBaseCamera)camera).channel);
					}
				}
			}
		}).start();
	}
	
	/**
	 * This may run off the UI thread, so the error toast is posted to the activity. The handle is
	 * returned even on failure, and callers must check for 0.
	 */
	private LoginHandle loginDevice(final Device mDevice) {

		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);

		if (loginHandle.handle == 0) {
			final LoginHandle mLoginHandle = loginHandle;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String errorMsg = ErrorHelper.getError(mLoginHandle.errorCode, mActivity);
					showToast(errorMsg, android.widget.Toast.LENGTH_SHORT);
				}
			});
		}
		return loginHandle;
	}
	
	/**
	 * This is called on the worker thread after a successful login. A failed read closes the
	 * dialog and picks the message based on hasAutoTrackType and the last SDK error.
	 */
	private void onAutoTrackClicked(LoginHandle loginHandle,int channel){
		if(!getAutoTrackInfo(loginHandle,channel)){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					 hindProgressDialog();
				}	
		});
			// No LETRACK rule was found, yet the SDK reports no error. This is treated as the
			// device lacking the feature. hasAutoTrackType is never reset to false, so once a rule
			// has been seen, any later miss shows the "getting failed" message.
			if(!hasAutoTrackType&&INetSDK.GetLastError()==0){
				showToast(R.string.auto_track_setting_not_support,Toast.LENGTH_SHORT);
			}else{
		
				showToast(R.string.auto_track_getting_failed,Toast.LENGTH_SHORT);
		}
	    }else{
		setAutoTrackInfo(loginHandle,channel);
	    }
	}
	
	
	private boolean getAutoTrackInfo(LoginHandle loginHandle,int channel) {
		boolean result =false;
		long hHandle = loginHandle.handle;
		int nChn = channel;
		int nBufferLen = 1024*1024;
		
		char[] szBuffer = new char[nBufferLen];
		
		if( GetDevConfig(AutoTrackCmd,FollowEnableInfo, hHandle,nChn,nBufferLen)){
			for(int i=0;i<FollowEnableInfo.nRuleCount;i++){
				// Rule type 366 is the one marked LETRACK. The loop does not break, so if several
				// rules match, the last one sets AutoTrackState. The result is true if any rule
				// matches.
				if(FollowEnableInfo.pRuleBuf[i].dwRuleType==366 /*LETRACK*/){
					CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO) FollowEnableInfo.pIvsRuleBuf[i];
					AutoTrackState = ivsLretack.bRuleEnable;// 规则是否使能
					hasAutoTrackType = true;
					result=true;
				}
			}
			 
		}
		return result; 
	}

	/**
	 * Fetches the named config into a char buffer with a 10000 ms timeout, then parses it into
	 * cmdObject in place. It returns false if either the fetch or the parse fails. For auto track
	 * the buffer is 1024*1024 = 1048576 chars.
	 */
	public  boolean GetDevConfig(String strCmd,Object cmdObject,long hHandle,int nChn,int nBufferLen){
		boolean result;
		Integer error = new Integer(0);
		char[] szBuffer = new char[nBufferLen];		
		if(INetSDK.GetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, 10000)){		
			result=INetSDK.ParseData(strCmd, szBuffer, cmdObject, null)? true:false;		
		}else{
			result =false;
		}
		return result;
	}
	
	
	private void setAutoTrackInfo(LoginHandle loginHandle,int channel){
	
		long hHandle = loginHandle.handle;
		int nChn = channel;
		int nBufferLen = 1024*1024;  
	
		for(int i=0;i<FollowEnableInfo.nRuleCount;i++){
			if(FollowEnableInfo.pRuleBuf[i].dwRuleType== 366 /*LETRACK*/){
			    CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO) FollowEnableInfo.pIvsRuleBuf[i];
			   
				// The enable flag is flipped only for a click-started run. isAutoTrackTrigger is
				// set before login and cleared only after a successful write. The flip works on
				// the rule state just read into FollowEnableInfo.
				if(isAutoTrackTrigger){
					if (ivsLretack.bRuleEnable) {
						ivsLretack.bRuleEnable = false;
					} else {
						ivsLretack.bRuleEnable = true;
					}
				}
			
				 
				// Every schedule slot is overwritten (7 day rows by 10 sections each) to run from
				// 00:00:00 to 23:59:59. Whatever schedule the device returned is discarded.
				for(int m=0;m<7;m++){  
					for(int n=0;n<10;n++){
						ivsLretack.stuTimeSection[m][n].dwRecordMask = 22; //是否生效
						ivsLretack.stuTimeSection[m][n].nBeginHour = 0; //开始时间（时分秒）
						ivsLretack.stuTimeSection[m][n].nBeginMin = 0;
						ivsLretack.stuTimeSection[m][n].nBeginSec = 0;
						ivsLretack.stuTimeSection[m][n].nEndHour = 23;//结束时间（时分秒）
						ivsLretack.stuTimeSection[m][n].nEndMin = 59;
						ivsLretack.stuTimeSection[m][n].nEndSec = 59;
					}
				}
			}
		}
		
		// The rule config must be written successfully before the global scene type is changed. If
		// it fails, the scene type is left untouched.
		if(SetDevConfig(AutoTrackCmd,FollowEnableInfo, hHandle,nChn,nBufferLen)){
			if(!setAnalyseGlobalInfo(loginHandle, channel)){
				showToast(R.string.auto_track_getting_failed, Toast.LENGTH_SHORT);
			}
			// AutoTrackState still holds the value read before the flip, so inverting it here
			// makes it match what was just written. It changes even when setAnalyseGlobalInfo
			// fails, which only adds an extra toast.
			if(AutoTrackState){
				AutoTrackState = false;
				showToast(R.string.auto_track_detect_off,20000);
			}else{
				AutoTrackState = true;
				showToast(R.string.auto_track_detect_on,20000);
			}
			isAutoTrackTrigger=false;
		}else{
			showToast(R.string.device_function_control_failed,Toast.LENGTH_SHORT);
		}
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				hindProgressDialog();
			}	
		});		
	}
	
	
	/**
	 * Packs cmdObject into a zeroed buffer and sends it with a 5000 ms timeout. It returns false
	 * if packing fails, without contacting the device.
	 */
	public static boolean SetDevConfig(String strCmd,Object cmdObject,long hHandle,int nChn,int nBufferLen){
		boolean result;
		Integer error = new Integer(0);
		Integer restart = new Integer(0);
		char[] szBuffer = new char[nBufferLen];
		for (int i = 0;i < nBufferLen;++i)
			szBuffer[i] = '\0';
		
		if(INetSDK.PacketData(strCmd, cmdObject, szBuffer, nBufferLen)){	

			result = INetSDK.SetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, restart, 5000)? true :false;
		}else{
			result = false ;
		}
		return result ;
	}
	
	/**
	 * This is a read-modify-write of VideoAnalyseGlobal through a 4096-char buffer. Only the scene
	 * type fields are changed before the config is sent back. If the read fails, nothing is
	 * written.
	 */
	private boolean setAnalyseGlobalInfo(LoginHandle loginHandle,int channel){
		      boolean result = false;
               
		      CFG_ANALYSEGLOBAL_INFO analyseglobal = new CFG_ANALYSEGLOBAL_INFO(10,10);
		 
	            long hHandle = loginHandle.handle;
				int nChn = channel;
				int nBufferLen = 1024 * 4;
				
				if(GetDevConfig("VideoAnalyseGlobal", analyseglobal, hHandle, nChn, nBufferLen )){
					String scenetype = "LeTrack";
					// Only the bytes of "LeTrack" are copied to the start of szSceneType. Any
					// bytes after them keep what the device returned.
					System.arraycopy(scenetype.getBytes(), 0, analyseglobal.szSceneType, 0, scenetype.getBytes().length);
					analyseglobal.szSceneTypeList[0] = "".getBytes();
					if (SetDevConfig("VideoAnalyseGlobal", analyseglobal, hHandle, nChn, nBufferLen)) {
						result = true;
					}
				}
                 return result;
	}

	/**
	 * Unlike onPorCloudClick, this toggles on the view's selected state. It only requires some
	 * stream to be playing, not the selected cell, and it also leaves focus mode.
	 */
	private void onHorCloudClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (view.isSelected()) {
    			clearHorCloudPanel();
    			exitCloudMode(true);
    		} else if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mPTZPermissionResult = 0;
						if (!isPAAS) {
							mPTZPermissionResult = mPreviewManager.hasPTZPermission();
						}
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								// 5: SDK error, 4: no PTZ permission
								if (mPTZPermissionResult == 5) {
									String strError = ErrorHelper.getError(
											INetSDK.GetLastError(),
											getActivity());
									showToast(strError, android.widget.Toast.LENGTH_SHORT);
								} else if (mPTZPermissionResult == 4) {
									showToast(R.string.common_msg_no_permission,
											android.widget.Toast.LENGTH_SHORT);
								} else {
									clearPreMenuIcon();
									exitFocusMode(false);
									exitFishEyeMode(false);

									mPlayWindow.setIdentity(index);
									mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
									mPlayWindow.disableEZoom(index);
									mPlayWindow.enablePTZ(index);

									mIsCloudMode = true;
									if (mPlayWindow.getPageCellNumber() == 1) {
                                        mIsMaxWhenPTZ = true;
									} else {
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
										mPlayWindow.maximizeWindow(index);
									}
									view.setSelected(true);
									mCurrentMenuView = (ImageView) view;
									AnimationUtils.loadAnimation(mActivity, com.Clearview.Direct.R.anim.menu_slide_right);
									stopHideHorMenu();
									mNormalRoghtMenu.setVisibility(View.GONE);
									mWidthMenu.setVisibility(View.GONE);
									mHorCloudFunctionyout.setVisibility(View.VISIBLE);
								}
							}

						});
					}
				}).start();
			}
		}
	}

	/**
	 * There is no permission check here. The worker thread only posts to mHandler, so all the work
	 * runs on the handler's thread. Clicking the current menu view only clears mIsFocusMode.
	 */
	private void onPtzZoomClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (mCurrentMenuView == view) {
    			mIsFocusMode = false;
    		} else if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								exitCloudMode(false);
								exitFishEyeMode(false);
								onAddPtzZoomControlView(mContralView);

								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);

								mIsFocusMode = true;
								if (mPlayWindow.getPageCellNumber() == 1) {
                                    mIsMaxWhenPTZ = true;
								} else {
                                    mIsMaxWhenPTZ = false;
                                    mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
								}
							}
						});
					}
				}).start();
			}
		}
	}
	
	
}
