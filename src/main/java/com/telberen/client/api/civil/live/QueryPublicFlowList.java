/*
 * Queries civil.live.QueryPublicFlowList: each request lives entry names a token, type, countType
 * and start and end time strings, and each reply flows entry pairs a token with a timeFlow list of
 * time and flow points.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryPublicFlowList extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // An entry whose strings are all null serializes as {}, so adding one blank LivesElement sends
  // {"lives":[{}]}.
  return buildCivilApi("civil.live.QueryPublicFlowList", gson.toJson(this.data));
 }

 public TelberenResponse createResponse() {
  return new Response();
 }

 public static class Response extends CivilApiResponse {
  public ResponseData data;
  
  public void parseData(JSONObject json) {
    Gson gson = new Gson();
    try {
      this.data = gson.fromJson(json.toString(), ResponseData.class);
    } catch (JsonParseException jsonParseException) {
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  public List<FlowsElement> flows = new ArrayList<>();
  
  public static class FlowsElement {
   public String token;
   
   /**
    * Each flows entry gets its own empty timeFlow list, so a reply entry without timeFlow still
    * yields an empty list.
    */
   public List<TimeFlowElement> timeFlow = new ArrayList<>();
   
   public static class TimeFlowElement {
    public long flow;
    
    /**
     * Kept as a String, so the reply's time text is passed through unparsed.
     */
    public String time;
   }
  }
 }

 public static class RequestData {
  public List<LivesElement> lives = new ArrayList<>();
  
  public static class LivesElement {
   public String countType;
   
   public String endTime;
   
   public String startTime;
   
   public String token;
   
   public String type;
  }
 }
}
