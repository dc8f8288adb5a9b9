package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a RTSP talk.
 */
public class RTSPTalkParam {
}
