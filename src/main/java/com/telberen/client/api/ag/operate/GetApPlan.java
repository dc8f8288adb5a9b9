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
获取AP的布防计划
 */
public class GetApPlan extends SaasApiRequest {
    public GetApPlan.RequestData data = new GetApPlan.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetApPlan", gn.toJson(data), "793622");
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
        设备id data.deviceId	string	M	设备id
        通道号 data.apId	string	M	通道号*/
        public String deviceId;
        /**
         * Null fields are omitted from the body.
         */
        public String apId;
    }

    public static class Response extends SaasApiResponse {
        public GetApPlan.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // If parsing fails, data stays null.
                data = gn.fromJson(json.toString(), GetApPlan.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        //意义*：参数对象
        //布防区域状态 data.defenceAreaType	string	M	布防区域状态
        //布防延迟 data.enableDelay	int	M	布防延迟
        //布防规则 data.rules.#.*	list	M	布防规则
        //开始时间 beginTime	string	M	开始时间
        //结束时间 endTime	string	M	结束时间
        public String defenceAreaType;
        /**
         * Reads as 0 when absent, so a missing delay cannot be told from a zero delay.
         */
        public int enableDelay;

        /**
         * Stays empty if the key is missing; an explicit null replaces it.
         */
        public List<RulesElement> rules = new ArrayList<RulesElement>();

        public static class RulesElement {
            public String beginTime;
            public String endTime;
            /**
             * period arrives alongside the two documented times; all three stay raw Strings and
             * are not parsed here.
             */
            public String period;
        }

    }
}
