/*
 * Lists authorizations, each with its role, its target friends and groups, and the device channels
 * it covers. build sends authId and count. The Response from createResponse maps the
 * authorizations array into AuthorizationsElement objects.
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

public class GetUserAuthorizationList extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserAuthorizationList", g.toJson(data));
    }

    public static class RequestData {
        public long authId;
        /**
         * Both are primitives and always sent; left unset, the body is {"authId":0,"count":0}.
         */
        public int count;
    }

    public static class ResponseData {
        /**
         * Has the same outline as the by-id lookup but fewer fields per element and its own
         * classes, so values cannot be assigned across the two without copying.
         */
        public static class AuthorizationsElement {
            public static class Role {
                public long roleId;
                public String roleName;
                public String authFunctions;
            }

            /**
             * Here the key is username with a lowercase n, so a reply sending userName leaves this
             * field null.
             */
            public static class AuthTargetFirendsElement {
                public long firendId;
                public String username;
                public String nickname;
                public String alias;
                public String remark;
            }

            /**
             * Holds only id and name; Gson ignores any further keys in a group object.
             */
            public static class AuthTargetGroupsElement {
                public long groupId;
                public String name;
            }

            /**
             * Device entries carry no share count in this shape.
             */
            public static class AuthDevicesElement {
                public String channelName;
                public String deviceCode;
                public String channelId;
            }

            public long authId;
            public String authName;
            /**
             * An empty Role when the reply omits role, rather than null.
             */
            public Role role = new Role();
            public List<AuthTargetFirendsElement> authTargetFirends = new ArrayList<>();
            public List<AuthTargetGroupsElement> authTargetGroups = new ArrayList<>();
            public List<AuthDevicesElement> authDevices = new ArrayList<>();
        }

        /**
         * An empty list when no authorizations key is present.
         */
        public List<AuthorizationsElement> authorizations = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // Parse failures are printed, and data is left null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserAuthorizationList.Response();
    }

}
