/*
 * Sends one device id to "civil.device.TransferRecord" and reads account and time strings from the
 * reply. build takes the JSON from data at call time, and Response.parseData maps the reply onto
 * ResponseData by key name.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class TransferRecord extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.TransferRecord", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public TransferRecord.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A reply whose types do not fit raises a JsonParseException; the trace is printed and
        // data stays null.
        this.data = gson.fromJson(jsonData.toString(), TransferRecord.ResponseData.class);
      }
      catch (JsonParseException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  
  public static class ResponseData
  {
    public String account;
    /**
     * time is read as a plain string; it stays null if the reply has no "time" key.
     */
    public String time;
  }
  
  public static class RequestData
  {
    public String deviceId;
  }
}
