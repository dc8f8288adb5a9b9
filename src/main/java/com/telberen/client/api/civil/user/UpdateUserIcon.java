/*
 * Uploads a new user icon, given as an already encoded string, and reads back the web address of
 * the stored image. build serializes the public data object with Gson and passes it, with the
 * fixed method name, to the inherited buildCivilApi. createResponse supplies the Response that
 * parses the reply into ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *
 二.修改用户头像基本信息
 <p>
 method name: civil.user.UpdateUserIcon
 */
public class UpdateUserIcon extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The pic string is written into the body unchanged apart from JSON escaping; nothing here
        // encodes the image or checks its size.
        return buildCivilApi("civil.user.UpdateUserIcon", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * base64编码后的头像数据
         * mandatory : 1
         */
        public String pic;

    }

    public RequestData data = new RequestData();


    // ========== response ==========

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         *
         * 图像文件的web访问地址
         * mandatory : 1
         */
        public String url;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // url stays null when the reply omits it or the parse fails.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
