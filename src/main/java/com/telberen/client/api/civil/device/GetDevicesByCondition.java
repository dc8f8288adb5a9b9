/*
 * Sends a civil.device.GetDevicesByCondition call whose body is the Gson JSON of one search
 * string, and maps the reply into a list of devices, each holding its own list of channels. A
 * caller fills data and calls build. createResponse supplies the Response whose parseData fills
 * Response.data from the reply JSON.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevicesByCondition extends CivilApiRequest {

    /**
     * Request body. If deviceNameOrCode is left null, Gson's default toJson drops the key and
     * sends {}.
     */
    public static class RequestData {
        public String deviceNameOrCode;
    }
    public static class ResponseData {
        /**
         * Gson builds each element through its no-arg constructor, so keys missing from the reply
         * leave ints at 0, booleans false, and channels as the empty list from its initializer.
         */
        public static class DevicesElement {
            public static class ChannelsElement {
                public String channelAbility;
                public boolean channelBeSharedTo;
                public int channelId;
                public String channelName;
                public String channelPicUrl;
                public String functions;
                public int csStatus;
                public int sdcardState;
                public boolean channelOnline;
                public int alarmStatus;
                public int remindStatus;
                public String publicToken;
                /**
                 * publicExpire and shareTime are long, so values past 2147483647 still parse,
                 * while text such as "abc" here makes Gson throw JsonSyntaxException.
                 */
                public long publicExpire;
                public long shareTime;
            }
            public String name;
            public String deviceId;
            public boolean beSharedTo;
            public boolean beSharedFrom;
            public String deviceModel;
            public String version;
            public String baseline;
            public String logoUrl;
            public String deviceCatalog;
            public String ability;
            public int status;
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
            public String ownerNickname;
            public String ownerUsername;
            public String ownerUserIcon;
            public boolean online;
            public String dms;
            public boolean canBeUpgrade;
            public String panoUrl;
        }
        public List<DevicesElement> devices = new ArrayList<DevicesElement>();
    }
    public RequestData data = new RequestData();

    /**
     * The JSON string is produced here, so it reflects data as it stands when build is called. The
     * boolean is whatever buildCivilApi returns.
     */
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDevicesByCondition", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                // Turns the JSONObject back into text and lets Gson bind it by field name,
                // ignoring unknown keys. JsonParseException, which also covers JsonSyntaxException
                // from input such as "x" in an int field, is only printed, so data keeps its
                // previous value, which is null on a fresh Response.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
