/*
 * Holds one row of the viewchannel table and the column names that ViewChannelManager uses to
 * build its SQL and read its cursors. The five-argument constructor leaves id at 0, because
 * inserts never write id and it is only filled when rows are read back.
 */
package com.mm.android.mobilecommon.mm.db.pad;

public class ViewChannel {
	public static final String TAB_NAME = "viewchannel";
	public static final String COL_ID = "id";
	public static final String COL_CHANNEL_ID = "channelId";
	public static final String COL_DEVICE_ID = "deviceId";
	public static final String COL_WINDOW_NUM = "windownum";
	public static final String COL_STREAM = "stream";
	public static final String COL_VIEW_ID = "viewId";

	private int id;
	private int channelId;
	private int deviceId;
	private int windowNum;
	private int stream;
	private int viewId;

	public ViewChannel() {
	}

	/**
	 * The windoeCount argument is stored as windowNum, the same field that setWindowNum and the
	 * windownum column map to.
	 */
	public ViewChannel(int channelId, int deviceId, int windoeCount,
			int stream, int viewId) {
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.windowNum = windoeCount;
		this.stream = stream;
		this.viewId = viewId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getWindowNum() {
		return windowNum;
	}

	public void setWindowNum(int windoeCount) {
		this.windowNum = windoeCount;
	}

	public int getStream() {
		return stream;
	}

	public void setStream(int stream) {
		this.stream = stream;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}	

	

}
