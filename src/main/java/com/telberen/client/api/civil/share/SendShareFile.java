/*
 * Sends a file, with a title and description, to a list of receivers. build() serializes the
 * request with Gson into the JSON given to buildCivilApi as civil.share.SendShareFile. The
 * Response returned by createResponse() parses the reply into ResponseData, whose only field is
 * _nouse.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 发送文件 */

public class SendShareFile extends CivilApiRequest {

    /**
     * receivers starts as an empty ArrayList, so when nobody is added Gson sends "receivers":[]
     * rather than omitting the key. Unset String fields are null and are left out of the JSON.
     */
    public static class RequestData {
        /**文件ID*/
        public String fileKey;
        /**文件名称*/
        public String filePath;
        /**文 件交流标题*/
        public String title;
        /** 文件内容*/
        public String desc;
        /**分享用户列表*/
        public List<String> receivers = new ArrayList<String>();
    }

    public static class ResponseData {

        public int _nouse;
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

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.share.SendShareFile", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
