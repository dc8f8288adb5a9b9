/*
 * Requests "civil.device.SetPublicLive" for a device channel with a publicExpire value. The
 * reply's page, token and url strings are read into ResponseData. build serializes data at call
 * time, and Response.parseData fills data from the reply by field name.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class SetPublicLive extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetPublicLive", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetPublicLive.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A JsonParseException is printed and data is left null.
        this.data = gson.fromJson(jsonData.toString(), SetPublicLive.ResponseData.class);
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
     * Each of the three strings stays null when its key is missing from the reply.
     */
    public String page;
    public String token;
    public String url;
  }
  
  public static class RequestData
  {
    public String channelId;
    public String deviceId;
    /**
     * A long primitive, so it is always sent, 0 when unset. The two strings are dropped while
     * null.
     */
    public long publicExpire;
  }
}
