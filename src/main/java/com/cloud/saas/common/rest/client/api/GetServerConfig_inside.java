/*
 * Posts a type string to common.service.GetServerConfig and receives a list of services, each with
 * a type, host and port. build serializes data with Gson, and the inherited methods sign and send
 * the request. The Response from createResponse maps the reply's data object into ResponseData.
 */
package com.cloud.saas.common.rest.client.api;

import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.SaasApiRequest_inside;
import com.cloud.saas.common.rest.client.SaasApiResponse_inside;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerConfig_inside extends SaasApiRequest_inside {

    public static class Response extends SaasApiResponse_inside {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If the data object does not match ResponseData, the error is printed and data
                // remains null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public String type;
    }

    public static class ResponseData {
        public List<ServicesElement> services;

        /**
         * Gson calls this no-argument constructor, so a reply without "services" yields an empty
         * list instead of null, while a reply with "services" replaces the list.
         */
        public ResponseData() {
            services = new ArrayList<ServicesElement>();
        }

        public static class ServicesElement {
            public String type;
            public String host;
            /**
             * Stays 0 when the reply omits port, because a Java int field defaults to 0.
             */
            public int port;
        }
    }

    public RequestData data;

    public GetServerConfig_inside() {
        data = new RequestData();
    }

    // build request
    public boolean build() {
        Gson gson = new Gson();
        // With type left null, Gson writes {} and the body becomes {"data":{}}.
        return buildSaasApi("common.service.GetServerConfig", gson.toJson(data), "0");
    }

    @Override
    public TelberenResponse_inside createResponse() {
        return new Response();
    }

}
