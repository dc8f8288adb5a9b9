/*
 * Deletes one authorization by its long id through device.auth.DeleteAuthById. build serializes
 * the single id field when called, so id 42 gives {"id":42}, and passes it to buildSaasApi. The
 * Response from createResponse maps a reply that has no used fields.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
*据授权ID精确删除授权
*/
public class DeleteAuthById extends SaasApiRequest {
    /*
    *据授权ID精确删除授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //授权id
            public long id;
        
    }
    
    public DeleteAuthById.RequestData data = new DeleteAuthById.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.auth.DeleteAuthById",  gson.toJson(data), "1187212");
    }
    /*
    *据授权ID精确删除授权响应体>>>>>>>>>
    */
    public static class ResponseData {
            //无用
            public int _nouse;
        
    }
    
    public static class Response extends SaasApiResponse {
        public DeleteAuthById.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed, leaving data null on a fresh
                // Response.
                data = gson.fromJson(json.toString(), DeleteAuthById.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new DeleteAuthById.Response();
    }

    /*
    *>>>>>>>>>
    */
}
