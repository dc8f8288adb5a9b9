package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**增值策略 - 共享设备配置信息查询
 *<p>请求：
 *data.bindId  |  待修改共享设备的BindId（long）  |  必须
 *data.limit  |  一次查询的最大记录条数 默认为100条记录，最多能查100条记录（int）  |  必须
 *<p>返回：
 *data  |  -  |
 *......deviceList[N].bindId  |  共享设备的BindId（long）  |  必须
 *......deviceList[N].name  |  设备别名（String）  |  必须
 *......deviceList[N].deviceId  |  设备ID（String，如：1012U8）  |  必须
 *......deviceList[N].deviceModel  |  设备型号(如:5连,全景球机等) （String，如：bc103）  |  必须
 *......deviceList[N].channelNum  |  共享通道个数（String，如：0）  |  必须
 *......deviceList[N].channelList.channelId  |  被分享通道ID，如“1012U81” （String，如：1012U88）  |  必须
 *......deviceList[N].channelList.channelName  |  被分享通道名称 （String，如：空闲间）  |  必须
 *......deviceList[N].channelList.status  |  通道在线状态: 0为离线，1为在线 （String，如：1）  |  必须
 *......deviceList[N].apList.apId  |  显卡ID，如“1012U81” （String，如：1012U88）  |  必须
 *......deviceList[N].apList.apName  |  显卡名称 （String，如：显卡名称）  |  必须
 *......deviceList[N].apList.status  |  显卡在线状态: 0离线/1在线 （String，如：1）  |  必须
 *requiredModel   |  需要查询的设备型号(如:5连,全景球机等) （String，如：bc103，bc104，bc106，bc111，bc124，bc125）
 *错误类型：
 */
public class BindDeviceInfoListGet extends SaasApiRequest{
	/**
	 * Sent whole by Gson in build(). Both fields are primitives, so they always appear in the
	 * body, as 0 when left unset.
	 */
	public static class RequestData{
		public long bindId = 0;				/* 待修改共享设备的BindId */
		public int limit = 0;				/* 一次查询的最大记录条数 */
	}

    /**
     * Filled by Gson from the reply's data object. Lists start empty, so a missing key leaves an
     * empty list, while an explicit JSON null replaces it with null.
     */
    static public class ResponseData {
        static public class DeviceListElement {
            static public class ChannelListElement {
                public String channelId;				/* 被分享通道ID，如“1012U81” */
                public String channelName;				/* 被分享通道名称 */
                /**
                 * Online state is the text "0" or "1", not a number, so compare strings.
                 */
                public String status;					/* 通道在线状态: 0为离线，1为在线 */
            }
            static public class ApListElement {
                public String apId;					/* 被分享显卡ID，如“1012U81” */
                public String apName;					/* 被分享显卡名称 */
                public String status;					/* 显卡在线状态: 0为离线，1为在线 */
            }
            public long bindId = 0;							/* 共享设备的BindId */
            public String name;						/* 设备别名 */
            public String deviceId;					/* 设备ID */
            public String deviceModel;					/* 设备型号(如:5连,全景球机等) */
            /**
             * Held as a String; parse it before any arithmetic.
             */
            public String channelNum;					/* 共享通道个数 */
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public List<ApListElement> apList = new ArrayList<ApListElement>();
        }
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
        public String requiredModel;				/* 需要查询的设备型号(如:5连,全景球机等) */
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.BindDeviceInfoListGet", gson.toJson(data), "1520115");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // A parse failure only prints the trace; data then stays null on a fresh Response,
                // so callers must check it.
                data = gson.fromJson(table_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
            	e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
