/*
 * Converts a point on the panorama picture into a lens direction. Both the device id and the pixel
 * pair (panoX, panoY) go into the request JSON built by build() under
 * device.pano.PanoLocationToPtz. The reply is mapped onto a ResponseData that declares only
 * _nouse.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 将全景图上的点转换为3D镜头方向
 */
public class PanoLocationToPtz extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        /**
         * These are primitive ints, so Gson always writes them, as 0 when never assigned. An unset
         * point is therefore sent as (0, 0), not left out.
         */
        public int panoX;
        public int panoY;
    }

    public PanoLocationToPtz() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.pano.PanoLocationToPtz", gson.toJson(data), "773091");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Gson ignores any reply keys other than this one, so no direction values reach data.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public PanoLocationToPtz.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                data = gson.fromJson( response.toString(), PanoLocationToPtz.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
