/*
 * Fetches a list of shared-authorization devices: the request carries no real parameters, build
 * sends civil.device.GetBeSharedAuthDeviceList with that near-empty body, and the Response parses
 * a list of devices, each with owner details, status fields and its own list of channels.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *     设备授权查询（分享人）
 */
public class GetBeSharedAuthDeviceList extends CivilApiRequest {
    public GetBeSharedAuthDeviceList.RequestData data = new GetBeSharedAuthDeviceList.RequestData();
    /**
     * The request's only field is a primitive int, which Gson always writes, so the body is
     * {"_nouse":0} unless a caller sets another value.
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.device.GetBeSharedAuthDeviceList", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public  static class RequestData {
        
                /**
                 * An int, not a String, so it can never be null and is never omitted from the
                 * JSON.
                 */
                public int _nouse;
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
        
                /**
                 * Starts as an empty list and keeps it when the reply has no devices key.
                 */
                public List<DevicesElement> devices = new ArrayList<>();
            
        public static class DevicesElement {
        
                public String deviceId;
            
                /**
                 * status, shareState, paasFlag and encryptMode arrive as plain ints whose codes
                 * this class does not interpret; each is 0 when missing.
                 */
                public int status;
            
                public String deviceUsername;
            
                public String devicePassword;
            
                public String name;
            
                public String deviceCatalog;
            
                public String deviceModel;
            
                public String brand;
            
                public String ability;
            
                public String baseline;
            
                public String version;
            
                public boolean canBeUpgrade;
            
                public String ownerUsername;
            
                public String ownerNickname;
            
                public String ownerUserIcon;
            
                /**
                 * Booleans such as online and canBeUpgrade read false when the reply leaves them
                 * out.
                 */
                public boolean online;
            
                public int shareState;
            
                public int channelNum;
            
                public int paasFlag;
            
                public int encryptMode;
            
                /**
                 * Each device carries its own channel list, empty when the reply has no channels
                 * key for that device.
                 */
                public List<ChannelsElement> channels = new ArrayList<>();
            
        public static class ChannelsElement {
        
                /**
                 * channelId is an int here, while the request classes in this package send channel
                 * ids as strings, so code that passes one to the other has to convert it.
                 */
                public int channelId;
            
                public int remindStatus;
            
                public String channelName;
            
                public String channelPicUrl;
            
                public String channelAbility;
            
                public int csStatus;
            
                public boolean channelOnline;
            
                public int csType;
            
                public int sdcardState;
            
                public String functions;
            }
}

}
}
