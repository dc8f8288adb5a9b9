/*
 * A serializable pair of a display name and an id carried between the key screens in intent
 * extras; renames are matched by id and change only the name.
 */
package com.mm.android.direct.alarm.part;

import java.io.Serializable;

public class PwdDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String pwdName;
	String idName;

	public PwdDetail(String name, String id) {
		pwdName=name;
		idName=id;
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
