/*
 * Sends "civil.device.UpdatePublicLive" with only a publicExpire value and a token, and no device
 * or channel id. The reply's page and url are read into ResponseData. build serializes data at
 * call time, and the Response from createResponse parses the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class UpdatePublicLive extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.UpdatePublicLive", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public UpdatePublicLive.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // If parsing throws, the trace is printed and data stays null, so page and url are
        // unreachable.
        this.data = gson.fromJson(jsonData.toString(), UpdatePublicLive.ResponseData.class);
      }
      catch (JsonParseException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  
  public static class ResponseData
  {
    public String page;
    public String url;
  }
  
  public static class RequestData
  {
    /**
     * Always sent as a number, 0 when unset. token is omitted from the JSON while null.
     */
    public long publicExpire;
    public String token;
  }
}
