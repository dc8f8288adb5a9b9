/*
 * Binds a device: callers fill data with the device id, a code, GPS coordinates and device
 * credentials, build sends them as civil.device.BindDevice, and createResponse returns the
 * Response that parses the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 *     绑定设备
 */
public class BindDevice extends CivilApiRequest {
    public BindDevice.RequestData data = new BindDevice.RequestData();
    /**
     * gpsInfo exists from construction, so it is always sent as a nested object; without
     * coordinates set it goes out as {"longitude":0.0,"latitude":0.0}, while null strings are
     * omitted.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.BindDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                public String deviceId;
              
                public String code;
        
                /**
                 * Pre-built so callers can assign longitude and latitude directly without creating
                 * the object first.
                 */
                public GpsInfo gpsInfo = new GpsInfo();

        public String deviceUsername;

        public String devicePassword;

        public String deviceKey;

        /**
         * Static nested class, so a GpsInfo can be built on its own and assigned to gpsInfo.
         */
        public static class GpsInfo {
        
                public double longitude;
            
                public double latitude;
            
        }
    }


    
    
    public  static  class Response extends CivilApiResponse {
        public ResponseData data;


        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(),  ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    public  static class ResponseData {
        
                public int _nouse;
            
    }

}
