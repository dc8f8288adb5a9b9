/*
 * Sends a list of contact phone numbers with "civil.user.SetEmergencyContacts". Callers add
 * ContactsElement entries to data.contacts, and build() serializes the whole list for
 * buildCivilApi. createResponse() returns the Response that decodes the reply.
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

public class SetEmergencyContacts extends CivilApiRequest {
    public static class RequestData {
        public static class ContactsElement {
            /**
             * A null phoneNumber is left out of its element, which gives {} for that entry.
             */
            public String phoneNumber;
        }
        /**
         * Starts empty, so if nothing is added the body is {"contacts":[]}. Duplicate entries are
         * sent as given.
         */
        public List<ContactsElement> contacts = new ArrayList<>();
    }

    public static class ResponseData {
        public int _nouse;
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
                // Parse errors are only printed, and data then stays null.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public SetEmergencyContacts() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.SetEmergencyContacts", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
