/*
 * Describes what one play window shows: device and channel identifiers, reuse and talk flags, the
 * camera source type, and optional Device and Channel records. setWindowChannelInfo copies the
 * current field values into a Hashtable and stores it in expandAttribute under the window's index.
 * The other setters must therefore run first for their values to reach that map. The id getters
 * replace empty or "null" ids with "0".
 */
package com.mm.android.playmodule.helper;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.HashMap;
import java.util.Hashtable;

public class WindowInfo {
    /**
     * Source kinds for a window; the constructor sets a new WindowInfo to direct.
     */
    public enum CameraType {
        direct,
        rtsp,
        http,
        file,
        cloud
    }

    /**
     * Ids start as "0" and channelNum as -1 until a setter changes them.
     */
    String deviceId = "0";
    String deviceSn = "0";
    int channelNum = -1;
    String channelId = "0";
    boolean canReuse = false;
    boolean canOptTalk = false;
    CameraType cameraType;

    Device device;

    Channel channel;

    WindowChannelInfo windowChannelInfo;

    HashMap<Integer, Hashtable<String, Object>> expandAttribute;

    public WindowInfo() {
        cameraType = CameraType.direct;
        expandAttribute = new HashMap<>();
    }

    public String getDeviceId() {
        // A null or empty id, or the text "null" in any case, becomes "0", and the field itself is
        // overwritten. For example, "NULL" is read back as "0".
        if (TextUtils.isEmpty(deviceId) || deviceId.equalsIgnoreCase("null")) {
            deviceId = "0";
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Unlike the id getters, this one does no normalizing, so it returns whatever was last set.
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelId() {
        if (TextUtils.isEmpty(channelId) || channelId.equalsIgnoreCase("null")) {
            channelId = "0";
        }
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isCanReuse() {
        return canReuse;
    }

    public void setCanReuse(boolean canReuse) {
        this.canReuse = canReuse;
    }

    public boolean isCanOptTalk() {
        return canOptTalk;
    }

    public void setCanOptTalk(boolean canOptTalk) {
        this.canOptTalk = canOptTalk;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public WindowChannelInfo getWindowChannelInfo() {
        return windowChannelInfo;
    }

    public void setWindowChannelInfo(WindowChannelInfo windowChannelInfo) {
        this.windowChannelInfo = windowChannelInfo;
        // Builds a new table on each call, so later field changes reach the map only when this
        // runs again. Hashtable refuses null values, so channelId, deviceId and deviceSn must be
        // non-null here; device and channel are checked first instead.
        Hashtable<String, Object> expand = new Hashtable<>();
        // Reads the raw fields, not the getters, so an "" or "null" id is stored as it is rather
        // than as "0".
        expand.put("channel_id", channelId);
        expand.put("device_id", deviceId);
        expand.put("device_sn", deviceSn);
        expand.put("can_reuse", canReuse);
        expand.put("can_opt_talk", canOptTalk);
        if (null != device) {
            expand.put("deviceInfo", device);
        }

        if (null != channel) {
            expand.put("channelInfo", channel);
        }
        // Keyed by the window index; calling again for the same index replaces the earlier entry.
        expandAttribute.put(windowChannelInfo.getWinIndex(), expand);
    }

    /**
     * Returns the live map, so changes the caller makes show up in this object.
     */
    public HashMap<Integer, Hashtable<String, Object>> getExpandAttribute() {
        return expandAttribute;
    }

}
