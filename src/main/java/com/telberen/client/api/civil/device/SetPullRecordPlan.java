/*
 * Sends a pull-record plan for a device channel to "civil.device.SetPullRecordPlan". It carries
 * plan-wide limitTime and upstream integers plus a list of rules. Each rule has period, pullTime,
 * beginTime and endTime strings and integer stream and type values. build serializes the tree with
 * Gson at call time, and the Response fills ResponseData.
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

public class SetPullRecordPlan extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetPullRecordPlan", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetPullRecordPlan.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // Type mismatches in the reply raise a JsonParseException, which is printed; data then
        // stays null.
        this.data = gson.fromJson(jsonData.toString(), SetPullRecordPlan.ResponseData.class);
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
    public String channelId;
    /**
     * limitTime and upstream are int primitives, so both are always written, 0 when unset.
     */
    public int limitTime;
    public int upstream;
    /**
     * Starts empty and is sent as [] when no rule is added. Rules keep their insertion order.
     */
    public List<SetPullRecordPlan.RequestData.RulesElement> rules = new ArrayList();
    
    public static class RulesElement
    {
      public String period;
      public String pullTime;
      public String beginTime;
      public String endTime;
      /**
       * stream and type go into every rule, 0 if unset. Rule strings that are null are left out of
       * that rule.
       */
      public int stream;
      public int type;
    }
  }
}
