package com.mm.android.playmodule.talker;

/**
 * Login data of the device that a direct talk logs in to: the same data as a direct camera's.
 * Only its JSON form is read.
 */
public class LoginExtInfo extends com.android.dahua.dhplaycomponent.common.LoginExtInfo {
}
