package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a DPS talk.
 */
public class DPSTalkParam {
}
