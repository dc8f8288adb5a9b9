package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * The buttons a window shows over its picture: refresh, open and replay.
 */
public enum ControlType {
	Control_Reflash, Control_Open, Control_Replay
}
