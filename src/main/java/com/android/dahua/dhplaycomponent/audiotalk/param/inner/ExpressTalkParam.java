package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a Express platform talk.
 */
public class ExpressTalkParam {
}
