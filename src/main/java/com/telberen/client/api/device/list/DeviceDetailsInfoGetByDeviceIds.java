/*
 * Sends a list of device entries, each a deviceId with channelList and apList string lists, and
 * binds the reply to a tree of public-field objects. build() serializes data with Gson, hands the
 * JSON, the operation name and a fixed numeric string to the inherited buildSaasApi, and returns
 * its boolean. createResponse() gives a new Response whose parseData() maps the body onto
 * ResponseData: devices with AP entries, channels and wifi, signal and electric state. The request
 * and the response each declare their own DeviceListElement, so the two types with the same name
 * are not interchangeable. data must be filled before build() reads it.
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

public class DeviceDetailsInfoGetByDeviceIds extends SaasApiRequest {

    /**
     * Read by build() at call time; add RequestData.DeviceListElement entries to its deviceList
     * before building.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Default Gson writes lists even when they are empty and omits null Strings. One entry
        // with deviceId "d1" and nothing else serializes as
        // {"deviceList":[{"deviceId":"d1","channelList":[],"apList":[]}]}.
        Gson gson = new Gson();
        String source = gson.toJson(this.data);
        // Returns buildSaasApi's boolean for this operation name, JSON body and fixed numeric
        // string. An empty deviceList still produces a body, {"deviceList":[]}.
        return buildSaasApi("device.list.DeviceDetailsInfoGetByDeviceIds", source, "1514250");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        /**
         * Starts empty, so a reply with no deviceList key gives an empty list, while an explicit
         * null in the reply replaces it with null.
         */
        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        /**
         * This is ResponseData.DeviceListElement, distinct from RequestData.DeviceListElement
         * below. Reply keys with no matching field are ignored, and missing keys keep these
         * defaults.
         */
        public static class DeviceListElement {

            public String deviceId = null;
            public String name = null;
            public String salt = null;
            public String imei = null;
            /**
             * AP entries keep the reply's order, and each AplistElement gets its own ApState
             * instance from its initializer.
             */
            public List<DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.AplistElement> aplist = new ArrayList<>();
            public String ability = null;
            public String channelNum = null;
            public List<DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<>();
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
             * Resolves to the DeviceListElement.WifiState declared in this class. ChannelsElement
             * has a separate WifiState with the same fields.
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
             * Parsed entry by entry as Long. A value like 2.5 or "abc" throws, which aborts the
             * entire parse rather than skipping the bad entry.
             */
            public List<Long> cloudCapacity = new ArrayList<>();
            public String shareStatus = null;
            public String shareToOthers = null;
            public String shareFunctions = null;
            public String shareRemark = null;
            public String sceneMode = null;

            public static class AplistElement {

                public DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.AplistElement.ApState apState = new ApState();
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
                 * Typed as ChannelsElement.ElectricState, which is a different class from the
                 * device-level ElectricState even though their fields match.
                 */
                public DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement.ElectricState electricState = new ElectricState();
                public String picUrl = null;
                public String picType = null;
                public String storageStrategyStatus = null;
                public String storageStrategyExpireTime = null;
                public String shareStatus = null;
                public String shareToOthers = null;
                public String shareFunctions = null;
                public String shareRemark = null;
                public DeviceDetailsInfoGetByDeviceIds.ResponseData.DeviceListElement.ChannelsElement.WifiState wifiState = new WifiState();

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
         * Each entry becomes one JSON object in the deviceList array, in the order it was added.
         */
        public List<DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement> deviceList = new ArrayList<>();

        public RequestData() {}

        /**
         * Used only on the request side. A deviceId left null is dropped from its JSON object,
         * while channelList and apList are always written, as [] when empty.
         */
        public static class DeviceListElement {

            public String deviceId = null;
            public List<String> channelList = new ArrayList<>();
            public List<String> apList = new ArrayList<>();

            public DeviceListElement() {}

        }
    }

    public static class Response extends SaasApiResponse {

        /**
         * Stays null until parseData() completes without a Gson error.
         */
        public DeviceDetailsInfoGetByDeviceIds.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // Maps the entire body onto ResponseData. A String field that receives a JSON
                // number gets its text, but an object where a String is expected throws.
                this.data = gson.fromJson(body.toString(), DeviceDetailsInfoGetByDeviceIds.ResponseData.class);
            } catch (JsonParseException e) {
                // Gson errors stop here: the trace is printed, data is not assigned, and
                // parseData() returns normally.
                e.printStackTrace();
            }
        }
    }
}
