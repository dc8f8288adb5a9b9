/*
 * Queries civil.live.QueryPublicLive by token and reads back page and a streams list whose entries
 * hold coverUrl, streamId and url.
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

public class QueryPublicLive extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // The body is {"token":...} when token is set and {} when it is null.
  return buildCivilApi("civil.live.QueryPublicLive", gson.toJson(this.data));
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
      // A reply that fails to parse is only printed, so callers reading data see null.
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  public String page;
  
  /**
   * Starts empty, so a reply lacking streams still gives an empty list.
   */
  public List<StreamsElement> streams = new ArrayList<>();
  
  public static class StreamsElement {
   public String coverUrl;
   
   public int streamId;
   
   public String url;
  }
 }

 public static class RequestData {
  public String token;
 }
}
