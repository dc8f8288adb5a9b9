/*
 * Asks how far a camera's panorama scan has got. The caller sets data.deviceId and calls build(),
 * which sends the Gson JSON of data as device.pano.GetPanoScanProgress. The Response from
 * createResponse() then reads the reply into an int percent.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取全景图扫描进度
 */
public class GetPanoScanProgress extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    public GetPanoScanProgress() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.pano.GetPanoScanProgress", gson.toJson(data), "773091");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * This is 0 when the reply has no percent key, so a missing value looks the same as zero
         * progress.
         */
        public int percent;
    }

    public static class Response extends SaasApiResponse {
        public GetPanoScanProgress.ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // A percent that Gson cannot read as a number throws JsonSyntaxException, a
                // JsonParseException, which is caught below and leaves data unset.
                data = gson.fromJson( response.toString(), GetPanoScanProgress.ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
