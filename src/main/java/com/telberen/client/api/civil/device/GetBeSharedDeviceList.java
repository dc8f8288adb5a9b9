/*
 * Calls the civil API method civil.device.GetBeSharedDeviceList and maps its reply onto typed
 * objects. A caller fills the public data field, and build() turns it into a JSON body with Gson.
 * The Response from createResponse() is later given the reply's data object in parseData and fills
 * ResponseData, a device list whose entries nest channel and AP lists. Gson's default naming is
 * used, so each Java field name is its JSON key and renaming a field changes the wire format.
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

public class GetBeSharedDeviceList extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // The org.json object is printed back to text and reparsed by Gson. Keys with no
                // matching field are ignored, and fields whose key is absent keep their initial
                // values, such as an empty channels list.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Any JsonParseException, including a JsonSyntaxException from a type mismatch, is
                // only printed, and data keeps its earlier value, which is null for a new
                // Response. A null dataJson instead throws NullPointerException, which this catch
                // does not handle.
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
                public int channelId;
                public String channelName;
                public int alarmStatus;
                public boolean channelOnline;
                public String channelAbility;
                public String channelPicUrl;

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

            public String ability;
            public String deviceId;
            public String baseline;
            public String deviceCatalog;
            public boolean canBeUpgrade;
            public String name;
            public String deviceModel;
            public String ownerUsername;
            public List<ChannelsElement> channels = new ArrayList<>();
            public String brand;
            public int paasFlag;
            public int status;
            public List<AplistElement> aplist = new ArrayList<>();
            public String version;
            public String logoUrl;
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
     * Gson omits null fields, so an untouched RequestData is sent as {"filter":[],"sortType":0}.
     * need appears only once it is set, while sortType is always sent.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetBeSharedDeviceList", gson.toJson(data));
    }

}
