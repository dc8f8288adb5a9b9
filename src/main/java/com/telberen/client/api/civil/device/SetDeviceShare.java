/*
 * Sets sharing for one device channel through "civil.device.SetDeviceShare". Each
 * ShareInfosElement pairs a username with its own activeTime, functions and operation, so several
 * accounts can be set in one call. Unlike SetBatchDeviceShare, these per-user values sit inside
 * each list element. build serializes data at call time, and the Response fills ResponseData from
 * the reply.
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

public class SetDeviceShare extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetDeviceShare", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetDeviceShare.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // If the reply's types do not match ResponseData, Gson throws, the trace is printed and
        // data stays null.
        this.data = gson.fromJson(jsonData.toString(), SetDeviceShare.ResponseData.class);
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
     * Starts empty and is sent as [] if no entry is added. Entries keep their insertion order in
     * the array.
     */
    public List<SetDeviceShare.RequestData.ShareInfosElement> shareInfos = new ArrayList();
    
    public static class ShareInfosElement
    {
      /**
       * activeTime and operation are primitives, so each entry carries them even when unset, as 0.
       * Null functions or username are left out of that entry.
       */
      public long activeTime;
      public String functions;
      public int operation;
      public String username;
    }
  }
}
