/*
 * Stores a device's bind id, device id and comma-joined channel and AP id strings as ORMLite
 * columns, with the row id assigned by the database. The two list fields carry no @DatabaseField;
 * getApIdList and getChannelIdList rebuild them from the strings on every call, so the strings
 * decide what the lists hold. copyFrom and clone both leave the copy sharing the same list objects
 * as its source.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DHDeviceLite extends DataInfo implements Cloneable {
	public final static String TABLE_NAME = "DHDeviceLite";
	public final static String COL_ID = "id";
	public final static String COL_BIND_ID = "bindId";
	public final static String COL_DEVICE_ID = "deviceId";
	public final static String COL_CHANNEL_IDS = "channelIds";
	public final static String COL_AP_IDS = "apIds";
	
	/**
	 * generatedId makes the database assign this value on insert, so a new object keeps 0 until it
	 * is saved.
	 */
	@DatabaseField(columnName = COL_ID, generatedId = true)
	private int id;
	
	@DatabaseField(columnName = COL_BIND_ID)
	private long bindId;
	
	/**
	 * Among the fields shown, only deviceId is marked uniqueCombo, so this field alone forms that
	 * unique combination.
	 */
	@DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
	private String deviceId;
	
	@DatabaseField(columnName = COL_CHANNEL_IDS)
	private String channelIds;
	
	@DatabaseField(columnName = COL_AP_IDS)
	private String apIds;
	
	List<String> apIdList;
	List<String> channelIdList;
	
	public long getBindId() {
		return bindId;
	}

	public void setBindId(long bindId) {
		this.bindId = bindId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getChannelIds() {
		return channelIds;
	}

	public void setChannelIds(String channelIds) {
		this.channelIds = channelIds;
	}

	public String getApIds() {
		return apIds;
	}

	public void setApIds(String apIds) {
		this.apIds = apIds;
	}
	
	/**
	 * A list set here is not kept as given: the next getApIdList with non-empty apIds clears this
	 * same object and refills it from apIds.
	 */
	public void setApIdList(List<String> apIdList) {
		this.apIdList = apIdList;
	}

	public void setChannelIdList(List<String> channelIdList) {
		this.channelIdList = channelIdList;
	}

	/**
	 * Returns null for a null or empty string without touching the cached list. Otherwise it
	 * splits on commas and reuses one list instance, so "a,,b" gives [a, "", b] and "a,b," gives
	 * [a, b], because split drops trailing empty strings.
	 */
	public List<String> getApIdList() {
		if (apIds == null || apIds.length() == 0) {
			return null;
		}
		
		String str[] = apIds.split(",");
		if (apIdList == null) {
			apIdList = new ArrayList<>();
		}
		apIdList.clear();
		Collections.addAll(apIdList, str);
		return apIdList;
	}

	public List<String> getChannelIdList() {
		if (channelIds == null || channelIds.length() == 0) {
			return null;
		}
		
		String str[] = channelIds.split(",");
		if (channelIdList == null) {
			channelIdList = new ArrayList<>();
		}
		channelIdList.clear();
		Collections.addAll(channelIdList, str);
		return channelIdList;
	}

	
	/**
	 * A null argument throws NullPointerException. The list references are shared, so a later get
	 * on either object clears and refills the list the other one holds.
	 */
	public void copyFrom(DHDeviceLite deviceLite) {
		this.id = deviceLite.id;
		this.bindId = deviceLite.bindId;
		this.deviceId = deviceLite.deviceId;
		this.channelIds = deviceLite.channelIds;
		this.apIds = deviceLite.apIds;
		this.apIdList = deviceLite.apIdList;
		this.channelIdList = deviceLite.channelIdList;
	}
	
	/**
	 * super.clone makes a shallow copy, so the clone shares apIdList and channelIdList with this
	 * object.
	 */
	@Override
    public Object clone()
    {
        DHDeviceLite deviceLite = null;

        try
        {
            deviceLite = (DHDeviceLite) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // 不会出现
            e.printStackTrace();
        }

        return deviceLite;
    }

}
