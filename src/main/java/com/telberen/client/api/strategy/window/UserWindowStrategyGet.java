/*
 * Queries the user's window strategy and returns it as a list of time windows. The request carries
 * no real parameters, only a placeholder int. build() serializes it with Gson and passes it to
 * buildSaasApi with the method name and a fixed code. The Response from createResponse() maps the
 * reply's windowsInfo array onto WindowsInfoElement objects.
 */
package com.telberen.client.api.strategy.window;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询窗口策略
 *
 */

public class UserWindowStrategyGet extends SaasApiRequest
{

    public UserWindowStrategyGet()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Unless a caller changes _nouse, the body sent is {"_nouse":0}, because an unset int
        // field serializes as 0 and is never omitted.
        return buildSaasApi("strategy.window.UserWindowStrategyGet",gson.toJson(data),"966974");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new UserWindowStrategyGet.Response();
    }

    public static class RequestData
    {


        public RequestData(){}

        // 占位字段，无实际参数
        public int _nouse;

    }

    public static class Response extends SaasApiResponse
    {

        public UserWindowStrategyGet.ResponseData data;
        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // Each object in the reply's windowsInfo array becomes one WindowsInfoElement, in
                // the order received. If the key is absent, the list stays the empty ArrayList
                // from the initializer.
                data = gson.fromJson(jsonObj.toString(),UserWindowStrategyGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // List[WindowsInfoElement] 窗口策略信息列表
        public List<UserWindowStrategyGet.ResponseData.WindowsInfoElement> windowsInfo = new ArrayList();

        /**
         * startTime, endTime and windowNum are kept as strings. Nothing here parses, checks or
         * sorts them, so overlapping or unordered windows pass through unchanged.
         */
        public static class WindowsInfoElement
        {

            // String 开始时间
            public String startTime;

            // String 结束时间
            public String endTime;

            // String 窗口号
            public String windowNum;


        }

    }
    //客户端向服务器端传递的参数。详细的参数需要见 UserWindowStrategyGet.RequestData
    public RequestData data = new RequestData();
}
