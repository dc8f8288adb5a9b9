/*
 * Builds a call to "civil.device.PanoLocationToPtz" from a device id and two integer pano
 * coordinates, and reads the reply into ResponseData. build serializes data at call time and
 * returns whatever the inherited buildCivilApi returns, so fill data before calling it.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PanoLocationToPtz extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    // Gson uses the field names unchanged as JSON keys and drops null fields. An unset deviceId is
    // therefore absent, while panoX and panoY are always written, as 0 when unset.
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.PanoLocationToPtz", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public PanoLocationToPtz.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A reply without the "_nouse" key leaves that field at 0. If the parse throws, data stays
        // null.
        this.data = gson.fromJson(jsonData.toString(), PanoLocationToPtz.ResponseData.class);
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
    public int panoX;
    public int panoY;
  }
}
