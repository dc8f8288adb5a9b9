package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取添加的AP设备信息
 */
public class GetAddApResult extends SaasApiRequest {
    public GetAddApResult.RequestData data = new GetAddApResult.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.GetAddApResult", gn.toJson(data), "1411505");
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

        /*data.* -	M	包含应用程序请求的数据
        设备id data.deviceId	string	M	设备id
        通道号	data.apId	string	M	通道号*/
        public String deviceId;
        /**
         * A null field is left out of the request JSON.
         */
        public String apId;
    }


    public static class Response extends SaasApiResponse {
        public GetAddApResult.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // A parse failure is only printed, so data stays null.
                data = gn.fromJson(json.toString(), GetAddApResult.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * A missing key cannot be told from a real value for the primitives: absent isExist reads
     * false, and absent apStatus and ioType read 0.
     */
    public static class ResponseData {
        //意义*:参数对象
        /*
                是否存在 data.isExist	boolean	M	返回是否存在
                AP应用类型 data.apType	string	M	AP应用类型
                版本 data.apVersion	string	M	版本
                型号 data.apModel	string	M	型号
                AP名称 data.apName	string	M	AP名称
                AP能力 data.apCapacity	string	M	AP是否有能力
                AP模块名称 data.apModelName	string	M	AP模块名称
                是否使能 data.apEnable	string	M	是否使能
                同步状态 data.apStatus	int	M	同步状态
                端口类型 data.ioType	int	M	端口类型
         */
        public boolean isExist;
        public String apType;
        public String apVersion;
        public String apModel;
        public String apName;
        public String apCapacity;
        public String apModelName;
        /**
         * Unlike the boolean isExist, this is a String and has to be compared as text.
         */
        public String apEnable;
        public int apStatus;
        public int ioType;
    }
}
