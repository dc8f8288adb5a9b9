/*
 * Fetches snapKeys records for one device channel through the ag.operate.GetSnapKeyList call. The
 * request gives deviceId, apId, a snapKeyRecordId and a count. build() serializes them with Gson.
 * parseData maps the reply's snapKeys array into entries with a record ID, key, status, three long
 * values and keyId.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
灵锁获取临时钥匙列表记录
 */
public class GetSnapKeyList extends SaasApiRequest {
    public GetSnapKeyList.RequestData data = new GetSnapKeyList.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetSnapKeyList", gn.toJson(data), "1579467");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    /*
*data.*	        json	必选	Y	包含应用程序请求的数据
*意义*：参数对象
 */
    public static class RequestData{

        /*Name	JSON	Type	M/O	Description
        data.* -	M	包含应用程序请求的数据
        设备ID data.deviceId	string	M	设备ID
        通道号 data.apId	string	M	通道号
        临时钥匙记录表中的ID data.snapKeyRecordId	long	M	临时钥匙记录表中的ID
        请求的条目数 data.count	int	M	请求的条目数*/
        public String deviceId;
        public String apId;
        /**
         * Both numeric fields are primitives and always appear in the JSON, as 0 if unset. Null
         * strings, by contrast, are omitted.
         */
        public long snapKeyRecordId;
        public int count;
    }


    public static class Response extends SaasApiResponse {
        public GetSnapKeyList.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                data = gn.fromJson(json.toString(), GetSnapKeyList.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Empty rather than null when the reply lacks snapKeys. Order follows the JSON array.
         */
        public List<SnapKeysElement> snapKeys = new ArrayList<SnapKeysElement>();

        public static class SnapKeysElement {
            public long snapKeyRecordId;
            public String snapKey;
            public String status;
            public long unusedTime;
            public long usedTime;
            /**
             * unusedTime, usedTime and expired read as 0 when absent, so a 0 cannot be told apart
             * from a missing value.
             */
            public long expired;
            public String keyId;
        }


    }
}
