/*
 * Builds a request that sends cruise plans for a device's channels and reads back an
 * acknowledgement. The caller fills the nested lists under data.content.channels; build() turns
 * data into JSON with Gson and hands it to buildSaasApi. The framework then calls createResponse()
 * for a Response, and its parseData maps the reply into ResponseData. Since the constructor sets
 * data, build() can run right after construction, and it then sends empty lists.
 */
package com.telberen.client.api.transfer.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CruiseConfig
        extends SaasApiRequest {
    public RequestData data;
         	public static class Response extends SaasApiResponse {
		@Override
		public void parseData(JSONObject jsonObject) {
	        Gson gson = new Gson();
	        try {
	            // Re-serializes the org.json object to text so Gson can map it onto ResponseData.
	            // On a JsonParseException the trace is printed and data keeps its earlier value,
	            // which is null on a fresh Response.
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
		public	int _nouse;
	}
        public static class RequestData {
		public CruiseConfig.RequestData.Content content = new CruiseConfig.RequestData.Content();
		public static class Content {
		/**
		 * Starts empty, so a request built without adding channels sends an empty channels array
		 * instead of omitting the key.
		 */
		public java.util.List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement> channels = new java.util.ArrayList<CruiseConfig.RequestData.Content.ChannelsElement>();
		public static class ChannelsElement {
		public java.util.List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement> cruisePlan = new java.util.ArrayList<CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement>();
		public int channelId;
		public static class CruisePlanElement {
		public java.util.List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CruisesElement> cruises = new java.util.ArrayList<CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CruisesElement>();
		public static class CruisesElement {
		public String beginTime;
		public String endTime;
		public String period;
	}
		public	String cruisePath;
		public java.util.List<com.telberen.client.api.transfer.media.CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CollectionElement> collection = new java.util.ArrayList<CruiseConfig.RequestData.Content.ChannelsElement.CruisePlanElement.CollectionElement>();
		public static class CollectionElement {
		public String name;
		public int stayTime;
	}
		public	String mode;
		public	String cruiseName;
	}
	}
	}
/**
 * Gson writes final instance fields, so this path and deviceId go into the JSON body next to
 * content. A null deviceId is left out, because Gson skips nulls by default.
 */
public final java.lang.String url ="/device/cruise/config";
	public String deviceId;
                        		}
    
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.media.CruiseConfig", gson.toJson(data), "1135995");
    }
    
    public CruiseConfig()
    {
        data = new RequestData();
	}
}
