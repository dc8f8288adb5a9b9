/*
 * Sends a motion detection plan for one device channel to "civil.device.SetMotionDetectPlan". The
 * plan is a list of rules, each with a period, a begin time and an end time as strings. build
 * serializes data at call time. The Response from createResponse reads the reply into
 * ResponseData.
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

public class SetMotionDetectPlan extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetMotionDetectPlan", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetMotionDetectPlan.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A reply that does not fit ResponseData's types makes Gson throw. The catch prints the
        // trace and leaves data null.
        this.data = gson.fromJson(jsonData.toString(), SetMotionDetectPlan.ResponseData.class);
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
     * Unlike most requests here, channelId is an int. It goes out as a JSON number, 0 if never
     * set, and never as a string.
     */
    public int channelId;
    /**
     * Empty at first, so an unfilled plan sends "rules":[]. Elements are written in the order they
     * are added.
     */
    public List<SetMotionDetectPlan.RequestData.RulesElement> rules = new ArrayList();
    
    public static class RulesElement
    {
      public String period;
      public String beginTime;
      public String endTime;
    }
  }
}
