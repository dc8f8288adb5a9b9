/*
 * Callbacks for per-device session events keyed by uuid: before logout, on disconnect with an
 * error code and message, and on login.
 */
package com.mm.Component.Login;

import com.cloud.buss.responseinfo.LoginInfo;
import com.mm.android.mobilecommon.login.LoginHandle;

public interface ILoginListener {

	void onBeforeLogout(String uuid);
	
	void onDisConnect(String uuid, int nErrorCode, String strMsg);
	
	boolean onDeviceRealLogin(LoginInfo info, LoginHandle handle, String uuid);
}
