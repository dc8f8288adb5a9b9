/*
 * Sends a batch of third-party account ids to the unbind call and reads back a reply with no
 * useful content. Callers add ids to the list in the public data object, then build serializes it
 * with Gson and passes it, with the fixed method name, to the inherited buildCivilApi.
 * createResponse supplies the Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 批量解除用户绑定的第三方账号信息
 <p>
 method name: civil.user.UnbindThirdpartyAccount
 */
public class UnbindThirdpartyAccount extends CivilApiRequest {

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The id list starts empty rather than null, so it is always written: with nothing added
        // the body is {"thirdpartyAccountIds":[]}, and after adding 5L and 7L it is
        // {"thirdpartyAccountIds":[5,7]}.
        return buildCivilApi("civil.user.UnbindThirdpartyAccount", gson.toJson(data));
    }

    // ========== request data members ==========

    public static class RequestData {
        /**
         *
         * 第三方账户ID
         * mandatory : 1
         */
        public List<Long> thirdpartyAccountIds = new ArrayList<Long>();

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
         * nouse
         * mandatory : 1
         */
        public int _nouse;

    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }


}
