/*
 * Writes a device's contact list to /device/contacts/config. The caller adds DetailsElement
 * entries to content.details, each holding a phone string and an index string. build serializes
 * data with Gson for buildSaasApi, and the reply parses into a ResponseData with no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SIMContactSet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class Content {
            /**
             * This class is separate from SIMContactGet's DetailsElement, though both have the
             * same two fields. Entries read there must be copied field by field to send them here.
             */
            public static class DetailsElement {
                public String phone;

                public String index;
            }

            /**
             * An empty list is sent as [], not omitted.
             */
            public List<DetailsElement> details = new ArrayList<DetailsElement>();
        }

        public final String url = "/device/contacts/config";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // An element with a null phone or index goes out without that key.
        return buildSaasApi("transfer.device.SIMContactSet", gson.toJson(data), "1075774");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
