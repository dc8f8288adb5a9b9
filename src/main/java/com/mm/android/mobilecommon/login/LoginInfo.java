package com.mm.android.mobilecommon.login;

/**
 * Login request for LoginManager.getLoginHandle; the logins themselves go through LoginModule.
 */
public class LoginInfo {
}
