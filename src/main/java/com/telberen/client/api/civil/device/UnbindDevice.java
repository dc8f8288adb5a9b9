/*
 * Sends "civil.device.UnbindDevice" with a device id and a deleteCloudRecords flag, then parses
 * the reply through the nested Response. build serializes data at the moment it is called.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UnbindDevice extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.UnbindDevice", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public UnbindDevice.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A missing "_nouse" leaves it 0. On a JsonParseException, data remains null after the
        // trace is printed.
        this.data = gson.fromJson(jsonData.toString(), UnbindDevice.ResponseData.class);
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
    /**
     * A primitive, so it is always written, false unless set explicitly.
     */
    public boolean deleteCloudRecords;
  }
}
