/*
 * Carries a message centre event code and an optional Bundle, and posts itself on the default
 * EventBus when notifyEvent is called. The string constants below give senders and receivers
 * common code and key values. Each holds a distinct string, so no two can be confused when
 * compared. A sender builds the event, optionally attaches extras, then calls notifyEvent, and
 * subscribers read the extras through getBundle.
 */
package com.mm.android.mobilecommon.dmss.message;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心事件通知
 * 
 */
public class MessageCenterEvent extends BaseEvent {
	
	public static final String MESSAGE_ITEM_CLICK_FLAG = "message_item_click_flag";
	
	public static final String MESSAGE_ITEM_CLICK_ACTION = "message_item_click_action";
	
	public static final String MESSAGE_ITEM_DELETE_FLAG = "message_item_delete_flag";
	
	public static final String DELETE_MESSAGE_ACTION = "delete_message_action";
	
	public static final String MESSAGE_INIT_OVER_ACTION = "message_init_over_action";
	
	public static final String MESSAGE_LOCAL_PUSH_DETAIL_FRAGMENT_FLAG = "message_local_push_detail_fragment_flag";
	
	public static final String MESSAGE_LOCAL_PUSH_CONFIG_FLAG = "message_local_push_config_flag";
	
	public static final String MODIFY_LOCAL_PUSH_CONFIG_ACTION = "modify_local_push_config_action"; 
	
	public static final String MESSAGE_LOCAL_PUSH_EMPTY_FRAGMENT_FLAG = "message_local_push_empty_fragment_flag";
	
	public static final String MESSAGE_CLOUD_PUSH_EMPTY_FRAGMENT_FLAG = "message_cloud_push_empty_fragment_flag";
	
	public static final String MESSAGE_CLOUD_PUSH_CONFIG_FLAG = "message_cloud_push_config_flag";
	
	public static final String MODIFY_CLOUD_PUSH_CONFIG_ACTION = "modify_cloud_push_config_action";
	
	public static final String MESSAGE_FACE_PUSH_DETAIL_FRAGMENT_FLAG = "message_face_push_detail_fragment_flag";
	
	public static final String MESSAGE_IVS_PUSH_DETAIL_FRAGMENT_FLAG = "message_ivs_push_detail_fragment_flag";
	
	public static final String MESSAGE_SUBSCRIBE_FLAG = "message_subscribe_flag";
	
	public static final String SHOW_SUBSCRIBE_ACTION = "show_subscribe_action";
	
	public static final String SUBSCRIBE_SUCCESS_ACTION = "subscribe_success_action";
	
	public static final String MESSAGE_LINK_CAMERA_ACTION = "message_link_camera_action";
	
	public static final String MESSAGE_PUSH_SELECT_FLAG = "message_push_select_flag";
	
	public static final String MESSAGE_COMMONSPINEER_FLAG = "message_commonspinner_flag";
	
	public static final String MODIFY_LOCAL_PUSH_SELECT_CONFIG_ACTION = "modify_local_push_select_config_action";
	
	public static final String MESSAGE_CLOUD_ALARM_MESSAGE_FLAG = "message_cloud_alarm_message_flag";
	
	public static final String MESSAGE_DELETE_DEVICE_ACTION = "message_delete_device_action";
	public static final String MESSAGE_3PAGE_ACTION = "message_3page_action";
	public static final String MESSAGE_3PAGE_FLAG_KEY = "message_3page_flag_key";
	
	public static final String MESSAGE_DELETE_ACTION = "message_delete_action";//删除事件通知
	
	/**
	 * Extras for the event. It stays null when the one-argument constructor is used and setBundle
	 * is never called, so receivers should check for null.
	 */
	private Bundle bundle;

	public MessageCenterEvent(String eventCode) {
		
		super(eventCode);
		
	}
	
	public MessageCenterEvent(String eventCode, Bundle extras) {
		
		super(eventCode);
		
		// Keeps the caller's Bundle itself, so later changes the caller makes to it are seen by
		// receivers.
		this.bundle = extras;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	/**
	 * Posts this very instance, so every subscriber that gets it shares one Bundle. Changing the
	 * Bundle after this call can affect what later subscribers read.
	 */
	public void notifyEvent() {

		EventBus.getDefault().post(this);
		
	}
}
