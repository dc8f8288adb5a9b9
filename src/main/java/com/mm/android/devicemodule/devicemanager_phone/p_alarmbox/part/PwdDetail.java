/*
 * A serializable pair of an entry's displayed name and its user id, passed between the key screens
 * through intent extras and matched by id when a rename comes back.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.part;

import java.io.Serializable;

public class PwdDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	String pwdName;
	/**
	 * Used as the key when renames are applied to the list.
	 */
	String idName;
	public PwdDetail(String pwd,String id) {
		this.pwdName = pwd;
		this.idName = id;
	}
	
	public String getPwdName() {
		return pwdName;
	}
	public void setPwdName(String pwdName) {
		this.pwdName = pwdName;
	}
	public String getIdName() {
		return idName;
	}
	public void setIdName(String idName) {
		this.idName = idName;
	}

}
