/*
 * Adds devices to a group or removes them in one call. The caller sets groupId, the operation code
 * and the device entries. build sends them as civil.group.SetGroupDevices, and the reply carries
 * only a placeholder.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 设置分组下的设备,支持添加/删除分组下的设备
public class SetGroupDevices extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public static class DevicesElement {

	        /**
	         * When deviceCode is left null, Gson omits it, and that is the case in which channelId
	         * picks the channel.
	         */
	        public String deviceCode;//可以参数,deviceCode非空时增加该设备所有通道到此分组,否则添加channelId指定通道到此分组
	        public String channelId;//可选参数,deviceCode为空时有效,添加指定channelId到删除分组
	        public int ownerFlag;//可选参数:0为普通通道,此参数可不填
	    };

		public long groupId;
	    /**
	     * Left unset, operation goes out as 0, which matches neither 1 nor 2.
	     */
	    public int operation;//操作标识 1,添加 2,删除
	    public List<DevicesElement> devices = new ArrayList<DevicesElement>();
	};

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.SetGroupDevices", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

		public int _nouse;

    }

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public Response()
		{

		}

		/**
		 * A failed parse is printed and leaves data null.
		 */
		public void parseData(JSONObject j) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(j.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
