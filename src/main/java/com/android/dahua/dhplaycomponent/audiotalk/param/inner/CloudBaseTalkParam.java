package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * Settings of a cloud platform talk.
 */
public class CloudBaseTalkParam {
}
