package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * Whether a pinch ended zoomed in or out.
 */
public enum ZoomType {
	ZOOM_IN, ZOOM_OUT
}
