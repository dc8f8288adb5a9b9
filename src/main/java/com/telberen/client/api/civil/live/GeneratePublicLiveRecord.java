/*
 * Sends civil.live.GeneratePublicLiveRecord for a live identified by token with a begin and end
 * time and the isCover and isSave flags, and reads back coverUrl and storageUrl.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GeneratePublicLiveRecord extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // beginTime and endTime are longs, so an unset range is sent as 0 and 0 rather than left out.
  return buildCivilApi("civil.live.GeneratePublicLiveRecord", gson.toJson(this.data));
 }

 public TelberenResponse createResponse() {
  return new Response();
 }

 public static class Response extends CivilApiResponse {
  public ResponseData data;
  
  public void parseData(JSONObject json) {
    Gson gson = new Gson();
    try {
      // The JSONObject is written back to text so Gson can map it; a value of the wrong type
      // raises JsonParseException, caught below.
      this.data = gson.fromJson(json.toString(), ResponseData.class);
    } catch (JsonParseException jsonParseException) {
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  public String coverUrl;
  
  public String storageUrl;
 }

 public static class RequestData {
  public long beginTime;
  
  public long endTime;
  
  public boolean isCover;
  
  public boolean isSave;
  
  public String token;
 }
}
