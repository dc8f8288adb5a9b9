/*
 * Fetches a list of devices: build() serializes RequestData's id and count with Gson under
 * civil.p2p.GetP2PDeviceList, and the Response from createResponse() maps the reply into a list of
 * DevicesElement records.
 */
package com.telberen.client.api.civil.p2p;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetP2PDeviceList extends CivilApiRequest {
    public GetP2PDeviceList.RequestData data;

    public GetP2PDeviceList() {
        data = new GetP2PDeviceList.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.p2p.GetP2PDeviceList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetP2PDeviceList.Response();
    }

    public static class Response extends CivilApiResponse {
        public GetP2PDeviceList.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // A reply without a devices key leaves the empty list made by ResponseData's
                // initializer, since Gson builds ResponseData with its no-arg constructor; a
                // JsonParseException only prints the trace and leaves data unchanged.
                this.data = gson.fromJson(data.toString(), GetP2PDeviceList.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class DevicesElement {
            public long id;
            public String deviceCode;
            public String deviceName;
            public String username;
            public String password;
            public String localIP;
            /**
             * Ports are ints, so a port missing from the reply reads as 0.
             */
            public int localPort;
            public int httpPort;
            public int rtspPort;
            public String preferStreamReal;
            public String preferStreamPlayback;
        }

        public List<GetP2PDeviceList.ResponseData.DevicesElement> devices = new ArrayList<GetP2PDeviceList.ResponseData.DevicesElement>();
    }

    public static class RequestData {
        /**
         * Both are primitives, so Gson always sends them; an unset request goes out as
         * {"id":0,"count":0}.
         */
        public long id;
        public int count;
    }
}
