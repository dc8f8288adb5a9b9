/*
 * Reads and writes the video color settings of one device channel through ColorModule.
 * getColorConfig must run first, because it stores the device and channel and creates the
 * mVideoColor buffer that resert, setColorConfig and getVideoColor all rely on.
 */
package com.mm.android.direct.cctv.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.color.ColorModule;

public class Color_module {
    private Device mDevice;
    private int mChannelNum;
    public AV_CFG_ChannelVideoColor mVideoColor;

    public void getColorConfig(Device device, int channelNum) {
        mDevice = device;
        mChannelNum = channelNum;
        if (mVideoColor == null) {
            mVideoColor = new AV_CFG_ChannelVideoColor();
        }
        ColorModule.instance().getColorConfig(device, channelNum, mVideoColor);
    }

    /**
     * Sets brightness, contrast, hue and saturation of the first color entry to 50, leaves any
     * other entries as they are, and writes the whole config back.
     */
    public void resert() {
        mVideoColor.stuColor[0].nBrightness = 50;
        mVideoColor.stuColor[0].nContrast = 50;
        mVideoColor.stuColor[0].nHue = 50;
        mVideoColor.stuColor[0].nSaturation = 50;
        setColorConfig();
    }

    public void setColorConfig() {
        ColorModule.instance().setColorConfig(mDevice, mChannelNum, mVideoColor);
    }

    public AV_CFG_VideoColor getVideoColor() {
        return mVideoColor.stuColor[0];
    }
}
