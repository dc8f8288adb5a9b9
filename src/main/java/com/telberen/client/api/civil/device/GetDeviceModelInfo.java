/*
 * Calls civil.device.GetDeviceModelInfo for one deviceModel and parses its descriptive data: name,
 * brand, catalog, type, logo and Wi-Fi setup modes. It also reads lists of FAQ and description
 * entries with captions and picture URLs. Request and reply go through Gson as in the other
 * request classes.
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

public class GetDeviceModelInfo extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public static class FaqsElement {
            public String caption;
            public String furtherHelp;
            public String picUrl;

        }

        public static class MoreDescElement {
            public String caption;
            public String picUrl;

        }

        /**
         * wifiConfigMode, faqs and moreDesc begin as empty lists, so a reply lacking those keys
         * gives empty lists, not null.
         */
        public List<String> wifiConfigMode = new ArrayList<>();
        public String modelName;
        public String brand;
        public String wifiTransferMode;
        public List<FaqsElement> faqs = new ArrayList<>();
        public List<MoreDescElement> moreDesc = new ArrayList<>();
        public String logoUrl;
        /**
         * type is the only int in the reply, and an absent key leaves it at 0.
         */
        public int type;
        public String deviceCatalog;

    }

    public static class RequestData {
        public String deviceModel;
    }

    /**
     * Until deviceModel is set, the request body is {}.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceModelInfo", gson.toJson(data));
    }

}
