/*
 * Reads the authorizations on one device channel through device.auth.DeviceAuthGet, given deviceId
 * and channelId strings. build serializes both when called and passes them to buildSaasApi. The
 * Response from createResponse fills a list of userId and functions pairs plus allowShareCount and
 * leftShareCount.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
*
查询设备授权
*/
public class DeviceAuthGet extends SaasApiRequest {
    /*
    *查询设备授权请求体>>>>>>>>>
    */
    public static class RequestData {
            //通道号
            public String channelId;
            //设备ID
            public String deviceId;
        
    }
    
    public DeviceAuthGet.RequestData data = new DeviceAuthGet.RequestData();

    public boolean build() {
        Gson gson = new Gson();
        // An unset deviceId or channelId is null and therefore missing from the body, since a
        // default Gson skips null fields.
        return buildSaasApi("device.auth.DeviceAuthGet",  gson.toJson(data), "1328192");
    }
    /*
    *>>>>>>>>>
    */
    public static class ResponseData {
            //查询结果
            public static class AuthInfosElement{
                        //授权功能
                        public String functions;
                        //用户ID
                        public long userId;
            }
            /**
             * A reply without authInfos keeps this empty list, so callers can loop over it without
             * a null check.
             */
            public List<AuthInfosElement> authInfos = new ArrayList<AuthInfosElement>();
            /**
             * Both counts stay 0 when their keys are absent, so a leftShareCount of 0 does not by
             * itself show the reply held that key.
             */
            public int allowShareCount;
            public int leftShareCount;
        
    }
    
    public static class Response extends SaasApiResponse {
        public DeviceAuthGet.ResponseData data;
        
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), DeviceAuthGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
        
    }

    public TelberenResponse createResponse() {
        return new DeviceAuthGet.Response();
    }

    /*
    *>>>>>>>>>
    */
}
