/*
 * Requests civil.live.GetRecommendList with only a need string, and the Response reads the reply's
 * activities array into ActivitiesElement entries.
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

public class GetRecommendList extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // If need is null the request body is just {}.
  return buildCivilApi("civil.live.GetRecommendList", gson.toJson(this.data));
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
  /**
   * Starts empty, so a reply missing activities still yields an empty list.
   */
  public List<ActivitiesElement> activities = new ArrayList<>();
  
  public static class ActivitiesElement {
   /**
    * Held as a String, and Gson also accepts a JSON number here, storing its text, so numeric and
    * quoted ids both parse.
    */
   public String activityId;
   
   public int activityType;
   
   public String coverUrl;
   
   public String name;
   
   public int type;
  }
 }

 public static class RequestData {
  public String need;
 }
}
