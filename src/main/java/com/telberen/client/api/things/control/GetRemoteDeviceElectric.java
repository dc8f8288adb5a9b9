/*
 * Requests things.control.GetRemoteDeviceElectric for a device and a list of channel numbers. It
 * parses the reply into electric readings, each tagged with its own channelId, so callers can
 * match readings to channels without relying on their order.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRemoteDeviceElectric extends SaasApiRequest {


    public static class ResponseData {
        /**
         * The empty default remains only if the reply lacks an electricitys key; an explicit JSON
         * null sets the list to null.
         */
        public List<ElectricitysElement> electricitys = new ArrayList<ElectricitysElement>();

        public static class ElectricitysElement {
            public String type;
            public int channelId;
            public int electric;
            public int alkElec;
            public int litElec;

        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        /**
         * Integers are serialized as JSON numbers. For example, adding 1 and 2 sends
         * "channels":[1,2]; left empty, the list sends [].
         */
        public List<Integer> channels = new ArrayList<Integer>();
        public String deviceId;
    }

    public RequestData data = new RequestData();

    public GetRemoteDeviceElectric () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetRemoteDeviceElectric", g.toJson(this.data), "1122919");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetRemoteDeviceElectric.Response();
    }
}
