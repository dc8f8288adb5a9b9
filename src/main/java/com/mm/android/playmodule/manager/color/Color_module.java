/*
 * Keeps the colour settings of one device channel. getColorConfig stores the device and channel
 * and hands a reused AV_CFG_ChannelVideoColor to ColorModule. getVideoColor and resert then work
 * on entry 0 of its stuColor array, and setColorConfig sends the whole object back for the stored
 * device and channel. getColorConfig must run first, because the other methods read mVideoColor
 * and mDevice without a null check.
 */
package com.mm.android.playmodule.manager.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.color.ColorModule;

public class Color_module {
    private int mChannelNum;
    private Device mDevice;
    public AV_CFG_ChannelVideoColor mVideoColor;

    public Color_module() {
    }

    public void getColorConfig(Device device, int channelId) {
        this.mDevice = device;
        this.mChannelNum = channelId;
        // The object is created on the first call only; later calls pass the same object to
        // ColorModule again.
        if (this.mVideoColor == null) {
            this.mVideoColor = new AV_CFG_ChannelVideoColor();
        }
        ColorModule.instance().getColorConfig(device, channelId, this.mVideoColor);
    }

    public void resert() {
        // Sets brightness, contrast, hue and saturation of entry 0 to 50, then saves through
        // setColorConfig, so the change goes to the device and channel from the last
        // getColorConfig.
        AV_CFG_VideoColor color = this.mVideoColor.stuColor[0];
        color.nBrightness = 50;
        color.nContrast = 50;
        color.nHue = 50;
        color.nSaturation = 50;
        this.setColorConfig();
    }

    public void setColorConfig() {
        ColorModule.instance().setColorConfig(this.mDevice, this.mChannelNum, this.mVideoColor);
    }

    public AV_CFG_VideoColor getVideoColor() {
        return this.mVideoColor.stuColor[0];
    }
}
