package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a open platform talk.
 */
public class LCOpenTalkParam {
}
