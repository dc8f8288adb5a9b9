/*
 * A mutable holder pairing a cloud-device state flag with a channel id and a Bundle. The getters
 * and setters store and return the values exactly as given, and the Bundle is kept by reference.
 */
package com.mm.android.direct.cctv.playback;

import android.os.Bundle;

public class PlaybackCloudDeviceStateCell {

	private boolean cloudDeviceState;
	private int channelId;
	private Bundle mPassBundle;

	public boolean isCloudDeviceState() {
		return cloudDeviceState;
	}

	public void setCloudDeviceState(boolean cloudDeviceState) {
		this.cloudDeviceState = cloudDeviceState;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public Bundle getmPassBundle() {
		return mPassBundle;
	}

	public void setmPassBundle(Bundle mPassBundle) {
		this.mPassBundle = mPassBundle;
	}
}
