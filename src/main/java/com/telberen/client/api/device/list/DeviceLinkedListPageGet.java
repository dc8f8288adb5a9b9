/*
 * Requests device ids with their channel ids using limit, offset, type and sortType, and binds the
 * reply to a list of deviceId and channelId entries. build() serializes data with Gson for the
 * inherited buildSaasApi and returns its boolean. createResponse() supplies the Response whose
 * parseData() fills data.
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

public class DeviceLinkedListPageGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The three ints are always written and type only when set, so limit 20 and offset 40 give
        // {"limit":20,"offset":40,"sortType":0}.
        String source = gson.toJson(this.data);
        return buildSaasApi("device.list.DeviceLinkedListPageGet", source, "1307613");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public List<ResponseData.DeviceListElement> deviceList = new ArrayList<>();

        public ResponseData() {}

        public static class DeviceListElement {

            public String deviceId = null;
            public List<DeviceLinkedListPageGet.ResponseData.DeviceListElement.ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {

                public String channelId = null;

            }
        }

    }

    public static class RequestData {

        public int limit = 0;
        public int offset = 0;
        public String type = null;
        public int sortType = 0;

        public RequestData() {}

    }

    public static class Response extends SaasApiResponse {

        public DeviceLinkedListPageGet.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // An unparsable body is printed and leaves data null, while a body without
                // deviceList gives an empty list.
                this.data = gson.fromJson(body.toString(), DeviceLinkedListPageGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
