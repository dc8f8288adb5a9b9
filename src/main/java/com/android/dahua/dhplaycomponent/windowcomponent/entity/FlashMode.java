package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * How a toolbar button shows that it is on: lit (Normal) or blinking (Shining).
 */
public enum FlashMode {
	Normal, Shining
}
