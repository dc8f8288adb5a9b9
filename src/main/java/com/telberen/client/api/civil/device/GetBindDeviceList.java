/*
 * Calls civil.device.GetBindDeviceList and turns the reply into a list of devices, each with
 * nested channel and AP entries. The caller sets data, and build() serializes it with Gson and
 * passes it to buildCivilApi. The Response from createResponse() binds the returned data object
 * with Gson in parseData. Devices and channels here also carry sharing fields (beSharedTo,
 * beShareToState, shareStatus) and the deviceUsername and devicePassword fields.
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

public class GetBindDeviceList extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // Keys in the reply must match these field names exactly, because Gson's default
                // naming is used. Unmatched keys are dropped without notice.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On failure only the trace is printed, and data keeps its earlier value, null for
                // a fresh Response. The caller gets no error from this method.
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

                /**
                 * Starts as an empty object, so a channel without a contentEncrypt key still has a
                 * non-null object whose fields are null.
                 */
                public ContentEncrypt contentEncrypt = new ContentEncrypt();
                public String channelName;
                public int csType;
                public int sdcardState;
                public String channelBeShareToState;
                public int channelId;
                public int alarmStatus;
                public boolean channelOnline;
                public String channelAbility;
                public String channelBeSharedTo;
                public int remindStatus;
                public String channelPicUrl;
                public boolean shareStatus;
                public int csStatus;

            }

            public static class AplistElement {
                public static class UpgradeInfo {
                    public String version;
                    public String description;
                    public String packageUrl;

                }

                public String apVersion;
                public String apId;
                public String apModel;
                public boolean canBeUpgrade;
                public UpgradeInfo upgradeInfo = new UpgradeInfo();
                public int ioType;
                public int apEnable;
                public String apName;
                public String apType;
                public int apStatus;

            }

            public String beShareToState;
            public String ability;
            public String deviceId;
            public String baseline;
            public boolean online;
            public String deviceCatalog;
            public boolean canBeUpgrade;
            public String name;
            public String beSharedTo;
            public List<ChannelsElement> channels = new ArrayList<>();
            public String deviceModel;
            public String devicePassword;
            public String deviceUsername;
            public String brand;
            public int paasFlag;
            public int status;
            public List<AplistElement> aplist = new ArrayList<>();
            public String version;
            public String logoUrl;
            /**
             * This is an int, while ContentEncrypt.encryptMode is a String, so the two are read
             * from differently typed JSON values.
             */
            public int encryptMode;
            public int channelNum;

        }

        public List<DevicesElement> devices = new ArrayList<>();
    }

    public static class RequestData {
        public String need;
        public List<String> filter = new ArrayList<>();
        public int sortType;
    }

    /**
     * An untouched request is sent as {"filter":[],"sortType":0}. need is left out because Gson
     * skips null fields.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetBindDeviceList", gson.toJson(data));
    }

}
