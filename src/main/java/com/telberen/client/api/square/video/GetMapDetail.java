/*
 * Lists shared devices inside a map rectangle given by its lower-left and upper-right corners,
 * plus an access key. build() serializes the corner strings into the request. parseData turns the
 * reply into a device count and a list of device entries, each with a channel name, cover picture,
 * position and share id.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMapDetail extends SaasApiRequest {
    public static class RequestData {
        /**
         * Corners go out as strings, while each returned device position is a double.
         */
        public String leftBottomLongitude;
        public String leftBottomLatitude;
        public String rightTopLongitude;
        public String rightTopLatitude;
        public String accessKey;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetMapDetail", gson.toJson(data), "1314415");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int deviceTotalCount;

        public static class DevicesElement {
            public String channelName;
            public String coverPicUrl;
            public double latitude;
            public double longitude;
            /**
             * shareVideoId is a String here but a long in the comment, play, detail and report
             * requests, so it must be converted before it is passed on.
             */
            public String shareVideoId;
        }

        public List<DevicesElement> devices = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
