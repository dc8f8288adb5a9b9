/*
 * Sends "civil.device.SetDeviceSnap" for a device channel together with an encrypt string, and
 * reads a url back from the reply. build serializes data when called. Response.parseData maps the
 * reply's fields by name onto ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetDeviceSnap extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetDeviceSnap", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetDeviceSnap.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // On a JsonParseException, data stays null and the trace is printed.
        this.data = gson.fromJson(jsonData.toString(), SetDeviceSnap.ResponseData.class);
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
     * Stays null when the reply has no "url" key. When parsing failed, data itself is null, so
     * callers check both.
     */
    public String url;
  }
  
  public static class RequestData
  {
    public String channelId;
    public String deviceId;
    /**
     * All three request fields are strings; Gson drops any that are null from the payload.
     */
    public String encrypt;
  }
}
