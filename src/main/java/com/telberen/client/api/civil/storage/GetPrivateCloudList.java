/*
 * Fetches a list of ipc and ihg ID pairs, the same pair of fields that AddPrivateCloud and
 * DeletePrivateCloud take. The request has no real parameters, but build() still serializes data
 * with Gson for buildCivilApi as civil.storage.GetPrivateCloudList. createResponse() supplies the
 * Response that parses privateCloudList.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPrivateCloudList extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        /**
         * As a primitive int, _nouse is always written, so the request body is {"_nouse":0} and
         * never an empty object.
         */
        public int _nouse;

    }

    public static class ResponseData{
        /**
         * The list starts empty, so a reply without privateCloudList gives an empty list rather
         * than null.
         */
        public List<PrivateCloudListElement> privateCloudList = new ArrayList<PrivateCloudListElement>();

        public static class PrivateCloudListElement{
            public String ipcDeviceId; // ipc ID
            public String ihgDeviceId; // ihg ID
        }
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    //参数实例化
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.GetPrivateCloudList",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
