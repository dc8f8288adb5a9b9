/*
 * Reads zoom-focus values through things.control.GetZoomFocus for a device and a list of channel
 * ids. It parses back pairs of channelId and zoomFocus.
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

public class GetZoomFocus extends SaasApiRequest {


    public static class ResponseData {
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public int channelId;
            /**
             * A double, so both whole and fractional JSON numbers parse; for example, 3 becomes
             * 3.0.
             */
            public double zoomFocus;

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
         * Serialized as a JSON array of numbers; an empty list sends [].
         */
        public List<Integer> channels = new ArrayList<Integer>();
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public GetZoomFocus () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetZoomFocus", g.toJson(this.data), "853846");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetZoomFocus.Response();
    }
}
