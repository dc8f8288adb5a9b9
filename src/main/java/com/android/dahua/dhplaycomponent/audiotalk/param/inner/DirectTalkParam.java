package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a direct device talk.
 */
public class DirectTalkParam {
}
