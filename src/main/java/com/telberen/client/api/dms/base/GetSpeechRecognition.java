/*
 * Reads a device's speech-recognition setting with a GET and returns an int Enable. build()
 * assembles "GET /device/<devId>/speech-recognition", plus any suffix, and an XML body that wraps
 * a placeholder field. createResponse() provides the Response that decodes the reply.
 */
package com.telberen.client.api.dms.base;

import com.telberen.client.DmsApiRequest;
import com.telberen.client.DmsApiResponse;
import com.telberen.client.TelberenResponse;
import com.telberen.utils.HSxml;
import com.telberen.utils.Utils;

public class GetSpeechRecognition extends DmsApiRequest {

    public static class RequestData {
        public final String METHOD = "GET";
        public final String CMD = "speech-recognition";

        public static class Body {
            public int _nouse;

        }

        public String devId;
        public Body body = new Body();

        public String optional;
    }

    public static class ResponseData {
        public int Enable;
    }

    public static class Response extends DmsApiResponse {
        public ResponseData data;

        @Override
        public void parse() {
            HSxml hsx = new HSxml();
            String bodyContent = null;
            bodyContent = Utils.getSubString(getBody(), "<body>", "</body>");
            // parse() replaces data only when getSubString finds the body section; otherwise data
            // stays null.
            if (bodyContent != null) {
                data = hsx.fromXml(getBody(), ResponseData.class);
            }
        }
    }


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String url = data.METHOD + " /device/" + data.devId + "/" + data.CMD;
        if (data.optional != null) {
            url += "/" + data.optional;
        }
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>";
        HSxml hsx = new HSxml();
        body += hsx.toXml(data.body);
        body += "</body>";
        // build()'s result is the boolean that buildDmsApi returns for this request line and body.
        return buildDmsApi(url, body);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
