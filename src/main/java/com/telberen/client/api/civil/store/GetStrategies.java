/*
 * Fetches the store's strategy catalogue without any request parameter. build() still serializes a
 * RequestData, and the paired Response binds the reply into a list of StrategiesElement entries
 * with price, storage days, validity and picture address.
 */
package com.telberen.client.api.civil.store;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查看策略列表
 */
public class GetStrategies extends CivilApiRequest {
    /**
     * Because _nouse is a primitive int, it is always written, so the request body is {"_nouse":0}
     * rather than {}.
     */
    public static class RequestData {
        /**
         * 没有请求字段
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.store.GetStrategies", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 策略属性
         */
        public static class StrategiesElement {
            /**
             * 策略ID
             */
            public long strategyId;
            /**
             * 策略名称
             */
            public String name;
            /**
             * 策略描述
             */
            public String description;
            /**
             * 录像存储时长限制，单位：天
             */
            public int recordStorageTimeLimit;
            /**
             * 费用，单位：元
             */
            public double fee;
            /**
             * 使用期限，单位：天
             */
            public int timeLimit;
            /**
             * 图片地址，url
             */
            public String picUrl;
        }

        /**
         * 策略属性
         */
        public List<StrategiesElement> strategies = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // fee is a double here, so a fee such as 9.9 is parsed as a number. A reply
                // missing strategies keeps the empty list, and only a parse error leaves data
                // null.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
