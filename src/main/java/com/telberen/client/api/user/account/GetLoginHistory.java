/*
 * Retrieves login history records, asking for count of them, each with a login time and terminal
 * model as strings. Data goes from data through Gson to buildSaasApi, and back from the reply into
 * ResponseData.records.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetLoginHistory extends SaasApiRequest {
    public static class RequestData{
        /**
         * Defaults to 0 and is sent unchanged, so calling build() without setting it sends
         * {"count":0}.
         */
        public int count;//(Int)是	要查询的历史记录个数
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public static class RecordsElement{
            public String loginTime; //String	是	登录时间
            public String terminalModel; //String	是	终端型号
        }
        public List<RecordsElement> records;  //RecordsElement对象的列表
        /**
         * Gson calls this constructor, which starts records as an empty list, so a reply lacking
         * the key iterates as empty.
         */
        public ResponseData() {
            records = new ArrayList<>();
        }
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.GetLoginHistory", gson.toJson(data),"832225");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
