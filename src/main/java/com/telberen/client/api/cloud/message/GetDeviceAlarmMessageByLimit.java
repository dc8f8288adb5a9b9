/*
 * Queries alarms for several devices in one call through
 * cloud.message.GetDeviceAlarmMessageByLimit. Callers add one DeviceListElement per device to
 * data.deviceList. build() serializes the whole tree with Gson and passes it to buildSaasApi with
 * the method name and a fixed string. The Response from createResponse() parses the reply into
 * AlarmListElement entries, each splitting its alarms between chnAlarms and apAlarms groups.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceAlarmMessageByLimit extends SaasApiRequest
{
	public RequestData data=new RequestData();
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("cloud.message.GetDeviceAlarmMessageByLimit", gson.toJson(data), "1576783");
	}
	public TelberenResponse createResponse() {
		return new Response();
	}
	public static class RequestData {
		/**
		 * An empty list is serialized as "deviceList":[] rather than omitted, because the list
		 * object itself is not null.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
		public static class DeviceListElement {
			public String deviceId;
			public List<String> apIds;
			public List<String> channelIds;
			public String ifNoneMatch;
			/**
			 * The id lists start empty so callers can add to them directly. Left empty they are
			 * sent as [], while a null deviceId or ifNoneMatch is dropped from the JSON.
			 */
			public DeviceListElement() {
				apIds = new ArrayList<String>();
				channelIds = new ArrayList<String>();
			}
		}
		public RequestData() {
		}
	}
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		public void parseData(JSONObject privData) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(privData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		public List<AlarmListElement> alarmList = new ArrayList<AlarmListElement>();
		public static class AlarmListElement {
			public String deviceId;
			public String eTag;
			public List<ChnAlarmsElement> chnAlarms = new ArrayList<ChnAlarmsElement>();
			public static class ChnAlarmsElement {
				public String channelId;
				public String channelName;
				public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
				/**
				 * Distinct from ApAlarmsElement.AlarmsElement below. Gson picks the class from
				 * each list's declared element type, so the two alarm shapes never mix.
				 */
				public static class AlarmsElement {
					public String type;
					public String subType;
					public long alarmId;
					public String thumbUrl;
					public String title;
					public List<String> picUrl = new ArrayList<String>();
					public String remark;
					public String token;
					public String labelType;
					public List<DetectElement> detect = new ArrayList<DetectElement>();
					public static class DetectElement {
						public String type;
						public String result;
						public DetectElement() {
						}
					}
					public String time;
					public boolean hasLinkage;
					public String lrecordStopTime;
					public boolean isVeriFace;
					public String typeInt;
					public String alarmIdStr;
					public AlarmsElement() {
					}
				}
				public ChnAlarmsElement() {
				}
			}
			public List<ApAlarmsElement> apAlarms = new ArrayList<ApAlarmsElement>();
			public static class ApAlarmsElement {
				public String apId;
				public String apName;
				public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
				/**
				 * Has no explicit constructor and its fields have no initializers, so every field
				 * a reply omits stays null, false or 0.
				 */
				public static class AlarmsElement {
					public String time;
					public String type;
					public String subType;
					public String remark;
					public String title;
					public long alarmId;
					public boolean isStopSosAlarm;
					public boolean hasLinkage;
					public String serverTime;
				}
				public String apType;
				public ApAlarmsElement() {
				}
			}
			public AlarmListElement() {
			}
		}
		public ResponseData() {
		}
	}
}
