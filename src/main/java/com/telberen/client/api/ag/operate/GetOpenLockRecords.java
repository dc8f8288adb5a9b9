/*
 * Fetches unlock records for one device channel through the ag.operate.GetOpenLockRecords call.
 * The request names deviceId, apId, a record ID and a count. build() serializes these with Gson.
 * parseData maps the reply's unlockRecords array into entries that carry a record ID, key, time,
 * name, type, number and result.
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
灵锁获取开锁记录
 */
public class GetOpenLockRecords extends SaasApiRequest {
    public GetOpenLockRecords.RequestData data = new GetOpenLockRecords.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetOpenLockRecords", gn.toJson(data), "1579467");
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
        设备ID data.deviceId	string	M	设备ID
        通道号 data.apId	string	M	通道号
        开锁记录ID data.unlockRecordId	long	M	开锁记录ID
        次数 data.count	int	M	次数*/

        public String deviceId;
        public String apId;
        /**
         * unlockRecordId and count are primitives, so both are always sent, as 0 when left unset.
         * Null strings are dropped.
         */
        public long unlockRecordId;
        public int count;
    }

    public static class Response extends SaasApiResponse {
        public GetOpenLockRecords.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                data = gn.fromJson(json.toString(), GetOpenLockRecords.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Stays empty when the key is absent. Entries keep the order of the JSON array.
         */
        public List<UnlockRecordsElement> unlockRecords = new ArrayList<UnlockRecordsElement>();

        public static class UnlockRecordsElement {
            public long unlockRecordId;
            public String keyId;
            public long unlockTime;
            public String name;
            public String type;
            public int number;
            /**
             * result is a JSON boolean; a missing one reads as false.
             */
            public boolean result;
        }


    }
}
