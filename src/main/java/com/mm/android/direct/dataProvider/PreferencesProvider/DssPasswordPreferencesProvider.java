/*
 * Keeps four password-protection settings (a password string, an integer protection state, an AES
 * flag and an integer auth mode) in the private "dss_password" preferences file, through one
 * shared instance. getProvider attaches that file to the instance and must be called first. Until
 * then every getter returns its default (null, 0 or false) and every setter does nothing.
 */
package com.mm.android.direct.dataProvider.PreferencesProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DssPasswordPreferencesProvider {
	private final static String name = "dss_password"; 
	private SharedPreferences mPreferences;
	
	/**
	 * Each call rebinds the one shared instance to the file opened from the given context, so all
	 * callers share the same preferences field.
	 */
	public static DssPasswordPreferencesProvider getProvider(Context context)
	{
		DssPasswordPreferencesProvider provider = Holder.mProvider;
		provider.mPreferences = context.getSharedPreferences(name,Context.MODE_PRIVATE);
		return provider;
	}
	
	public String getPassword()
	{
		return mPreferences != null ? mPreferences.getString("password", null) : null;
	}

	public void setPassword(String pwd)
	{
		if(mPreferences != null){
			Editor editor = mPreferences.edit();
			editor.putString("password", pwd);
			editor.apply();
		}		
	}

	public int getPwdProtectState()
	{
		return mPreferences != null ? mPreferences.getInt("isOpen", 0) : 0;
	}

	public void setPwdProtectState(int state)
	{
		if(mPreferences != null){
			Editor editor = mPreferences.edit();
			editor.putInt("isOpen", state);	
			editor.apply();
		}		
	}

	public boolean isEncodeAes()
	{
		return mPreferences != null ? mPreferences.getBoolean("isAes", false) : false;
	}

	public void setIsAes(boolean isAes)
	{
		if(mPreferences != null){
			Editor editor = mPreferences.edit();
			editor.putBoolean("isAes", isAes);		
			editor.apply();
		}
	}

	public int getAuthMode()
	{
		return mPreferences != null ? mPreferences.getInt("authMode", 0) : 0;
	}

	public void setAuthMode(int value)
	{
		if(mPreferences != null){
			Editor editor = mPreferences.edit();
			editor.putInt("authMode", value);
			// Unlike the other setters' apply(), commit() writes synchronously and blocks the
			// calling thread until the value is stored.
			editor.commit();
		}
	}

	
	
	/**
	 * The JVM builds mProvider when Holder is first loaded, which is the first getProvider call,
	 * so it is created once without explicit locking.
	 */
	private static class Holder{
		private final static DssPasswordPreferencesProvider mProvider = new DssPasswordPreferencesProvider();
	}
	
	private DssPasswordPreferencesProvider(){}
}
