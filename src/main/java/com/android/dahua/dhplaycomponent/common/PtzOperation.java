/*
 * toPtz maps eight drag directions; zoomin and zoomout come from zoom gestures.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * 云台操作类型
 */
public enum PtzOperation {
    up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomin, zoomout
}
