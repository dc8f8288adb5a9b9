/*
 * Message receive event holding only the event code passed to its base class.
 */
package com.mm.android.mobilecommon.dmss.message;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * 消息接收事件通知
 * 
 */
public class MessageReceiveEvent extends BaseEvent {

	public MessageReceiveEvent(String eventCode) {
		
		super(eventCode);
		
	}
	
}
