/*
 * Requests a report with the "ess.info.GetPersonalReport" call, choosing it by the type string.
 * parseData maps the reply onto four nested groups plus a status. Each group is pre-built, so
 * fields the reply leaves out keep their defaults rather than causing null dereferences.
 */
package com.telberen.client.api.ess.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 获取个人报告
 */
public class GetPersonalReport extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // If type is null the body is {}; with type "year" it is {"type":"year"}.
        return buildSaasApi("ess.info.GetPersonalReport",gson.toJson(data),"1088400");
    }

    /** 返回 Response 的对象 */
    public TelberenResponse createResponse() {
        return new Response();
    }

    /** Response类 */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /** 返回业务JSON对象，需要使用 GSON 解析为 Data 对象 */
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // Groups missing from the reply keep their initializer instances. A group given as
                // explicit null sets that field to null, so a null-check is needed only in that
                // case.
                data = gson.fromJson(obj.toString(), GetPersonalReport.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public static class DeviceInfo {
            public int devNum;
            public int lockNum;
        }
        /**
         * Both counts read 0 when the reply omits them.
         */
        public DeviceInfo deviceInfo = new DeviceInfo();
        public static class StorageInfo {
            public String orderTime;
            /**
             * The double fields accept whole or fractional JSON numbers, so 12 and 12.5 both
             * parse.
             */
            public double payRank;
            public double pays;
            /**
             * storageMax is text, while storageMaxNum is a separate int; they are read
             * independently.
             */
            public String storageMax;
            public int storageMaxNum;
            public int storageTotal;
        }
        public StorageInfo storageInfo = new StorageInfo();
        public static class PlayInfo {
            public String longestDate;
            public double playRank;
            public int timespan;
        }
        public PlayInfo playInfo = new PlayInfo();
        public static class LoginInfo {
            /**
             * Starts empty, and Gson replaces it with a new list when the reply has the key.
             */
            public List<String> citys = new ArrayList<>();
            public String endDate;
            public int loginDays;
            public int runningDays;
            public String startDate;
        }
        public LoginInfo loginInfo = new LoginInfo();
        /**
         * Reads 0 when the reply omits it, so 0 cannot be told apart from absent.
         */
        public int status;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        public String type;
    }
}
