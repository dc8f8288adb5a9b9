/*
 * Fetches charge-service details for several devices in one call. The request holds a list with
 * one entry per device: id, channel, model and the charge types wanted. build() sends the whole
 * list as device.realTime.GetChargeServiceDetail. The reply comes back as a list keyed by device
 * and channel, and each entry nests a list of ChargeDetailElement records. All of the detail
 * fields stay strings, so no dates or states are parsed here.
 */
package com.telberen.client.api.device.realTime;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeServiceDetail extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * The list starts empty, so an untouched request serializes as {"deviceList":[]}, not as
         * {}. Add one DeviceListElement per device before build().
         */
        public List<DeviceListElement> deviceList = new ArrayList<GetChargeServiceDetail.RequestData.DeviceListElement>();

        public static class DeviceListElement {
            public String  deviceId;
            public String  channelId;
            public String  deviceModel;
            /**
             * This also defaults to an empty list, which Gson writes as [] when no charge types
             * are added.
             */
            public List<String> chargeTypes = new ArrayList<String>();
        }
    }

    public GetChargeServiceDetail() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.realTime.GetChargeServiceDetail", gson.toJson(data), "1357839");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-argument constructor, so the initializer runs
         * and a missing deviceList key leaves an empty list. An explicit JSON null, however, sets
         * the field to null.
         */
        public List<DeviceListElement> deviceList = new ArrayList<GetChargeServiceDetail.ResponseData.DeviceListElement>();

        public static class DeviceListElement {
            public String  deviceId;
            public String  channelId;
            public List<ChargeDetailElement> chargeDetail = new ArrayList<GetChargeServiceDetail.ResponseData.DeviceListElement.ChargeDetailElement>();

            public static class ChargeDetailElement {
                /**
                 * Every detail field is a String, so values such as invalidTime or strategyStatus
                 * are kept as the raw reply text and are not converted.
                 */
                public String  strategyStatus;
                public String  strategyType;
                public String  chargeId;
                public String  invalidTime;
                public String  chargeType;
                public String  chargeName;
                public String  chargeUrl;
                public String  picUrl;
                public String  chargeProfile;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // If parsing fails partway, data is not assigned at all, so no partial list is
                // left behind.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
