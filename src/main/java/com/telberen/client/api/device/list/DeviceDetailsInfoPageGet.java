/*
 * Sends bindId, limit, needApInfo and type values and binds the reply to a tree of public-field
 * objects. build() serializes data with Gson, where the two numeric fields are always written and
 * the two String fields only when set. It passes the JSON, the operation name and a fixed numeric
 * string to the inherited buildSaasApi and returns its boolean. createResponse() gives a new
 * Response whose parseData() maps the reply onto ResponseData. The reply holds devices that also
 * carry a long bindId, with AP entries, channels and nested state objects. Fields on data must be
 * set before build() reads them.
 */
package com.telberen.client.api.device.list;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceDetailsInfoPageGet extends SaasApiRequest {

    /**
     * Read once by each build() call; set its fields directly before building.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // With defaults the source is {"bindId":0,"limit":0}. Setting limit to 20 and type to "t"
        // gives {"bindId":0,"limit":20,"type":"t"}. needApInfo appears only once it is non-null.
        Gson gson = new Gson();
        String source = gson.toJson(this.data);
        // The returned boolean is whatever buildSaasApi reports for this operation name, body and
        // fixed numeric string.
        return buildSaasApi("device.list.DeviceDetailsInfoPageGet", source, "1575688");
    }

    @Override
    public TelberenResponse createResponse() {
        // Each call gives a fresh Response whose data is null until parseData() runs.
        return new Response();
    }

    public static class ResponseData {

        /**
         * Starts empty, so a reply lacking deviceList gives zero devices instead of null.
         */
        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        /**
         * Built by Gson through the implicit no-argument constructor, so keys absent from the
         * reply keep the null Strings, empty lists and fresh nested objects set here.
         */
        public static class DeviceListElement {

            public String deviceId = null;
            /**
             * A primitive long, so a missing key or an explicit null leaves 0. A numeric string
             * such as "42" is read as 42, but a value outside the long range or with a fraction
             * fails the whole parse.
             */
            public long bindId = 0;
            public String name = null;
            public String salt = null;
            public String imei = null;
            public String ability = null;
            public String channelNum = null;
            /**
             * AP entries keep the reply's order, and each gets its own AplistElement.ApState from
             * its initializer.
             */
            public List<DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.AplistElement> aplist = new ArrayList<>();
            public List<DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<>();
            public String accessType = null;
            public String port = null;
            public String privateMediaPort = null;
            public String httpPort = null;
            public String status = null;
            public String version = null;
            public String lastOffLineTime = null;
            public String canBeUpgrade = null;
            public String alarmOutChannels = null;
            public String alarmInChannels = null;
            public String sdcardStatus = null;
            public String lockStateObject = null;
            public String catalog = null;
            public String brand = null;
            public String deviceModel = null;
            public String deviceModelName = null;
            /**
             * Resolves to DeviceListElement.WifiState, not the same-named class inside
             * ChannelsElement; the two are not assignable to each other.
             */
            public WifiState wifiState = new WifiState();
            public String encryptMode = null;
            public NetworkSignal networkSignal = new NetworkSignal();
            public ElectricState electricState = new ElectricState();
            public String tlsEnable = null;
            public String tlsPrivatePort = null;
            public String rtspPort = null;
            public String streamEntryAddr = null;
            public String lockState = null;
            public String networkAccessType = null;
            public String devicePassword = null;
            public String deviceUsername = null;
            /**
             * Each entry must be a whole number in long range; a JSON value such as 3.5 makes Gson
             * throw and parseData() assigns nothing.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            public String shareStatus = null;
            public String shareToOthers = null;
            public String shareFunctions = null;
            public String shareRemark = null;
            public String sceneMode = null;

            public static class AplistElement {

                public DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.AplistElement.ApState apState = new ApState();
                public String apModel = null;
                public String apType = null;
                public String ioType = null;
                public String apId = null;
                public String apName = null;
                public String apVersion = null;
                public String apStatus = null;
                public String apEnable = null;
                public String canBeUpgrade = null;
                public String apModelName = null;
                public String apCapacity = null;
                public String shareToOthers = null;
                public String shareStatus = null;
                public String shareFunctions = null;

                public static class ApState {

                    public String electric = null;
                    public String doormagnetic = null;
                    public String sigIntensity = null;

                }
            }

            public static class ElectricState {

                public String type = null;
                public String electric = null;
                public String alkElec = null;
                public String litElec = null;

            }

            public static class NetworkSignal {

                public String type = null;
                public String intensity = null;
                public String sigStrength = null;

            }

            public static class WifiState {

                public String ssId = null;
                public String intensity = null;
                public String linkEnable = null;
                public String sigStrength = null;

            }

            public static class ChannelsElement {

                public String channelId = null;
                public String channelCode = null;
                public String channelName = null;
                public String remindStatus = null;
                public String cameraStatus = null;
                public String status = null;
                public String lastOffLineTime = null;
                public String ability = null;
                public String canBeUpgrade = null;
                /**
                 * Typed as ChannelsElement.ElectricState, a separate class from the device-level
                 * ElectricState with the same fields.
                 */
                public DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement.ElectricState electricState = new ElectricState();
                public String picUrl = null;
                public String picType = null;
                public String storageStrategyStatus = null;
                public String storageStrategyExpireTime = null;
                public String shareStatus = null;
                public String shareToOthers = null;
                public String shareFunctions = null;
                public String shareRemark = null;
                public DeviceDetailsInfoPageGet.ResponseData.DeviceListElement.ChannelsElement.WifiState wifiState = new WifiState();

                public static class ElectricState {

                    public String type = null;
                    public String electric = null;
                    public String alkElec = null;
                    public String litElec = null;

                }

                public static class WifiState {

                    public String ssId = null;
                    public String intensity = null;
                    public String linkEnable = null;
                    public String sigStrength = null;

                }
            }
        }

    }

    public static class RequestData {

        /**
         * A primitive, so it is sent as 0 when never set. The response elements carry a bindId of
         * the same long type.
         */
        public long bindId = 0;
        /**
         * Always written, as 0 by default, since build() sends the value exactly as set.
         */
        public int limit = 0;
        /**
         * needApInfo and type are null by default, and Gson leaves null fields out of the JSON
         * instead of sending null.
         */
        public String needApInfo = null;
        public String type = null;

        public RequestData() {}

    }

    public static class Response extends SaasApiResponse {

        /**
         * Null until parseData() assigns it, and unchanged if parsing throws.
         */
        public DeviceDetailsInfoPageGet.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // The whole org.json body is re-rendered as text and bound to ResponseData, so
                // deviceList must be a top-level key of body.
                this.data = gson.fromJson(body.toString(), DeviceDetailsInfoPageGet.ResponseData.class);
            } catch (JsonParseException e) {
                // Covers Gson's JsonSyntaxException too. The trace is printed, data is not
                // assigned and the method returns normally.
                e.printStackTrace();
            }
        }
    }
}
