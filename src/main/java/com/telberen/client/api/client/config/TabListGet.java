/*
 * Sends a list of default icon names to the client.config.TabListGet API and gets back tab
 * entries. Each entry has a default name, a name, and normal and selected icon pictures. build
 * serializes data for buildSaasApi, and the Response from createResponse fills data in parseData.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        // With no tab names added, tabNameList serializes as {"tabNameList":[]}. Two entries give
        // an array of two objects, each holding only iconNameDefault.
        return buildSaasApi("client.config.TabListGet", _g.toJson(data), "1040579");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson _g = new Gson();
            try {
                // A reply without tabList keeps the empty list. A parse error is printed and data
                // stays null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {

        public List<TabListElement> tabList = new ArrayList<>();

        public static class TabListElement {
            public String iconNameDefault;
            public String iconPic;
            public String iconName;
            public String iconPicSelected;
        }
    }


    public static class RequestData {

        public List<TabNameListElement> tabNameList = new ArrayList<>();

        public static class TabNameListElement {
            public String iconNameDefault;
        }
    }
}
