/*
 * Queries civil.live.QueryComments with an activity id, a commentId and a count, and the Response
 * maps the reply's comments array into CommentsElement entries, each with author details and a
 * nested reply holding nickname, userId and userType.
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

public class QueryComments extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // All three request fields are primitives, so a fresh request sends activityId, commentId and
  // count as 0.
  return buildCivilApi("civil.live.QueryComments", gson.toJson(this.data));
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
  public List<CommentsElement> comments = new ArrayList<>();
  
  public static class CommentsElement {
   public long commentId;
   
   public long commentTime;
   
   public String content;
   
   public String nickname;
   
   public String userIconUrl;
   
   public String userId;
   
   public int userType;
   
   /**
    * Starts as an empty Reply; when an entry's JSON has no reply key it stays empty rather than
    * null, but an explicit null in the JSON sets it to null.
    */
   public Reply reply = new Reply();
   
   public static class Reply {
    public String nickname;
    
    public String userId;
    
    public int userType;
   }
  }
 }

 public static class RequestData {
  public long activityId;
  
  public long commentId;
  
  public int count;
 }
}
