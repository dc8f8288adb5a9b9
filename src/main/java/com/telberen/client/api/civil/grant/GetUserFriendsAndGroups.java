/*
 * Fetches the friends and groups a user can choose as authorization targets. build sends
 * {"_nouse":0}. The Response from createResponse decodes targets, a list in which each element
 * carries its own list of groups and its own list of friends.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserFriendsAndGroups extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserFriendsAndGroups", g.toJson(data));
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * Each element holds two independent lists, so a caller wanting all friends has to
         * concatenate authTargetFirends across every element.
         */
        public static class TargetsElement {
            /**
             * The JSON key names, firendId included, are these field names exactly.
             */
            public static class AuthTargetFirendsElement {
                public long firendId;
                public String userName;
                public String nickname;
                public String userIcon;
                public String alias;
                public String remark;
            }

            /**
             * userIcon is a string and is null when absent.
             */
            public static class AuthTargetGroupsElement {
                public long groupId;
                public String name;
                public String userIcon;
            }

            /**
             * Empty unless the reply lists groups for this element.
             */
            public List<AuthTargetGroupsElement> authTargetGroups = new ArrayList<>();
            public List<AuthTargetFirendsElement> authTargetFirends = new ArrayList<>();
        }

        /**
         * Empty when the reply has no targets key.
         */
        public List<TargetsElement> targets = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // On a parse error data stays null after the trace is printed.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserFriendsAndGroups.Response();
    }

}
