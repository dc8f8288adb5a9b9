/*
 * Asks the "civil.user.GetEmergencyContacts" method for a list of contact phone numbers. build()
 * turns the RequestData into JSON and hands it, with the method name, to buildCivilApi.
 * createResponse() supplies a Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetEmergencyContacts extends CivilApiRequest {

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        public static class ContactsElement {
            public String phoneNumber;
        }
        /**
         * Gson builds ResponseData through its no-arg constructor, so a reply without a "contacts"
         * key leaves this list empty rather than null.
         */
        public List<ContactsElement> contacts = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed JSON the error is only printed, and data keeps its prior value,
                // which is null for a fresh Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetEmergencyContacts() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetEmergencyContacts", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
