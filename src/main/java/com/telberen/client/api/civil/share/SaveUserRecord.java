/*
 * Saves a shared file, given by its path, as a user record and returns the new record's ID.
 * build() serializes the request's one field into the JSON passed to buildCivilApi as
 * civil.share.SaveUserRecord. The Response from createResponse() reads userRecordId from the
 * reply.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**分享放入个人私密家 */

public class SaveUserRecord extends CivilApiRequest {

    public static class RequestData {
        /**文件路径*/
        public String filePath;

    }

    public static class ResponseData {
        /**文件ID*/
        public long userRecordId;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();

            try {
                // userRecordId is a long, so a reply without that key leaves it at 0 rather than
                // null.
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.share.SaveUserRecord", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
