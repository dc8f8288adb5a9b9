/*
 * Lists the snapkeys of one device through things.control.GetSnapkeyList. Each entry is parsed
 * into an id, a status, a name, the key text, and two pairs of local and UTC time strings.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSnapkeyList extends SaasApiRequest {


    public static class ResponseData {
        public List<SnapkeysElement> snapkeys = new ArrayList<SnapkeysElement>();

        public static class SnapkeysElement {
            public String keyId;
            /**
             * Kept as the raw string from the reply; nothing here maps it to fixed values.
             */
            public String status;
            public String name;
            public String localTime;
            /**
             * Times stay strings, and no date parsing happens in this class.
             */
            public String utcTime;
            public String createLocalTime;
            public String createUtcTime;
            /**
             * Named snapKey here but key in GenerateSnapkey's reply, so code that joins the two
             * must map the names by hand.
             */
            public String snapKey;

        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public GetSnapkeyList () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetSnapkeyList", g.toJson(this.data), "848840");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetSnapkeyList.Response();
    }
}
