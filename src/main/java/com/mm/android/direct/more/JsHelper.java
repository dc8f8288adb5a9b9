/*
 * Builds JSON text that describes the signed-in account and this client, as strings a caller can
 * hand on. getCloudLoginInfo puts the account username and login password into one object, along
 * with the string from getClientUaInfo and, if given, a device and channel id. getClientUaInfo
 * gathers app version, OS release, device model and serial, app and project ids, language and
 * protocol version from Build and the providers, then returns the JSON text Base64-encoded. A
 * JSONException in either method makes it return an empty string.
 */
package com.mm.android.direct.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.telberen.client.TelberenClientEnvironment;
import com.lechange.opensdk.api.utils.Base64;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsHelper {
    /**
     * Returns the object's JSON text, where "clientUA" holds the Base64 string from
     * getClientUaInfo rather than a nested object, so a reader must decode it separately.
     */
    public static String getCloudLoginInfo(String deviceId, String channelId) {
        final String username      = "username";
        final String password      = "password";
        final String clientUA     = "clientUA";
        final String DEVICE_ID = "deviceId";
        final String CHANNEL_ID  = "channelId";

        JSONObject obj = new JSONObject();
        try {
            obj.put(username, ProviderManager.getAccountCustomProvider().getUsername(3));
            obj.put(password, ProviderManager.getAccountProvider().getLoginPassword());
            obj.put(clientUA, getClientUaInfo());
            // Both ids must be non-empty; if either is null or "", neither key is written, so
            // device and channel always appear together or not at all.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channelId)) {
                obj.put(DEVICE_ID, deviceId);
                obj.put(CHANNEL_ID, channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return obj.toString();
    }

    public static String getClientUaInfo() {
        final String clientType = "clientType";
        final String clientVersion = "clientVersion";
        final String clientOV = "clientOV";
        final String clientOS = "clientOS";
        final String terminalModel = "terminalModel";
        final String terminalId = "terminalId";
        final String appid = "appid";
        final String project = "project";
        final String language = "language";
        final String clientProtocolVersion = "clientProtocolVersion";

        JSONObject obj = new JSONObject();
        try {
            // This lookup runs before any key is put, so if it throws NameNotFoundException the
            // catch below falls through and the method returns the Base64 of "{}".
            PackageInfo packageInfo = ProviderManager.getAppProvider().getAppContext().getPackageManager().getPackageInfo(ProviderManager.getAppProvider().getAppContext().getPackageName(), 0);
            obj.put(clientType, "phone");
            obj.put(clientVersion, packageInfo.versionName);
            obj.put(clientOV, Build.VERSION.RELEASE);
            obj.put(clientOS, TelberenClientEnvironment.getClientUaClientOS());
            obj.put(terminalModel, Build.MODEL);
            obj.put(terminalId, Build.SERIAL);
            obj.put(appid, ProviderManager.getAppProvider().getAppId());
            obj.put(project, ProviderManager.getAppProvider().getProjectID());
            obj.put(language, TelberenClientEnvironment.getClientUaLanguage());
            obj.put(clientProtocolVersion, TelberenClientEnvironment.getClientUaClientProtocolVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset before Base64 encoding.
        return Base64.encode(obj.toString().getBytes());
    }
}
