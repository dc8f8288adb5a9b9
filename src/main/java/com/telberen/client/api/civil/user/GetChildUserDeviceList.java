/*
 * Sends civil.user.GetChildUserDeviceList for one childUsername and parses a two-level reply:
 * devices, each holding a deviceId and its channels. Gson builds both levels through their no-arg
 * constructors, so neither list is null when its key is absent.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChildUserDeviceList extends CivilApiRequest
{

    static public class ResponseData {
        static public class DevicesElement {
            static public class ChannelsElement {
                public String channelId;
                public String channelName;
                /**
                 * Kept as a raw string; nothing here parses its contents.
                 */
                public String functions;
                public String thumbUrl;
            }

            public String deviceId;
            public List<ChannelsElement> channels;
            public DevicesElement() {
                // A device entry without a channels key still gets an empty list from this
                // constructor.
                this.channels = new ArrayList<>();
            }
        }

        public List<DevicesElement> devices;
        public ResponseData() {
            this.devices = new ArrayList<>();
        }
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A JsonParseException anywhere in the nested reply is printed and discards the
                // whole parse, so data stays null on a fresh Response.
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String childUsername;

    }

    public RequestData data;
    public GetChildUserDeviceList() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // childUsername "c" gives {"childUsername":"c"}; left null, the body is {}.
        return this.buildCivilApi("civil.user.GetChildUserDeviceList", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetChildUserDeviceList.Response();
    }
}
