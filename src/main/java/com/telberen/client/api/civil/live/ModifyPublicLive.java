/*
 * Sends civil.live.ModifyPublicLive with a token, audioFlag and a begin and end time range, and
 * reads back page plus a streams list whose entries hold coverUrl, streamId and url.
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

public class ModifyPublicLive extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // audioFlag, beginTime and endTime are primitives and always sent, so fields left unset go out
  // as false, 0 and 0 rather than being skipped.
  return buildCivilApi("civil.live.ModifyPublicLive", gson.toJson(this.data));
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
  public String page;
  
  /**
   * Empty until a reply with a streams array is parsed into it.
   */
  public List<StreamsElement> streams = new ArrayList<>();
  
  public static class StreamsElement {
   public String coverUrl;
   
   public int streamId;
   
   public String url;
  }
 }

 public static class RequestData {
  public boolean audioFlag;
  
  public long beginTime;
  
  public long endTime;
  
  public String token;
 }
}
