/*
 * Requests civil.live.GetActivityList with a need string and an int type, and the Response reads
 * the reply's activities array into ActivitiesElement entries holding id, cover, name and play
 * count.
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

public class GetActivityList extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // need is omitted when null, while type is always sent, as 0 if unset.
  return buildCivilApi("civil.live.GetActivityList", gson.toJson(this.data));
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
   * Empty until parsed; a reply without an activities key keeps it empty.
   */
  public List<ActivitiesElement> activities = new ArrayList<>();
  
  public static class ActivitiesElement {
   public long activityId;
   
   public String coverUrl;
   
   public String name;
   
   /**
    * Held as an int, so a count above int range makes the whole parse fail.
    */
   public int playTimes;
  }
 }

 public static class RequestData {
  public String need;
  
  public int type;
 }
}
