/*
 * Uploads a device channel's cover picture through "civil.device.UploadDeviceCoverPicture". The
 * picture travels inside the JSON as the pictureData string alongside pictureType. The reply's
 * picUrl is read into ResponseData. build serializes data at call time, and the Response parses
 * the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UploadDeviceCoverPicture extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    // pictureData is embedded whole in this one string, with Gson escaping any characters that
    // JSON requires. Larger pictures therefore give proportionally longer payloads.
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.UploadDeviceCoverPicture", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public UploadDeviceCoverPicture.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A JsonParseException is printed and data stays null.
        this.data = gson.fromJson(jsonData.toString(), UploadDeviceCoverPicture.ResponseData.class);
      }
      catch (JsonParseException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  
  public static class ResponseData
  {
    /**
     * Null when the reply lacks "picUrl".
     */
    public String picUrl;
  }
  
  public static class RequestData
  {
    public String deviceId;
    public String channelId;
    public String pictureData;
    public String pictureType;
  }
}
