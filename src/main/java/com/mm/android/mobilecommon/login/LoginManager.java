/*
 * Exposes an eagerly created shared instance that keeps no state: each handle getter returns a new
 * LoginHandle on every call without using its argument, and the other methods have empty bodies.
 */
package com.mm.android.mobilecommon.login;

import com.lechange.common.login.ILoginListener;

public class LoginManager {
	public final static LoginManager mInstance = new LoginManager();
	private long m_handler;
	
	public static LoginManager instance(){
		return mInstance;
	}
	
	
	
	
	public void setLogoutPolicy(int policy,int userID,int instanceId){
	}
	
	public LoginHandle getLoginHandle(LoginInfo info){
		return new LoginHandle();
	}
	
	public LoginHandle getLoginHandleById(String id){
		return new LoginHandle();
	}
	
	public void release(String id) {
	}
	
	public void logout(String id){
	}
	
	public void attachListener(ILoginListener listener){
	}
	
	public void detachListener(ILoginListener listener){
	}
	
	public void logoutAllDevice(){
	}
}
