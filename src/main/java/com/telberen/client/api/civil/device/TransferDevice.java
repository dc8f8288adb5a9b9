/*
 * Sends a transfer request for one or more devices to "civil.device.TransferDevice". The payload
 * holds a list of device ids, a phone number, a deleteCloudRecords flag, a sendCodeAccount and a
 * validCode. build serializes data when called, and the Response parses the reply into
 * ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferDevice extends CivilApiRequest
{
  public RequestData data = new RequestData();
  
  public boolean build()
  {
    Gson gson = new Gson();
    String dataStr = gson.toJson(this.data);
    return buildCivilApi("civil.device.TransferDevice", dataStr);
  }
  
  public TelberenResponse createResponse()
  {
    return new Response();
  }
  
  public static class Response
    extends CivilApiResponse
  {
    public TransferDevice.ResponseData data;
    
    public void parseData(JSONObject jsonData)
    {
      Gson gson = new Gson();
      try
      {
        // Parse errors are printed and leave data null.
        this.data = gson.fromJson(jsonData.toString(), TransferDevice.ResponseData.class);
      }
      catch (JsonParseException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }
  
  public static class ResponseData
  {
    public int _nouse;
  }
  
  public static class RequestData
  {
    /**
     * A list here, not a single id. Two added ids are written as a two-element JSON array of
     * strings, and an empty list as [].
     */
    public List<String> deviceId = new ArrayList();
    public String phoneNumber;
    /**
     * A boolean primitive, so it is always sent, false unless set. The string fields are omitted
     * while null.
     */
    public boolean deleteCloudRecords;
    public String sendCodeAccount;
    public String validCode;
  }
}
