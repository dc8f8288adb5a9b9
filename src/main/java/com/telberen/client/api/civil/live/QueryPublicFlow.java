/*
 * Queries civil.live.QueryPublicFlow for several lives at once: the request lists a token, type
 * and start and end time string per live, and the reply's flows array pairs a token with a
 * totalFlow.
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

public class QueryPublicFlow extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // Only the non-null strings of each lives entry are written, and an empty lives list is sent as
  // {"lives":[]}.
  return buildCivilApi("civil.live.QueryPublicFlow", gson.toJson(this.data));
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
    * Held as a long, so a reply number with a fractional part fails the parse and leaves data
    * null.
    */
   public long totalFlow;
  }
 }

 public static class RequestData {
  public List<LivesElement> lives = new ArrayList<>();
  
  public static class LivesElement {
   public String endTime;
   
   public String startTime;
   
   public String token;
   
   public String type;
  }
 }
}
