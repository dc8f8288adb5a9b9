/*
 * Sends civil.live.EnablePublicLive with an enable flag, owner, ownerType and token, and parses
 * the reply into a ResponseData that keeps only _nouse.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class EnablePublicLive extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // enable is primitive and always sent, so leaving it unset sends false rather than omitting it;
  // the three strings appear only when non-null.
  return buildCivilApi("civil.live.EnablePublicLive", gson.toJson(this.data));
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
      // The failure is printed, not rethrown, so callers see data as null.
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  public int _nouse;
 }

 public static class RequestData {
  public boolean enable;
  
  public String owner;
  
  public String ownerType;
  
  public String token;
 }
}
