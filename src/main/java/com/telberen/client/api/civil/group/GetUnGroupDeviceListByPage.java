/*
 * Fetches one page of the devices that belong to no group through
 * civil.group.GetUnGroupDeviceListByPage. The need range and an optional type filter go out as
 * Gson JSON, and Response binds the devices with their channels. This device type has no ownerId,
 * deviceUsername or devicePassword fields, unlike the grouped device queries, so those values are
 * dropped during binding if the reply sends them.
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

// 分页获取未分组下的设备
public class GetUnGroupDeviceListByPage extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public String need;//返回的ile数据以{起始,尾}的方式标识一个闭区间,每页设备数据个数为 尾-起始+1,若{0,0}则不返回任何IP+通道的数据,若{0,-1}则表示返回所有数据（过多,谨慎使用）
		/**
		 * Both String fields are omitted while null, so leaving type null sends no filter at all,
		 * which is the all-devices case.
		 */
		public String type;//type:0,表示IPC；type:1,表示NVR；不写表示获取全部设备

	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.GetUnGroupDeviceListByPage", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

		public static class DevicesElement {

			public static class ChannelsElement {
				public static class ContentEncrypt {
					public String encryptMode;//加密方式
					public String keyMode;//密钥类型
					public String ruleVersion;//加密版本号
				}
				public int channelId;//通道号
				public String channelName;//通道名称
				public String channelPicUrl;//通道图片url
				public String channelAbility;//IPC通道的ability字段
				public long shareTime;//分享时间,只有IPC才有
				public boolean channelOnline;//通道在线状态,true在线,false不在线
				public int alarmStatus;//0 开启 1 关闭

				/**
				 * Created up front so the holder is present even when the channel JSON has no
				 * contentEncrypt object.
				 */
				public ContentEncrypt contentEncrypt=new ContentEncrypt();//内容加密信息
				public String publicToken;//内容加密公共token
				/**
				 * This value is in milliseconds, so divide by 1000 before comparing it with epoch
				 * seconds.
				 */
				public long publicExpire;//加密公钥过期时间戳, 单位:毫秒
				public int remindStatus;//防盗报警状态 取值: 0关闭, 1开启
				public String functions;//功能:"IPCAbilityAuthorize|prevAlarmAuthorize|alarmOnRequestAuthorize"
				public int csStatus;//是否开启了码流, 0为开启, 1为关闭, 2为不支持该功能
				public int sdcardState;//存储空间是否为平台空间：0平台，1本地；
				public boolean channelBeSharedTo;//是否是被分享设备
				public int channelBeShareToState;//被分享状态：-1过期或权限失败，0正常（开启了高级分享），1高级分享初始状态，2高级分享过期AP
	        }

			public String deviceCatalog;//设备名称
			public String deviceId;//设备编号
			public int status;//授权状态,1为待审核，2为已授权，-1为已拒绝,-2为已屏蔽

			public String logoUrl;//logo地址
			public String version;//设备版本
			public boolean beSharedTo;//设备是否被分享至,true,设备不是被分享至的,即设备是用户自己的;false,设备是被分享至
			public String panoUrl;//GO3全景图
			public boolean online;//设备是否在线
			public int shareState;//分享状态,0为不允许可见与分享,1为仅可见,2为仅可分享,3为可见与分享
			public String name;//设备别名
			public String baseline;//底线
			public boolean canBeUpgrade;//是否可进行升级,true代表设备不在线或被升级时间在今天
			public boolean beSharedFrom;//是否可以被分享
			/**
			 * This is a primitive, so a JSON null here reads as 0, the same as an explicit 0.
			 */
			public int beShareToState;// 第一次接收分享未确认：0-区别目前 正常：1-否则未接收：9，null：未分享在描述
			public String deviceModel;//设备类型
			public int encryptMode;//设备默认的内容加密模式, 取值: 1字符串异或，2数组异或，3sdk加解密
			public String ability;//云控接口获取的Ability
			public String ownerNickname;//拥有者昵称
			public String ownerUserIcon;//拥有者图标
			public String ownerUsername;//拥有者用户名
			public int paasFlag;//0-nepaas设备，1-clpaas设备
			public String dms;//设备的数据中心
			/**
			 * Starts empty, so a device without channels yields an empty list rather than null.
			 */
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();//设备通道
	    }

		public List<DevicesElement> devices = new ArrayList<DevicesElement>();

	}

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;


        /**
         * Binds the text of j. Malformed or mistyped JSON is caught as JsonParseException, and
         * data is left null.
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
