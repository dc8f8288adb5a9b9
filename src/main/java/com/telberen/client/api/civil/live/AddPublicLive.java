/*
 * Sends civil.live.AddPublicLive: build() serializes RequestData, including its nested Source with
 * device, stream and record parts, and createResponse() gives a Response whose parseData fills
 * ResponseData with page, token and the streams list. The data object is read at the moment
 * build() runs, so its fields must be set before that call.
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

public class AddPublicLive extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // Gson omits null strings but always writes primitives, so beginTime, endTime, coverUpdate and
  // videoLimit go out as 0 and the flags as false when unset.
  return buildCivilApi("civil.live.AddPublicLive", gson.toJson(this.data));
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
  
  public String token;
  
  /**
   * Starts empty, so a reply without a streams key leaves an empty list rather than null, provided
   * parsing succeeds.
   */
  public List<StreamsElement> streams = new ArrayList<>();
  
  public static class StreamsElement {
   public String coverUrl;
   
   public int streamId;
   
   public String url;
   
   public String urlHttps;
  }
 }

 public static class RequestData {
  public boolean audioFlag;
  
  public long beginTime;
  
  public int coverUpdate;
  
  public String coverUrl;
  
  public long endTime;
  
  public String mode;
  
  public String owner;
  
  public String ownerType;
  
  public String pid;
  
  /**
   * Pre-built so source is always sent as an object; with every inner string null it holds empty
   * device, stream and record objects.
   */
  public Source source = new Source();
  
  public String title;
  
  public String type;
  
  public boolean needHis;
  
  public int videoLimit;
  
  public static class Source {
   public Device device = new Device();
   
   public Stream stream = new Stream();
   
   public Record record = new Record();
   
   public static class Record {
    public String begin;
    
    public String channelId;
    
    public String deviceId;
    
    public String end;
    
    public String type;
   }
   
   public static class Stream {
    public String url;
   }
   
   public static class Device {
    public String channelId;
    
    public String deviceId;
    
    public String streamId;
   }
  }
 }
}
