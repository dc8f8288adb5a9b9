/*
 * Sends the civil.ius.WifiAutoPair call: build() turns the public data object into JSON with Gson
 * and passes it with the method name to buildCivilApi, and the Response from createResponse()
 * reads the reply into ResponseData.
 */
package com.telberen.client.api.civil.ius;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class WifiAutoPair extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // Null strings are dropped from the JSON but index, getDevRsp and interruption are always
  // written, so an untouched request carries only those three keys.
  return buildCivilApi("civil.ius.WifiAutoPair", gson.toJson(this.data));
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
      // A malformed reply only prints the trace, so data is left null.
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  public int _nouse;
 }

 public static class RequestData {
  public String Data;
  
  public String deviceSN;
  
  public String deviceType;
  
  public String endTime;
  
  public boolean getDevRsp;
  
  public int index;
  
  public boolean interruption;
  
  public String phoneType;
  
  public String phoneVer;
  
  public String result;
  
  public String routeInfo;
  
  public String startTime;
  
  public String type;
  
  public String userName;
 }
}
