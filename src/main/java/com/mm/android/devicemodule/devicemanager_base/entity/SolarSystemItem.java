/*
 * Describes one solar system entry with a status, name, id, optional Device and position. It also
 * keeps a list of names so isValidName can reject any name already added through addItemName;
 * either method creates the list if it is null.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

import com.mm.android.mobilecommon.entity.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SolarSystemItem implements Serializable{
	
	public enum SOLAR_STATUS{
		SOLAR_ONLINE,
		SOLAR_OFFLINE,
		SOLAR_ALARM
	}
	
	private SOLAR_STATUS status;
	private String name;
	private String id;
	private Device mDevice = null;
	private int pos = 0;
	private List<String> mNameList = null;
	
	public Device getmDevice() {
		return mDevice;
	}
	public void setmDevice(Device mDevice) {
		this.mDevice = mDevice;
	}
	
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	/**
	 * A default entry is offline, has the text nan as both name and id, has no device, and has
	 * position 0.
	 */
	public SolarSystemItem(){
		status = SOLAR_STATUS.SOLAR_OFFLINE;
		name = "nan";
		id = "nan";
		mDevice = null;
		pos = 0;
		mNameList = new ArrayList<String>();
	}
	public SolarSystemItem(SOLAR_STATUS stat, String n, String i){
		status = stat;
		name = n;
		id = i;
		mNameList = new ArrayList<String>();
	}
	
	public void addItemName(String name){
		if(null == mNameList){
			mNameList = new ArrayList<String>();
		}
		mNameList.add(name);
	}
	
	/**
	 * Returns false when an equal name is already in the list and true otherwise, so an empty or
	 * missing list always gives true.
	 */
	public boolean isValidName(String name){
		if(null != mNameList){
			for(int index = 0; index < mNameList.size(); index++){
				 if(mNameList.get(index).equals(name)){
					 return false;
				 }
			}
			return true;
		}else{
			mNameList = new ArrayList<String>();
			return true;
		}
		
	}
	
	public SOLAR_STATUS getStatus() {
		return status;
	}
	public void setStatus(SOLAR_STATUS status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

}
