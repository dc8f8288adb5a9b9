/*
 * Fetches one authorization by authId, with its role, the friends and groups it targets, and the
 * device channels it covers. build sends {"authId":n}. The Response from createResponse decodes
 * the reply into ResponseData.authorization, whose nested classes mirror the JSON objects by field
 * name.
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

public class GetUserAuthorizationById extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserAuthorizationById", g.toJson(data));
    }

    public static class RequestData {
        public long authId;
    }

    public static class ResponseData {
        /**
         * The role and the target and device lists are pre-created, so a reply missing any of them
         * still gives non-null objects; only an explicit null replaces them.
         */
        public static class Authorization {
            public static class Role {
                public long roleId;
                public String roleName;
                public String authFunctions;
            }

            /**
             * One target friend. The field names, authTargetFirends and firendId included, are the
             * JSON keys, so they must be kept as written for the reply to map.
             */
            public static class AuthTargetFirendsElement {
                public long firendId;
                public String userName;
                public String nickname;
                public String userIcon;
                public String alias;
                public String remark;
            }

            public static class AuthTargetGroupsElement {
                public long groupId;
                public String name;
                public String userIcon;
            }

            /**
             * channelId is a String here, and leftShareCount reads 0 when absent.
             */
            public static class AuthDevicesElement {
                public String channelName;
                public String deviceCode;
                public String channelId;
                public int leftShareCount;
            }

            public long authId;
            public String authName;
            /**
             * A reply without role leaves this empty Role, with roleId 0 and null strings.
             */
            public Role role = new Role();
            public List<AuthTargetFirendsElement> authTargetFirends = new ArrayList<>();
            public List<AuthTargetGroupsElement> authTargetGroups = new ArrayList<>();

            public List<AuthDevicesElement> authDevices = new ArrayList<>();
        }

        /**
         * Pre-created, so a reply lacking authorization still yields an object with authId 0
         * rather than null.
         */
        public Authorization authorization = new Authorization();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // On a JsonParseException data remains null, so none of these defaults apply.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserAuthorizationById.Response();
    }

}
