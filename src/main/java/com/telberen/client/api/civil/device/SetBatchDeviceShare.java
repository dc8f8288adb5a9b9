/*
 * Applies one share setting to many device/channel pairs in a single
 * "civil.device.SetBatchDeviceShare" call. The devices list holds the pairs, while activeTime,
 * functions, operation and username are given once for the whole batch. build serializes data when
 * called, and the paired Response parses the reply into ResponseData.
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

public class SetBatchDeviceShare extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetBatchDeviceShare", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetBatchDeviceShare.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // On a JsonParseException the trace is printed and data remains null, so callers must
        // check data before reading it.
        this.data = gson.fromJson(jsonData.toString(), SetBatchDeviceShare.ResponseData.class);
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
    /**
     * Written in insertion order as an array of objects with channelId and deviceId. An empty list
     * sends [].
     */
    public List<SetBatchDeviceShare.RequestData.DevicesElement> devices = new ArrayList();
    /**
     * activeTime and operation are primitives and are always sent, 0 when unset. functions and
     * username are dropped from the JSON while null.
     */
    public long activeTime;
    public String functions;
    public int operation;
    public String username;
    
    public static class DevicesElement
    {
      public String channelId;
      public String deviceId;
    }
  }
}
