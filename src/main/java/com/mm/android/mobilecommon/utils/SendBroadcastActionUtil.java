/*
 * Announces a logout caused by an authorization error, network changes and cloud-record cache
 * removal. Logout is sent as a LocalBroadcastManager intent with the "logout_by_auth_error" action
 * and error-code extras. The int overload also posts an AuthErrorEvent on the default EventBus,
 * but the String overload only broadcasts. The other two methods only post EventBus events.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.android.mobilecommon.eventbus.event.NetworkChangeEvent;
import com.mm.android.mobilecommon.eventbus.event.RemoveCloudRecordCacheEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SendBroadcastActionUtil {

    public static final String TAG = "SendBroadcastActionUtil";
    public static final String ACTION_AUTH_ERROR_LOGOUT = "logout_by_auth_error";
    public static final String ERROR_CODE_INT = "ERROR_CODE_INT";
    public static final String ERROR_CODE_STRING = "ERROR_CODE_STRING";

    public static void sendLoginOutAction(Context context, int errorCode) {
        // Passing a null string makes the private overload store just the int code.
        sendLoginOutAction(context, errorCode, null);

        AuthErrorEvent authErrorEvent = new AuthErrorEvent(null);
        EventBus.getDefault().post(authErrorEvent);
    }

    public static void sendLoginOutAction(Context context, String errorCode) {
        // -1 marks a string code, and the private method stores both extras. If the string is
        // null, the else branch stores only ERROR_CODE_INT = -1.
        sendLoginOutAction(context, -1, errorCode);
    }

    private static void sendLoginOutAction(Context context, int errorCodeInt, String errorCodeStr) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(ACTION_AUTH_ERROR_LOGOUT);
        try {
            // Receivers should read ERROR_CODE_STRING only when ERROR_CODE_INT is -1.
            if (errorCodeInt == -1 && errorCodeStr != null) {
                intent.putExtra(ERROR_CODE_STRING, errorCodeStr);
                intent.putExtra(ERROR_CODE_INT, -1);
            } else {
                intent.putExtra(ERROR_CODE_INT, errorCodeInt);
            }
        } catch (java.lang.NumberFormatException e) {
        }
        // LocalBroadcastManager delivers only to receivers registered in this process.
        lbm.sendBroadcast(intent);
    }

    public static void sendNetworkChangeNotifyAction(boolean isNetWorkAvailable, String lastNetworkType, String typeName) {
        NetworkChangeEvent notifyEvent = new NetworkChangeEvent(typeName, lastNetworkType, isNetWorkAvailable);
        EventBus.getDefault().post(notifyEvent);
    }

    public static void sendRemovePublicRecordAction(Calendar calendar) {
        RemoveCloudRecordCacheEvent removeCloudRecordCacheEvent = new RemoveCloudRecordCacheEvent(calendar);
        EventBus.getDefault().post(removeCloudRecordCacheEvent);
    }

}
