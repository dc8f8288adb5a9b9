/*
 * Queries the cruise plans configured on a device's channels. The caller adds channel numbers to
 * data.content.channels, and build() serializes data with Gson and passes it to buildSaasApi. The
 * Response made by createResponse() maps the reply into ResponseData. Its nested channels,
 * cruisePlan, cruises and collection lists mirror the shape CruiseConfig sends.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CruiseQuery
        extends SaasApiRequest {
    public RequestData data;
         	public static class Response extends SaasApiResponse {
		@Override
		public void parseData(JSONObject jsonObject) {
	        Gson gson = new Gson();
	        try {
	            // On a JsonParseException the stack trace is printed and data keeps its earlier
	            // value, which is null for a fresh Response. Callers reading data after a
	            // malformed reply must check for null.
	            data = gson.fromJson(jsonObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
				}
		public ResponseData data;
                                                        	        }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
        public static class ResponseData {
		/**
		 * Gson creates ResponseData through its no-argument constructor, so if the reply has no
		 * channels key this list stays empty instead of null.
		 */
		public java.util.List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement> channels = new java.util.ArrayList<CruiseQuery.ResponseData.ChannelsElement>();
		public static class ChannelsElement {
		public java.util.List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement> cruisePlan = new java.util.ArrayList<CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement>();
		public int channelId;
		public static class CruisePlanElement {
		public java.util.List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CruisesElement> cruises = new java.util.ArrayList<CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CruisesElement>();
		public static class CruisesElement {
		public String beginTime;
		public String endTime;
		public String period;
	}
		public	String cruisePath;
		public java.util.List<com.telberen.client.api.transfer.media.CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CollectionElement> collection = new java.util.ArrayList<CruiseQuery.ResponseData.ChannelsElement.CruisePlanElement.CollectionElement>();
		public static class CollectionElement {
		public String name;
		public int stayTime;
	}
		public	String mode;
		public	String cruiseName;
	}
	}
	}
        public static class RequestData {
		public CruiseQuery.RequestData.Content content = new CruiseQuery.RequestData.Content();
		public static class Content {
		/**
		 * Channel ids are Integer values, so they serialize as JSON numbers, unlike
		 * PtzLocationGet, which sends ids as strings.
		 */
		public java.util.List<Integer> channels = new java.util.ArrayList<Integer>();
	}
/**
 * Serialized into the request body along with deviceId, because Gson includes final instance
 * fields.
 */
public final java.lang.String url ="/device/cruise/query";
	public String deviceId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.CruiseQuery", gson.toJson(data), "1135995");
    }
    
    public CruiseQuery()
    {
        data = new RequestData();
	}
}
