/*
 * Fetches one activity through civil.live.GetActivityById: the request holds only activityId, and
 * the Response maps the reply into a ResponseData with scalar details, a description list and a
 * lives list whose entries each hold their own streams list.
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

public class GetActivityById extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // activityId is primitive, so an unset request sends {"activityId":0}.
  return buildCivilApi("civil.live.GetActivityById", gson.toJson(this.data));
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
  public long activityId;
  
  public String address;
  
  public long beginTime;
  
  public int commentNumber;
  
  public String coverUrl;
  
  public long endTime;
  
  public String joinLimits;
  
  public long joinNum;
  
  public long likeTimes;
  
  public String name;
  
  public long playTimes;
  
  public String rules;
  
  public String shareUrl;
  
  public int status;
  
  public String summary;
  
  public String tag;
  
  public int type;
  
  public String url;
  
  /**
   * Both lists start empty, so a reply lacking description or lives still gives lists that can be
   * iterated, as long as parsing succeeds.
   */
  public List<DescriptionElement> description = new ArrayList<>();
  
  public List<LivesElement> lives = new ArrayList<>();
  
  public boolean commentFlag;
  
  public static class LivesElement {
   /**
    * Held as an int, so a reply value above 2147483647 fails the whole parse and leaves data null.
    */
   public int playTimes;
   
   public long recBeginTime;
   
   public long recEndTime;
   
   public int recLength;
   
   public String title;
   
   public String token;
   
   /**
    * Each lives entry gets its own empty streams list, filled only when that entry carries a
    * streams array.
    */
   public List<StreamsElement> streams = new ArrayList<>();
   
   public static class StreamsElement {
    public String coverUrl;
    
    public int streamId;
    
    public String url;
   }
  }
  
  public static class DescriptionElement {
   public String content;
   
   public String name;
  }
 }

 public static class RequestData {
  public long activityId;
 }
}
