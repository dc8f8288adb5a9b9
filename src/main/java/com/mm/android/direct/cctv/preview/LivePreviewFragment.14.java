package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;
import com.company.NetSDK.NET_VIDEOIN_IMAGE_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.scrollview.HorizontalselectedView;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.FaqActvivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.db.MemoryChannelManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;
import java.util.List;

/**
 * Live preview screen: drives the PlayWindow grid and its menus, and receives results from config,
 * rain brush, talk, colour and coaxial tasks through the listener interfaces it implements.
 */
@TargetApi(16)
public class LivePreviewFragment extends BaseFragment  implements View.OnClickListener
	,PreviewCallback,ColorModule.ColorCallBack,TalkModule.TalkCallBack,CCTVMainActivity.OnExitListener,CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback
    , GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView,SetCoaxialControlIOTask.SetCoaxialControlIOResult{

	/**
	 * 成员变量
	 */
	public static LivePreviewFragment instance = null;
	//屏幕是否竖向
    private boolean mIsPortrait = true;
    private LivePreviewManager mPreviewManager;
    private Activity mActivity;
    private PlayWindow mPlayWindow;
    private ImageView mCurrentMenuView;
    private ImageView mMenuHorStart;
    private HorizontalselectedView mRainBrushIntervalView;
    private Animation mShowHorMenuAnimation;
    private View mMenuSecondHome;
    private View mRotateControlView,mRotateControlHorView,mSpeedStart,mMenuSecondRainBrush;
    private ImageView mMemorySwitch;
    private boolean mIsFirst = true;
    private View mMenuSecondPir;
    private int mConfigType;

    private void showPirMenu(View v) {

        clearSecondPanel(true);
    	mCurrentMenuView = (ImageView) v;
    	v.setSelected(true);
    	mMenuSecondPir.setVisibility(View.VISIBLE);
        mMenuSecondPir.startAnimation(mShowHorMenuAnimation);
    }

	private void onRainBrushClick(View v) {
    	// A second tap on the rain brush button closes its panel and brings back the home panel
    	// instead of querying again.
    	if (mMenuSecondRainBrush.getVisibility() == View.VISIBLE) {
    		clearSecondPanel(true);
    		mMenuSecondHome.setVisibility(View.VISIBLE);
    	} else {
    		if (mPreviewManager.isPlaying()) {
    			
                showProgressDialog(R.string.common_msg_wait,false);
                DirectBaseCamera cameraNew = (DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            	Device dev=null;
            	// A deviceID of 1000000 or more marks an account-stored device. Its local row id
            	// is deviceID minus 1000000, so "1000005" reads row 5, and its stored password is
            	// decrypted with the account login password. Lower ids come from the preview
            	// manager.
            	if(Integer.parseInt(cameraNew.loginParam.deviceID) >= 1000000) {
            		DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
        			DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(cameraNew.loginParam.deviceID) - 1000000);
        			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
        			dev = deviceEntity.toDevice();
        			dev.setPassWord(pwd);
            	} else {
            		dev=mPreviewManager.getDevcieByCurWindow();
            	}
            	
            	// The rain brush panel is not opened here. It opens in onGetRainBrushConfigResult
            	// only when the device reports support.
            	GetRainBrushConfigTask task = new GetRainBrushConfigTask(dev, this, v);
            	task.execute(new String[0]);
			}
    	}
    }

    private void onRainBrushControlClick(int cmd) {
        showProgressDialog(R.string.common_msg_wait,false);
        int index = mPlayWindow.getSelectedWindowIndex();
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);

        if(camera == null){
            return;
        }

		// Same id split as in onRainBrushClick. For account devices the channel must also exist
		// under the device SN, or nothing is sent.
		if(Integer.parseInt(camera.getLoginParam().getDeviceID()) >= 1000000) {
			DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(camera.getLoginParam().getDeviceID()) - 1000000);
			if(deviceEntity==null){
				return;
			}
			ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
			ChannelEntity channelEntity= channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
			if(channelEntity==null) {
				return;
			}
			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());

			Device dev = deviceEntity.toDevice();
			dev.setPassWord(pwd);
			// The interval picker holds strings like "5s". The "s" is stripped and the rest
			// parsed, so "5s" sends 5. With no selection, no control command is sent.
			if (mRainBrushIntervalView.getSelectedString() != null) {
				SetRainBrushControlTask task = new SetRainBrushControlTask(dev, cmd, this, camera.channel, Integer.valueOf(mRainBrushIntervalView
						.getSelectedString().replace("s", "")));
				task.execute(new String[0]);
			}
		} else {
			Device dev = mPreviewManager.getDevcieByCurWindow();
			Channel channel=mPreviewManager.getChannelByCurWindow();
			if(dev==null||channel==null) {
				return;
			}
			if (mRainBrushIntervalView.getSelectedString() != null) {
				SetRainBrushControlTask task = new SetRainBrushControlTask(dev, cmd, this, channel.getNum(), Integer.valueOf(mRainBrushIntervalView
						.getSelectedString().replace("s", "")));
				task.execute(new String[0]);
			}
		}
    }

    @Override
    public void onGetRainBrushConfigResult(int nResult, Object outObject, View v) {
        hindProgressDialog();
        // Only a zero result carrying a Boolean counts as an answer. true opens the panel, false
        // shows the "unsupported" toast, anything else shows the mapped error.
        if (nResult == 0 && outObject instanceof Boolean) {
            boolean isSupport = (Boolean) outObject;
            if (isSupport) {
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) v;
                v.setSelected(true);
                mMenuSecondRainBrush.setVisibility(View.VISIBLE);
                mMenuSecondRainBrush.startAnimation(mShowHorMenuAnimation);
            } else {
                showToast(R.string.rain_brush_unsupport, Toast.LENGTH_SHORT);
            }
        } else {
            showToast(ErrorHelper.getError(nResult, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSetRainBrushControlResult(int nResult) {
        hindProgressDialog();
        if (nResult == 0) {
            showToast(R.string.rain_brush_control_success, 20000);
        } else {
            showToast(ErrorHelper.getError(nResult, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetNewDevConfigResult(final int result, int chennelNum, Object outObject) {
        if (result != 0) {
            hindProgressDialog();
            showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            return;
        }

        if (!(outObject instanceof NET_VIDEOIN_IMAGE_INFO)) {
            showToast(ErrorHelper.getError(R.string.common_msg_dev_not_supported, mActivity), Toast.LENGTH_SHORT);
            return;
        }
        
        // Read-modify-write: onConfigClick read the current image settings under code 1302. Here
        // one field set is changed according to mConfigType, and the whole structure is written
        // back below.
        NET_VIDEOIN_IMAGE_INFO videoInImage = ((NET_VIDEOIN_IMAGE_INFO) outObject);
        switch (mConfigType) {
        // 9 and 10 each toggle a single flag (mirror or flip) and leave rotation as it was.
        case 9:
        	if (videoInImage.bMirror) {
        		videoInImage.bMirror=false;
        	} else {
        		videoInImage.bMirror=true;
        	}
            break;
        case 10:
        	if (videoInImage.bFlip) {
        		videoInImage.bFlip=false;
        	} else {
        		videoInImage.bFlip=true;
        	}
            break;
        case 12:
        	// Rotation cycles between 0 and 1 only: 0 becomes 1, and 2 or any other value returns
        	// to 0.
        	if (2==videoInImage.nRotate90) {
        		videoInImage.nRotate90=0;
        	} else if (0==videoInImage.nRotate90){
        		videoInImage.nRotate90=1;
        	} else {
        		videoInImage.nRotate90=0;
        	}
        	break;
        case 13:
        	// The opposite direction cycles between 0 and 2: 0 becomes 2, and 1 or any other value
        	// returns to 0.
        	if (1==videoInImage.nRotate90) {
        		videoInImage.nRotate90=0;
        	} else if (0==videoInImage.nRotate90){
        		videoInImage.nRotate90=2;
        	} else {
        		videoInImage.nRotate90=0;
        	}
        	break;
        case 14:
        	// 14 inverts mirror and flip together, e.g. false/false becomes true/true.
        	videoInImage.bMirror=!videoInImage.bMirror;
        	videoInImage.bFlip=!videoInImage.bFlip;
            break;
        case 15:
        	// 15 restores the default of no mirror, no flip and no rotation.
        	videoInImage.bMirror=false;
        	videoInImage.bFlip=false;
        	videoInImage.nRotate90=0;
        break;
        default:
        	break;
        }

        int index = mPlayWindow.getSelectedWindowIndex();

        DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(index);
        int id = Integer.parseInt(camera.loginParam.deviceID);
        Device dev = null;
        if(id>= 1000000) {
        	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(id - 1000000);
			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
			dev = deviceEntity.toDevice();
			dev.setPassWord(pwd);
        } else {
        	dev = DeviceManager.instance().getDeviceByID(id);
        }
      
        // The callback is set again before each async call, so the result comes back to this
        // fragment.
        ConfigManager.instance().setCallback(this);
        ConfigManager.instance().setNewDevConfigAsync3(dev, chennelNum, 1302, videoInImage);
    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
        hindProgressDialog();
        // Only this one error code produces a toast. Every other nonzero result just dismisses the
        // wait dialog.
        if (result != 0 && result == -2147483623) {
            showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data) {
    }
    
    /**
     * mConfigType stores which image action was tapped, for use when the asynchronous read
     * returns.
     */
    private void onConfigClick(View v,int id){
    	mConfigType=id;
    	int index = mPlayWindow.getSelectedWindowIndex();
        // With no stream in the selected window there is nothing to configure, so the menu just
        // returns to the home panel.
        if (!mPlayWindow.isStreamPlayed(index)) {
        	clearPreMenuIcon();
            showSecondHomePanel();
        }else{
        	showProgressDialog(R.string.common_msg_wait,false);
        	DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(index);
        	int id2 = Integer.parseInt(camera.loginParam.deviceID);
            Device dev =null;
            if(id2 >= 1000000) {
            	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
            	DeviceEntity deviceEntity = deviceDao.getDeviceById(id2 - 1000000);
            	String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
            	dev = deviceEntity.toDevice();
    			dev.setPassWord(pwd);
            } else {
            	dev = DeviceManager.instance().getDeviceByID(id2);
            }
            
        	// An empty structure is passed in to be filled by the read of config 1302. The reply
        	// arrives in onGetNewDevConfigResult.
        	NET_VIDEOIN_IMAGE_INFO videoInImage = new NET_VIDEOIN_IMAGE_INFO();
        	ConfigManager.instance().setCallback(this);
        	ConfigManager.instance().getNewDevConfigAsync3(getActivity(), dev, camera.channel, 1302, videoInImage);
        }
    }

    // 退出旋转视角模式
    private void onExitRotateMode() {
        if (mCurrentMenuView != null)
        	mCurrentMenuView.setSelected(false);
        // Both the portrait and landscape rotate controls are hidden, because either one may be
        // open.
        mRotateControlView.setVisibility(View.GONE);
        mRotateControlHorView.setVisibility(View.GONE);
        showSecondHomePanel();
    }

    private void onMirrorFlipClick(View v) {
        // Mirror and flip need a selected, playing window. Otherwise the tap is ignored.
        if(mPreviewManager.isZeroWindow()) 
        	return;
        if (!mPreviewManager.isPlaying()) {
        	return;
        }
        // Tapping the active menu button again closes it and returns to the home panel.
        if (mCurrentMenuView == v) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else {
            this.clearSecondPanel(true);
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);
            // The rotate control shown matches the current orientation.
            if (mIsPortrait) {
                mRotateControlView.setVisibility(View.VISIBLE);
            } else {
                mRotateControlHorView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Updates both the portrait and landscape play buttons.
     */
    private void onChangePlayBtnState(boolean isPlaying){
        mSpeedStart.setSelected(isPlaying);
        mMenuHorStart.setSelected(isPlaying);
    }
    
    /**
     * Only the button for the current orientation is updated from the actual play state.
     */
    private void onChangePlayBtnByStreamed(){
    	if(mIsPortrait){
    		mSpeedStart.setSelected(mPreviewManager.isPlaying());
    	}else{
    		mMenuHorStart.setSelected(mPreviewManager.isPlaying());
    	}
    }
    
    /**
     * 记忆播放：首次提示设置，否则按设置恢复上次的通道
     */
    private void memoryPlay(){
        // Runs only while mIsFirst is set.
        if (mIsFirst) {
			// The first-use prompt needs a saved memory channel. The preference is cleared before
			// the dialog opens, so the prompt appears at most once.
			if (DssGeneralConfigPreferencesProvider.getProvider(mActivity).isFirstMemoryPlay()&&MemoryChannelManager.instance().getMemoryChannel()!=null) {
				DssGeneralConfigPreferencesProvider.getProvider(mActivity).setMemoryPlayFirst(false);
				showMemoryDialog();
			} else if(DssGeneralConfigPreferencesProvider.getProvider(mActivity).getMemoryPlay()){
				// When memory play is enabled, restoring the last channels is handed to
				// nonWiFiAndShowTipDialog rather than started directly.
				Runnable onContinueTask = new Runnable() {
					@Override
					public void run() {
						Log.d("LivePreviewFragment", "playAllTypeChannels end: " + System.currentTimeMillis());
						showProgressDialog(getString(R.string.common_msg_wait), false);
						mPreviewManager.onMemorySwitchClick();
					}
				};
				nonWiFiAndShowTipDialog(onContinueTask);
			}
		}
    }
    
    private void showAddDeviceDialog(){
    	List<Device> list = DeviceManager.instance().getAllDevice(0);
    	// Shown only when no devices exist and the application flag still allows it.
    	if ((list == null || list.size() == 0)&&MyApplication.isNeedShowAddDeviceDialog) {
        	    	
        	new CommonAlertDialog.Builder(getActivity())
            .setMessage(R.string.non_devices_to_add_tip)
            .setCancelable(false)
            .setPositiveButton(R.string.non_devices_add_sure, new CommonAlertDialog.OnClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                    
                	// Both buttons clear the flag, so the prompt does not return while it stays
                	// false.
                	MyApplication.isNeedShowAddDeviceDialog=false;
                	
                	if (getActivity()!=null&&getActivity() instanceof CCTVMainActivity) {
                		Fragment fragment = new DeviceManagerFragment();
                		 ((CCTVMainActivity) getActivity()).switchContent(fragment);
					}
                	
                }
            })
            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                	MyApplication.isNeedShowAddDeviceDialog=false;
                	dialog.dismiss();
                }
            })
             .show();
        }
    }
    
    private void showMemoryDialog(){
    	
    	new CommonAlertDialog.Builder(getActivity())
        .setMessage(R.string.set_memory_playback_tip)
        .setCancelable(false)
        .setPositiveButton(R.string.set_memory_playback_sure, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialog, int which) {
                if (getActivity()!=null&&getActivity() instanceof CCTVMainActivity) {
            		Fragment fragment = new UniSettingFragment();
            		Bundle bd = new Bundle();
                	// general_goto=1 is passed so the settings screen opens at its memory playback
                	// entry.
                	bd.putInt("general_goto", 1);
                	fragment.setArguments(bd);
            		 ((CCTVMainActivity) getActivity()).switchContent(fragment);
            		 ((CCTVMainActivity) getActivity()).updateSettingView();
            		 return;
				}
            }
        })
        .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialog, int which) {
            	dialog.dismiss();
            }
        })
         .show();
    }

    @Override
    public void onOpenDeviceList(int windowId) {
    	openDeviceList("singleopen");
    }

    @Override
    public void onReflash(final int curWindowId) {
    	Runnable onContinueTask = new Runnable() {
    		
			@Override
			public void run() {
				
		        // Cloud (RTSP) windows are replayed from the stored device and channel found by
		        // SN. Nothing happens if either row is missing.
		        if (mPlayWindow.getCamera(curWindowId) instanceof RTSPCamera){
		        	RTSPCamera ecamera = (RTSPCamera) mPlayWindow.getCamera(curWindowId);
		        	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
					DeviceEntity deviceEntity = deviceDao.getDeviceBySN(ecamera.getSn());
		        	if(deviceEntity != null) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(ecamera.getSn(), ecamera.getChannelNum());
						if(null != channelEntity) {
							mPreviewManager.playPAASChannel(curWindowId, channelEntity, deviceEntity);
						}
					}
		        }else {
		        	DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(curWindowId);
		        	if (camera != null){
		        		// The device is logged out first so the replay starts from a new login
		        		// rather than reusing the old one.
		        		LoginModule.instance().logOut(Integer.parseInt(camera.loginParam.deviceID));
		        		mPlayWindow.playAsync(curWindowId);
		        	}
		           
		        }
				
			}
		};

        // As in memoryPlay, the replay goes through nonWiFiAndShowTipDialog.
        nonWiFiAndShowTipDialog(onContinueTask);
    	
    }

	@Override
	public void onClickHelp(int windowindex) {
		String tag = (String) ((CellWindow)mPlayWindow.getWindow(windowindex)).getTag();
		LogHelper.i("info", "tag="+tag, null);
		// The window tag is a "&&"-separated string whose last segment is the FAQ code, e.g.
		// "x&&7" opens code 7. A non-numeric last segment throws.
		String[] codes = tag.split("&&");
		
		int code=Integer.parseInt(codes[codes.length-1]);

		Intent intent = new Intent(getActivity(),FaqActvivity.class);
		intent.putExtra("code", code);
		startActivity(intent);
	}


	@Override
	public void onSetMemoryState(boolean result) {
		// On failure the memory switch icon is reset to its open-state image.
		if (!result) {
			mMemorySwitch.setImageResource(R.drawable.livepreview_body_memoryopen_n);
		}
	}

	@Override
	public void onClickLock(int windowindex) {
		LogHelper.i("blue", "onClickLock", null);
		// The password dialog applies only to cloud (RTSP) windows and is keyed by device SN.
		if( mPlayWindow.getCamera(windowindex) !=null&& mPlayWindow.getCamera(windowindex) instanceof RTSPCamera){  
			CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
			Bundle bundle = new Bundle();
			RTSPCamera ecamera = (RTSPCamera) mPlayWindow.getCamera(windowindex);
			bundle.putString("devSN",
					ecamera.getSn());bundle.putBoolean("needDeleteForgetPwd", true);
			mCloudPwdDialogFragment.setArguments(bundle);
			mCloudPwdDialogFragment.show(getFragmentManager(), "cloudPwdDialogFragment");
        }}
}
