/*
 * Sends read and write requests for one camera channel's video color settings to a query task or a
 * set task, and passes each task's integer result to the registered ColorCallBack. The module is
 * one shared instance created on first use, so each setCallback call replaces the earlier
 * callback. Set the callback before making a request, or the result is dropped.
 */
package com.mm.buss.cctv.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.mm.android.mobilecommon.entity.db.Device;

public class ColorModule implements QueryVideoColorTask.QueryVideoColorListener,SetVideoColorTask.SetVideoColorListener{
	
	private static ColorModule mManager = null;
	private ColorCallBack mCallBack = null;
	
	public static synchronized ColorModule instance(){
		if(mManager == null){
			mManager = new ColorModule();
		}
		return mManager;
	}
	
	public void setCallback(ColorCallBack callBack){
		this.mCallBack = callBack;
	}
	
	/**
	 * 获取摄像机视频图像配置信息
	 */
	public void getColorConfig(Device loginDevice, int channelNum, AV_CFG_ChannelVideoColor pInColorInfo){
		// A channel number of -1 is reported straight back as a get result of -1 and no task is
		// started. setColorConfig has no such check.
		if (channelNum == -1){
			if (mCallBack != null){
				mCallBack.onGetColorConfig(-1);
			}
			return;
		}
		
		QueryVideoColorTask task = new QueryVideoColorTask(loginDevice, channelNum,
				pInColorInfo, this);
		task.execute();
	}

	/**
	 * 配置摄像机视频图像
	 */
	public void setColorConfig(Device loginDevice, int channelNum, AV_CFG_ChannelVideoColor pInColorInfo){
		SetVideoColorTask task = new SetVideoColorTask(loginDevice, channelNum,
				pInColorInfo, this);
		task.execute();
	}
	
	@Override
	public void onSetVideoColorListener(int result) {
		if(mCallBack != null){
			mCallBack.onSetColorConfig(result);
		}
	}
	
	@Override
	public void onQueryVideoColorListener(int result) {
		if(mCallBack != null){
			mCallBack.onGetColorConfig(result);
		}
	}
	
	public interface ColorCallBack{
		public void onGetColorConfig(int result);
		public void onSetColorConfig(int result);
	}
}
