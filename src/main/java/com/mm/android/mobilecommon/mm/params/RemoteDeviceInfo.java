/*
 * Mutable holder for a remote device's type string and channel number; toString prints both fields
 * in brackets.
 */
package com.mm.android.mobilecommon.mm.params;

public class RemoteDeviceInfo {
	private String deviceType;
	private int uniqueChannel;
	
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public int getUniqueChannel() {
		return uniqueChannel;
	}
	public void setUniqueChannel(int uniqueChannel) {
		this.uniqueChannel = uniqueChannel;
	}
	@Override
	public String toString() {
		return "RemoteDeviceInfo [deviceType=" + deviceType
				+ ", uniqueChannel=" + uniqueChannel + "]";
	}

}
