/*
 * Statuses sent to the media listener; eStatusUnknow also carries the player's raw result codes.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * 播放状态
 */
public enum PlayStatusType {
    eStatusUnknow,
    eStreamStartRequest,
    eStreamPlayed,
    ePlayFailed,
    ePlayEnd,
    eBadFile,
    eNetworkaAbort,
    eStatusTimeOut
}
