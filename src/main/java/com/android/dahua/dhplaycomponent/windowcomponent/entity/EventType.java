package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * Events the window reports through IWindowListener.onEvent.
 */
public enum EventType {
	Event_Remove_All_Camera
}
