/*
 * Holds one channel's video color settings, fetched through ColorModule into a reused
 * AV_CFG_ChannelVideoColor. getColorConfig must run first, because it records the device and
 * channel that setColorConfig sends to, and it creates the object that resert and getVideoColor
 * read.
 */
package com.mm.android.direct.cctv.remoteconfig.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.color.ColorModule;

public class Color_module {
	public AV_CFG_ChannelVideoColor mVideoColor;
    private Device mDevice;
    private int mChannelNum;
    
    public Color_module(){
    }
    
    public void getColorConfig(Device device, int channelNum){
    	mDevice = device;
        mChannelNum = channelNum;
        
        // Reuses an existing object, so the fetch fills the same instance that callers may already
        // hold.
        if (null == mVideoColor) {
        	mVideoColor = new AV_CFG_ChannelVideoColor();
        }
        
        ColorModule.instance().getColorConfig(device, channelNum, mVideoColor);
    }
    
    public void resert(){
    	// Only the first color entry is reset; all four values become 50 and are sent to the
    	// device at once.
    	AV_CFG_VideoColor  mAV_CFG_VideoColor=mVideoColor.stuColor[0]; 
    	mAV_CFG_VideoColor.nBrightness = 50;
    	mAV_CFG_VideoColor.nContrast = 50;
    	mAV_CFG_VideoColor.nHue = 50;
    	mAV_CFG_VideoColor.nSaturation = 50;
    	this.setColorConfig();
    }
    
    public void setColorConfig(){
    	ColorModule.instance().setColorConfig(mDevice, mChannelNum, mVideoColor);
    }
   
    public AV_CFG_VideoColor getVideoColor(){
    	return mVideoColor.stuColor[0];
    }
    
}
