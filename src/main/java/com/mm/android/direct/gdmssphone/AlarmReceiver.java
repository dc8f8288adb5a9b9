/*
 * Keeps a repeating wake-up chain alive. Each broadcast it receives logs the msg extra and
 * schedules the same explicit broadcast again, 10000 ms (ten seconds) later.
 */
package com.mm.android.direct.gdmssphone;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver{
	
	private static final String THIS_CLASS = "com.mm.android.direct.gdmssphone.AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		String msg = intent.getStringExtra("msg");
		Log.i("info2", "AlarmReceiver,msg="+msg);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    if (alarmManager != null) {
	        // Reschedule this receiver 10 seconds from now
	        Intent alarm = new Intent("push_alarm");
            // The explicit component routes the alarm to this receiver even though its action is a
            // custom string.
            alarm.setComponent(new ComponentName(context.getPackageName(), THIS_CLASS));
            alarm.putExtra("msg", "alarm");

	        // The same request code, intent and flags each time give a matching PendingIntent, so
	        // AlarmManager replaces the pending alarm instead of adding another.
	        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, alarm, 0);
            // Below KitKat no alarm is set, so the chain ends after this broadcast. From M onward
            // the alarm also fires while the device is idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+10000L, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ 10000L, pi);
            }
	    }
	}

	
}
