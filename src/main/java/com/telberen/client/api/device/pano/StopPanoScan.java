/*
 * Stops a running panorama scan. It follows the same pattern as the other pano requests:
 * data.deviceId is serialized by build() under device.pano.StopPanoScan. The reply is parsed into
 * a ResponseData holding only _nouse.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 停止全景图扫描
 */
public class StopPanoScan extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    public StopPanoScan() {
    }

    public boolean build(){
        Gson gson = new Gson();
        // The third argument here matches the one in GetPanoScanProgress and PanoLocationToPtz.
        return buildSaasApi("device.pano.StopPanoScan", gson.toJson(data), "773091");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public StopPanoScan.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // Any keys in the reply other than _nouse are skipped by Gson.
                data = gson.fromJson( response.toString(), StopPanoScan.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
