/*
 * Sends civil.live.PublishComment with an activity id, comment text and a nested reply, and parses
 * the reply into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PublishComment extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // reply is pre-built, so it is always sent as an object; with userId null and userType 0 it
  // becomes {"userType":0}.
  return buildCivilApi("civil.live.PublishComment", gson.toJson(this.data));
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
  public int _nouse;
 }

 public static class RequestData {
  public long activityId;
  
  public String content;
  
  /**
   * Kept non-null so callers can set reply.userId and reply.userType directly without creating it
   * first.
   */
  public Reply reply = new Reply();
  
  public static class Reply {
   public String userId;
   
   public int userType;
  }
 }
}
