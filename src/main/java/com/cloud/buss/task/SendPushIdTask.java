/*
 * Registers the client's push token with the cloud service. clientPushId is a JSON string: its
 * "way" chooses the sender identifier, and its "token" is sent along with the language, a fixed
 * date format, an empty string, the timezone offset and a 15000 timeout. A result of 1 means the
 * token was sent. A result of 2 covers an empty id, a Huawei token in pad mode, and any exception.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.json.JSONObject;

public class SendPushIdTask extends AsyncTask<String, Integer, Integer> {
    private SendPushIdListener listener;
    private String appKey;
    private String clientPushId;
    private String language;
    private int timezoneOffset;

    public SendPushIdTask(String appKey, String clientPushId, String language, int timezoneOffset,
                          SendPushIdListener listener) {
        super();
        this.appKey = appKey;
        this.clientPushId = clientPushId;
        this.language = language;
        this.timezoneOffset = timezoneOffset;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // An empty or null id is reported as failure 2 without any parsing or network call.
        if (TextUtils.isEmpty(clientPushId)) {
            return 2;
        }
        try {
            LogHelper.i("info", "send clientPushId=" + clientPushId, null);
            JSONObject jsonObject = new JSONObject(clientPushId);
            // A "hw" token is dropped in pad mode and reported as 2, so the service is never
            // contacted.
            if (jsonObject.getString("way").equalsIgnoreCase("hw")) {
                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    return 2;
                }
            }

            // Only a "google" way, matched case-insensitively, uses the sender ID; every other
            // way, such as "hw" on a phone, sends the Huawei ID.
            ProviderManager.getSassProvider().setClientPushConfig(jsonObject.getString("way").equalsIgnoreCase
                            ("google") ? OEMMoudle.instance().getSenderID() :
                            OEMMoudle.instance().getHuaweiID(), jsonObject.getString("token"), language,
                    "yyyy-MM-dd HH:mm:ss", "", timezoneOffset, 15000);
            LogHelper.i("info", "send ok", null);
            return 1;
        } catch (Exception e) {
            // Also catches malformed JSON and a missing "way" or "token" key, both of which end as
            // 2.
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (listener != null) {
            listener.onSendPushIdResult(integer);
        }
    }

    public interface SendPushIdListener {
        void onSendPushIdResult(int result);
    }
}
