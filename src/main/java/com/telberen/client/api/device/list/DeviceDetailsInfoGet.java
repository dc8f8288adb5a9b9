/*
 * Sends a device-details query for a list of device ids and maps the reply onto nested objects
 * with public fields. A caller fills data.deviceIds and then calls build(). build() turns data
 * into JSON with Gson and passes it to the inherited buildSaasApi, together with the operation
 * name and a fixed numeric string, and returns that call's boolean. createResponse() returns a new
 * Response whose parseData() converts the reply body into a ResponseData tree: devices, their AP
 * entries and channels, and nested wifi, signal and electric state objects. data must be filled
 * before build(), because build() reads it only at that moment.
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

public class DeviceDetailsInfoGet extends SaasApiRequest {

    /**
     * Created with each request and read by build(); callers set its fields directly before
     * building.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // A new Gson with default settings is used on each call, so null String fields are left
        // out of the JSON while lists and primitives are always written.
        Gson gson = new Gson();
        // The JSON is fixed at this point. With deviceIds holding "a" and "b" the source is
        // {"deviceIds":["a","b"]}, and with nothing added it is {"deviceIds":[]}. Changes to data
        // after build() do not reach this string.
        String source = gson.toJson(this.data);
        // The operation name repeats the package tail and the class name, and the third argument
        // is a fixed string. build() returns exactly the boolean that buildSaasApi gives back.
        return buildSaasApi("device.list.DeviceDetailsInfoGet", source, "1514240");
    }

    @Override
    public TelberenResponse createResponse() {
        // Returns a fresh Response on each call, so no parsed data is shared between calls; its
        // data stays null until parseData() fills it.
        return new Response();
    }

    /**
     * Gson fills this by field name: each public field matches a JSON key of the same name, and
     * keys with no matching field are ignored. Keys missing from the reply leave the initializer's
     * value in place.
     */
    public static class ResponseData {

        /**
         * Starts as an empty list, so a reply without a deviceList key gives an empty list rather
         * than null. An explicit "deviceList": null in the reply still sets it to null.
         */
        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        /**
         * Gson builds each element through the implicit no-argument constructor, so these
         * initializers always run. A device whose JSON lacks wifiState still has a non-null
         * WifiState with null fields.
         */
        public static class DeviceListElement {

            /**
             * String fields accept JSON strings, numbers and booleans, so a reply value of 1
             * arrives as "1" and true as "true". A JSON object or array in a String field makes
             * Gson throw and fails the whole parse.
             */
            public String deviceId = null;
            public String name = null;
            public String salt = null;
            public String imei = null;
            public String mac = null;
            public String ability = null;
            public String channelNum = null;
            /**
             * Gson keeps the JSON array order, and an empty array or a missing key both give an
             * empty list.
             */
            public List<DeviceDetailsInfoGet.ResponseData.DeviceListElement.AplistElement> aplist = new ArrayList<>();
            public List<DeviceDetailsInfoGet.ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<>();
            public String accessType = null;
            public String deviceIp = null;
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
             * The type here resolves to DeviceListElement.WifiState, not
             * ChannelsElement.WifiState. The two have the same fields but are separate classes, so
             * one cannot be assigned to the other.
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
             * Each entry is parsed as a Long: a JSON number such as 30 or the string "30" gives
             * 30L. A fractional value like 1.5 makes Gson throw, so the whole parse fails and
             * Response.data is not assigned.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            public String shareStatus = null;
            public String shareToOthers = null;
            public String shareFunctions = null;
            public String shareRemark = null;
            public String sceneMode = null;

            public static class AplistElement {

                /**
                 * new ApState() resolves to AplistElement.ApState, so every AP entry has a state
                 * object unless the reply sends apState as an explicit null.
                 */
                public DeviceDetailsInfoGet.ResponseData.DeviceListElement.AplistElement.ApState apState = new ApState();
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

                /**
                 * Inside ChannelsElement, the name ElectricState means the nested
                 * ChannelsElement.ElectricState and shadows DeviceListElement.ElectricState. A
                 * channel's state and the device's state are therefore distinct types with
                 * identical fields.
                 */
                public DeviceDetailsInfoGet.ResponseData.DeviceListElement.ChannelsElement.ElectricState electricState = new ElectricState();
                public String channelId = null;
                public String channelCode = null;
                public String channelName = null;
                public String remindStatus = null;
                public String cameraStatus = null;
                public String status = null;
                public String lastOffLineTime = null;
                public String ability = null;
                public String canBeUpgrade = null;
                public String picUrl = null;
                public String picType = null;
                public String storageStrategyStatus = null;
                public String storageStrategyExpireTime = null;
                public String shareFunctions = null;
                public String shareRemark = null;
                public String shareStatus = null;
                public String shareToOthers = null;
                /**
                 * As with electricState, this is ChannelsElement.WifiState, which is separate from
                 * the device-level WifiState.
                 */
                public DeviceDetailsInfoGet.ResponseData.DeviceListElement.ChannelsElement.WifiState wifiState = new WifiState();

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

            public static class WifiState {

                public String ssId = null;
                public String intensity = null;
                public String linkEnable = null;
                public String sigStrength = null;

            }

            public static class NetworkSignal {

                public String type = null;
                public String intensity = null;
                public String sigStrength = null;

            }

            public static class ElectricState {

                public String type = null;
                public String electric = null;
                public String alkElec = null;
                public String litElec = null;

            }
        }

    }

    public static class RequestData {

        /**
         * Gson writes the ids in the order they were added, including any duplicates.
         */
        public List<String> deviceIds = new ArrayList<>();

        public RequestData() {}

    }

    public static class Response extends SaasApiResponse {

        /**
         * Has no initializer, so it is null until parseData() succeeds. After a parse failure it
         * keeps whatever value it had before.
         */
        public DeviceDetailsInfoGet.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // body.toString() renders the org.json object back to JSON text for Gson. The
                // whole body maps to ResponseData, so the device array must sit under a top-level
                // deviceList key of body itself.
                this.data = gson.fromJson(body.toString(), DeviceDetailsInfoGet.ResponseData.class);
            } catch (JsonParseException e) {
                // JsonParseException also covers Gson's JsonSyntaxException, so a type mismatch is
                // printed here and not rethrown. Callers see it only as data left as it was, which
                // is null on a fresh Response.
                e.printStackTrace();
            }
        }
    }
}
