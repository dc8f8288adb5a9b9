/*
 * Requests "civil.chat.GetAddFriendMessage" with a msgId, count and mode, and reads back a list of
 * messages. Each message has initiator and accepting usernames, a status, two timestamps, its
 * msgId and a nested InitiatorInfo with nickname and userIcon. build() serializes data with Gson.
 * createResponse() supplies the Response that maps the reply.
 */
package com.telberen.client.api.civil.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAddFriendMessage extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * All three fields are primitives, so an untouched request sends
         * {"msgId":0,"count":0,"mode":0}.
         */
        public long msgId;

        public int count;

        public int mode;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.chat.GetAddFriendMessage", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Gson constructs ResponseData with this initializer, so a reply with no messages key
         * leaves an empty list.
         */
        public List<MessagesElement> messages = new ArrayList<>();

        public static class MessagesElement {
            /**
             * Each MessagesElement Gson creates runs this initializer, so a message lacking
             * initiatorInfo still has an InitiatorInfo object whose two Strings are null.
             */
            public MessagesElement.InitiatorInfo initiatorInfo = new MessagesElement.InitiatorInfo();

            public String acceptUsername;

            public int status;

            public long originalTime;

            public long lastTime;

            public String initiatorUsername;

            public long msgId;

            public static class InitiatorInfo {
                public String nickname;

                public String userIcon;
            }
        }
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
