/*
 * Registers itself as the SDK component singleton's listener for as long as the service exists.
 * When a logged-in user gets one of two session-ending status codes, it returns the app to login
 * with a token-invalid message and posts an AuthErrorEvent over EventBus.
 */
package com.mm.android.direct.cloud.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.mm.android.direct.cloud.utils.CommonHelper;
import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.ISdkListener;
import com.mm.logic.R;

import org.greenrobot.eventbus.EventBus;

public class MultiLoginListenerService extends Service implements ISdkListener {

	public MultiLoginListenerService() {
	}
	
	static class ListenerBind extends Binder {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ListenerBind();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Easy4IpComponentApi.instance().SetListener(this);
	}

	@Override
	public void onDestroy() {
		// Clears the SDK listener before teardown so the singleton stops calling back into a
		// destroyed service.
		Easy4IpComponentApi.instance().SetListener(null);
		super.onDestroy();
	}

	@Override
	public void onStatus(int status) {
		// SDK status codes that end the current login session
		if (CommonHelper.isLogined(this) && (status == 40004 || status == 40005)) {
			SharedPreferences mPrefs = getSharedPreferences("in_memory_position", Context.MODE_PRIVATE);
			String position=mPrefs.getString("Position", "");
			// Stays -1 when the saved position is empty or none of the three names; e.g. "DOOR"
			// gives 1.
			int index = -1;
			
			if (position.equals("CCTV")) {
				index = 0;
			}else if (position.equals("DOOR")) {
				index = 1;
			}else if (position.equals("ALARM")) {
				index = 2;
			}
			CommonHelper.backLogin(this, getResources().getString(R.string.user_login_token_invalid), index);
			EventBus.getDefault().post(new AuthErrorEvent(null));
		}
		
	}

}
