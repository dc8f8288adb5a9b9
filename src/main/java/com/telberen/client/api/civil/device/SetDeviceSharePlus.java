/*
 * Same shape as SetDeviceShare, sent to "civil.device.SetDeviceSharePlus". The difference is that
 * each share entry names its account by userId instead of username. build serializes the current
 * data with Gson, and createResponse's Response parses the reply into ResponseData.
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

public class SetDeviceSharePlus extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetDeviceSharePlus", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetDeviceSharePlus.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // The parse is guarded: a JsonParseException is printed and data is left null rather than
        // partly filled.
        this.data = gson.fromJson(jsonData.toString(), SetDeviceSharePlus.ResponseData.class);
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
    public String channelId;
    public String deviceId;
    /**
     * An empty list is written as []. Two added entries give a two-element array in insertion
     * order.
     */
    public List<SetDeviceSharePlus.RequestData.ShareInfosElement> shareInfos = new ArrayList();
    
    public static class ShareInfosElement
    {
      public long activeTime;
      public String functions;
      public int operation;
      /**
       * Gson writes the key exactly as "userId", so renaming this field changes the JSON the
       * server receives.
       */
      public String userId;
    }
  }
}
