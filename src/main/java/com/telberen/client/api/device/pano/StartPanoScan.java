/*
 * Starts a panorama scan on a camera. deviceId and secretKey go into the JSON that build() passes
 * to buildSaasApi as device.pano.StartPanoScan. Progress can then be polled with
 * GetPanoScanProgress and the scan ended with StopPanoScan.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 启动全景图扫描
 */
public class StartPanoScan extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
        /**
         * Like deviceId, this key is dropped from the JSON while it is null, not sent as an empty
         * string.
         */
        public String secretKey;
    }

    public StartPanoScan() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.pano.StartPanoScan", gson.toJson(data), "1351461");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * This int is read straight from the reply and is 0 when the key is absent.
         */
        public int isTCM;
    }

    public static class Response extends SaasApiResponse {
        public StartPanoScan.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                data = gson.fromJson( response.toString(), StartPanoScan.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                // On a parse failure data stays null, so check it before reading isTCM.
                ex.printStackTrace();
            }
        }
    }
}
