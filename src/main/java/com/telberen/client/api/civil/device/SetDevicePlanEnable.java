/*
 * Sends a single device id as the whole payload of "civil.device.SetDevicePlanEnable" and parses
 * the reply through the nested Response. The JSON is taken from data at the moment build runs.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetDevicePlanEnable extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    // With deviceId still null, Gson omits it and the payload is {}.
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetDevicePlanEnable", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetDevicePlanEnable.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A missing "_nouse" key leaves it at 0. A parse failure leaves data null after printing
        // the trace.
        this.data = gson.fromJson(jsonData.toString(), SetDevicePlanEnable.ResponseData.class);
      }
      catch (JsonParseException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  
  public static class ResponseData
  {
    public int _nouse;
  }
  
  public static class RequestData
  {
    public String deviceId;
  }
}
