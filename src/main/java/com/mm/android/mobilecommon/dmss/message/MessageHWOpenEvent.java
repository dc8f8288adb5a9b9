/*
 * Event that carries an event code plus an optional Intent for subscribers; getIntent returns null
 * when the one-argument constructor built it.
 */
package com.mm.android.mobilecommon.dmss.message;

import android.content.Intent;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class MessageHWOpenEvent extends BaseEvent {

	private Intent mIntent;
	
	public MessageHWOpenEvent(String eventCode) {
		
		super(eventCode);
		
	}
	
	public MessageHWOpenEvent(String eventCode, Intent intent) {
		
		super(eventCode);
		
		mIntent = intent;
	}
	public Intent getIntent() {
		return mIntent;
	}
}
