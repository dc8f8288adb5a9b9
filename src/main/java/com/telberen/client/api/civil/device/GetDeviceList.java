/*
 * Calls civil.device.GetDeviceList and maps the reply into devices with nested channel and AP
 * lists. The request carries only a mode string and a filter list; build() serializes them with
 * Gson and hands the result to buildCivilApi. parseData later fills ResponseData from the reply's
 * data object. Sharing state is typed differently here than in the other device lists: beSharedTo,
 * beSharedFrom and channelBeSharedTo are booleans, and beShareToState and channelBeShareToState
 * are ints.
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

public class GetDeviceList extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // dataJson.toString() turns the org.json tree back into text so that Gson can bind
                // it. A null dataJson throws NullPointerException, which is not a
                // JsonParseException and so escapes the catch.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Mismatched value types end up here, such as a string where channelBeShareToState
                // expects an int. The trace is printed and data is not assigned.
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class DevicesElement {
            public static class ChannelsElement {
                public static class ContentEncrypt {
                    public String ruleVersion;
                    public String keyMode;
                    public String encryptMode;

                }

                public ContentEncrypt contentEncrypt = new ContentEncrypt();
                public String channelAbility;
                public int remindStatus;
                /**
                 * publicExpire and shareTime are longs, so values past the int range still parse.
                 */
                public long publicExpire;
                public int sdcardState;
                public String csExpireTime;
                public int alarmStatus;
                public long shareTime;
                public int channelId;
                public String channelPicUrl;
                public boolean channelOnline;
                public String channelName;
                public int csType;
                public int isCloseCamera;
                public int channelBeShareToState;
                public boolean channelBeSharedTo;
                public String publicToken;
                public String lastOffLineTime;
                public String functions;
                public int csStatus;

            }

            public static class AplistElement {
                public static class UpgradeInfo {
                    public String version;
                    public String description;
                    public String packageUrl;

                }

                public int ioType;
                public String apVersion;
                public String apCapacity;
                public String apId;
                public String apModel;
                public boolean canBeUpgrade;
                public String apName;
                public UpgradeInfo upgradeInfo = new UpgradeInfo();
                public int apEnable;
                public String apType;
                public int apStatus;

            }

            public String lastOffLineTime;
            public int shareState;
            public String ability;
            public String deviceId;
            public String baseline;
            public boolean online;
            public String brand;
            public String deviceCatalog;
            public boolean canBeUpgrade;
            public String deviceUsername;
            public String name;
            public String mac;
            public String updateTime;
            /**
             * channels and aplist start empty, so when the reply omits those keys they can be
             * iterated without a null check.
             */
            public List<ChannelsElement> channels = new ArrayList<>();
            public String deviceModel;
            public List<AplistElement> aplist = new ArrayList<>();
            public String ownerUserIcon;
            public String ownerNickname;
            public String panoUrl;
            public String devicePassword;
            public String ownerId;
            public boolean beSharedTo;
            public String ownerUsername;
            public boolean beSharedFrom;
            public int encryptMode;
            public String dms;
            public int paasFlag;
            public int status;
            public int beShareToState;
            public String version;
            public String logoUrl;
            public int channelNum;

        }

        public List<DevicesElement> devices = new ArrayList<>();
    }

    public static class RequestData {
        public String mode;
        public List<String> filter = new ArrayList<>();
    }

    /**
     * Gson omits the null mode, so an untouched request is sent as {"filter":[]}.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The boolean from buildCivilApi is returned as is. The JSON is a string taken from data
        // at this moment, so changes to data after build() do not reach it.
        return this.buildCivilApi("civil.device.GetDeviceList", gson.toJson(data));
    }

}
