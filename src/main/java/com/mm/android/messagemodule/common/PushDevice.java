package com.mm.android.messagemodule.common;

import com.mm.android.mobilecommon.entity.db.Device;

/**
 * One row of the device push list: a device with its push state and the prompt shown under it.
 * A negative id marks a section title.
 */
public class PushDevice {
    private int mDeviceId;
    private String mName;
    private int mType;
    private boolean mPushed;
    private boolean mShowPromt;
    private String mPromt;
    private Device mDevice;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isPushed() {
        return mPushed;
    }

    public void setPushed(boolean pushed) {
        mPushed = pushed;
    }

    public boolean isShowPromt() {
        return mShowPromt;
    }

    public void setShowPromt(boolean showPromt) {
        mShowPromt = showPromt;
    }

    public String getPromt() {
        return mPromt;
    }

    public void setPromt(String promt) {
        mPromt = promt;
    }

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }
}
