/*
 * Builds the JSON requests for sending and checking the email verification code. Each request is
 * wrapped in an OnSubscribe that makes one blocking Easy4IpComponentApi call and emits one value.
 * The send request emits the raw JSON reply. The check request emits the parsed result code, or -1
 * when the reply cannot be parsed. Both requests carry Type 2.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Context;

import com.mm.android.mobilecommon.nosaas.base.BaseResponse;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class EncryptionForgetPwdModel {
    public Observable.OnSubscribe<String> requestSendVerifyCode(Context context, final String email) {
        // The locale is read when this method is called, not when the work runs, and only its
        // language code is sent.
        final Locale locale = context.getResources().getConfiguration().locale;
        final String languageCode = locale.getLanguage();
        Observable.OnSubscribe<String> requestSendVerifyCode = new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JSONObject requestStr = new JSONObject();
                try {
                    requestStr.put("Email", email);

                    requestStr.put("Type", 2);
                    requestStr.put("Lang", languageCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = Easy4IpComponentApi.instance().UserEmailCheck(requestStr.toString());
                subscriber.onNext(json);
            }
        };
        return requestSendVerifyCode;
    }

    public Observable.OnSubscribe<Integer> requestCheckVerifyCode(final String email, final String code) {
        Observable.OnSubscribe<Integer> requestCheckVerifyCode = new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject requestStr = new JSONObject();
                try {
                    requestStr.put("Email", email);
                    requestStr.put("Type", 2);
                    requestStr.put("Code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = Easy4IpComponentApi.instance().EmailCodeCheck(requestStr.toString());
                BaseResponse baseResponse = JsonUtil.getResponseFromJson(json, BaseResponse.class);
                if (baseResponse == null) {
                    // -1 stands for an unreadable reply; the controller treats it like any other
                    // unknown code.
                    subscriber.onNext(-1);
                } else {
                    subscriber.onNext(baseResponse.getResult());
                }
            }
        };

        return requestCheckVerifyCode;
    }
}
