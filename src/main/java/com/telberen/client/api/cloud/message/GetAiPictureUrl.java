/*
 * Requests picture URLs for a list of devices from cloud.message.GetAiPictureUrl. Callers add
 * DeviceListElement objects to data.deviceList before calling build. build serializes the list
 * with Gson and forwards it to buildSaasApi, and parseData binds the reply's picList into
 * ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: GetAiPictureUrl
 */
public class GetAiPictureUrl extends SaasApiRequest {

    public static class RequestData {
        public static class DeviceListElement {
            public String deviceId;
        }

        /**
         * A device element whose deviceId is null serializes as {}, so one such element gives
         * {"deviceList":[{}]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.GetAiPictureUrl", gson.toJson(data), "1051880");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public static class PicListElement {
            public String deviceId; // 设备ID
            public String picUrl; // 图片的url
        }

        /**
         * If the reply has no picList key, this initialized empty list remains, because Gson
         * builds ResponseData through its no-argument constructor.
         */
        public List<PicListElement> picList = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
