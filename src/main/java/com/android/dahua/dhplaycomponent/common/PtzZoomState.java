/*
 * Marks the begin, middle and end of one PTZ zoom gesture.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * 云台缩放状态
 */
public enum PtzZoomState {
    zoomBegin, zooming, zoomEnd
}
