package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a RTP over UDP or SIP talk.
 */
public class RtpoudpTalkParam {
}
