/*
 * Requests the panorama picture URL for one camera. The caller sets data.deviceId and then calls
 * build(), which serializes data with Gson and passes it to buildSaasApi under the name
 * device.pano.GetPanoPictureUrl. The reply goes to the Response from createResponse(), whose
 * parseData() maps the JSON onto ResponseData.url.
 */
package com.telberen.client.api.device.pano;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取摄像机的全景图Url
 */
public class GetPanoPictureUrl extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    public GetPanoPictureUrl() {
    }

    public boolean build(){
        Gson gson = new Gson();
        // Gson leaves out null fields, so an unset deviceId is sent as {}. Set it before build(),
        // because later changes are not in the JSON text already passed on.
        return buildSaasApi("device.pano.GetPanoPictureUrl", gson.toJson(data), "773331");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String url;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                // A parse failure is only printed, and data keeps its prior value, which is null
                // on a fresh Response.
                ex.printStackTrace();
            }
        }
    }
}
