/*
 * Sends an alarm plan for one device to "civil.device.SetAlarmPlanConfig" as a nested tree. Each
 * channel carries its own list of rules, and each rule has begin and end time strings, an enable
 * flag and a period string. build serializes the whole tree with Gson at call time. The Response
 * from createResponse maps the reply onto ResponseData.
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

public class SetAlarmPlanConfig extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.SetAlarmPlanConfig", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public SetAlarmPlanConfig.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // A reply such as {"_nouse":"abc"} makes Gson throw JsonSyntaxException, a subclass of
        // JsonParseException. The catch prints the trace and data keeps null.
        this.data = gson.fromJson(jsonData.toString(), SetAlarmPlanConfig.ResponseData.class);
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
     * Starts as an empty list, so a plan with no channels is sent as "channels":[] rather than
     * leaving the key out.
     */
    public List<SetAlarmPlanConfig.RequestData.ChannelsElement> channels = new ArrayList();
    
    public static class ChannelsElement
    {
      public String channelId;
      /**
       * Each channel's rules also start empty and go out as [] when none are added. Elements are
       * written in insertion order.
       */
      public List<SetAlarmPlanConfig.RequestData.ChannelsElement.RulesElement> rules = new ArrayList();
      
      public static class RulesElement
      {
        public String beginTime;
        public String endTime;
        /**
         * A primitive, so it is written for every rule and is false unless set. A null string
         * field in a rule is left out instead.
         */
        public boolean enable;
        public String period;
      }
    }
  }
}
