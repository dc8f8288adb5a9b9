/*
 * Queries details for one device id and binds the reply to a tree of public-field objects. A
 * caller sets data.deviceId and calls build(). build() serializes data with Gson, passes the JSON
 * with the operation name and a fixed numeric string to the inherited buildSaasApi, and returns
 * its boolean. createResponse() gives a new Response whose parseData() maps the reply body onto
 * ResponseData. The reply is still a deviceList array of elements with AP entries, channels and
 * wifi, signal and electric state. The request field is read only when build() runs, so it must be
 * set first.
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

public class DeviceDetailsInfoGetByDeviceId extends SaasApiRequest {

    /**
     * Owned by this request and read by build(); its single deviceId field is the only request
     * input.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Default Gson settings drop null fields, so an unset deviceId gives the source {} and a
        // deviceId of "abc" gives {"deviceId":"abc"}.
        Gson gson = new Gson();
        String source = gson.toJson(this.data);
        // build() adds nothing beyond serialization; its result is exactly the boolean
        // buildSaasApi returns for this operation name, body and numeric string.
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceId", source, "1451006");
    }

    @Override
    public TelberenResponse createResponse() {
        // A new Response is created on each call, with data null until its parseData() runs.
        return new Response();
    }

    public static class ResponseData {

        /**
         * Even for one requested id the reply is bound as a list. It starts empty, so a body
         * without a deviceList key gives zero devices rather than null.
         */
        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        /**
         * Fields map to JSON keys with identical names, and Gson skips reply keys that have no
         * field. Keys the reply omits leave the initializer values: null Strings, empty lists and
         * fresh nested objects.
         */
        public static class DeviceListElement {

            /**
             * Like every String field here, it takes a JSON string, number or boolean as text, so
             * 12345 arrives as "12345". An object or array in its place fails the whole parse.
             */
            public String deviceId = null;
            public String name = null;
            public String imei = null;
            public String salt = null;
            public String wifiTransferMode = null;
            public String wifiConfigMode = null;
            public String ability = null;
            public String channelNum = null;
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
            public String encryptMode = null;
            public String tlsEnable = null;
            public String tlsPrivatePort = null;
            public String rtspPort = null;
            public String streamEntryAddr = null;
            public String lockState = null;
            /**
             * Channel entries keep the reply's order; an empty or missing array gives an empty
             * list.
             */
            public List<DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<>();
            public String networkAccessType = null;
            public String devicePassword = null;
            public String deviceUsername = null;
            /**
             * Entries must be whole numbers that fit in a long: 7 or "7" becomes 7L. A value of
             * 7.5 makes Gson raise JsonSyntaxException, and parseData() then assigns nothing.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            public List<DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement> aplist = new ArrayList<>();
            /**
             * WifiState here is DeviceListElement.WifiState, declared at the end of this class,
             * not the class of the same name nested in ChannelsElement. A member class name
             * resolves to the innermost enclosing declaration.
             */
            public WifiState wifiState = new WifiState();
            public NetworkSignal networkSignal = new NetworkSignal();
            public ElectricState electricState = new ElectricState();
            public String shareStatus = null;
            public String shareToOthers = null;
            public String shareFunctions = null;
            public String shareRemark = null;
            public String sceneMode = null;

            public static class AplistElement {

                /**
                 * Initialized with AplistElement.ApState, so each AP entry has a state object even
                 * when the reply omits apState; only an explicit null leaves it null.
                 */
                public DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.AplistElement.ApState apState = new ApState();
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
                public String shareStatus = null;
                public String shareToOthers = null;
                public String shareFunctions = null;

                public static class ApState {

                    public String electric = null;
                    public String doormagnetic = null;
                    public String sigIntensity = null;

                }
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
                 * Names ChannelsElement.ElectricState explicitly. The device-level ElectricState
                 * has the same four fields but is a different class, so values cannot be assigned
                 * across the two levels.
                 */
                public DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement.ElectricState electricState = new ElectricState();
                public String picUrl = null;
                public String picType = null;
                public String storageStrategyStatus = null;
                public String storageStrategyExpireTime = null;
                public String shareStatus = null;
                public String shareToOthers = null;
                public String shareFunctions = null;
                public String shareRemark = null;
                public DeviceDetailsInfoGetByDeviceId.ResponseData.DeviceListElement.ChannelsElement.WifiState wifiState = new WifiState();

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
        }

    }

    public static class RequestData {

        /**
         * Left null unless set; in that case Gson omits it and the request body is an empty
         * object.
         */
        public String deviceId = null;

        public RequestData() {}

    }

    public static class Response extends SaasApiResponse {

        /**
         * Null until parseData() assigns it, and unchanged if parsing throws.
         */
        public DeviceDetailsInfoGetByDeviceId.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // The org.json body is turned back into text and parsed as a whole into
                // ResponseData, so deviceList must be a top-level key of body.
                this.data = gson.fromJson(body.toString(), DeviceDetailsInfoGetByDeviceId.ResponseData.class);
            } catch (JsonParseException e) {
                // Catches Gson's syntax and type errors, prints them and returns normally. A
                // caller can tell only because data is still null on a new Response.
                e.printStackTrace();
            }
        }
    }
}
