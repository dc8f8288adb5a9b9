/*
 * Queries the authorizations granted to the user. The caller fills data, then build turns it into
 * Gson JSON under the method name civil.grant.QueryUserAuthorizationList. The matching Response
 * binds the reply into authorizations, each holding one role, its targets and its devices. Fields
 * must be set on data before build, because build reads them at call time.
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

//查询用户被授权列表
public class QueryUserAuthorizationList extends CivilApiRequest {

	//请求data
	public static class RequestData {

		/**
		 * Gson writes primitive fields even at their default, so an unset authId is sent as 0
		 * rather than left out, which is the whole-list case.
		 */
		public long authId;//可选参数,authId传0或不传时，表示查询用户被授权列表;authId传某一授权Id时，表示查询该授权的设备列表和授权目标列表
		public int count;//可以参数,返回设备列表和授权目标列表中的前某条记录,即若count为2,则返回设备列表和授权目标列表中前两条记录

	}

	public RequestData data = new RequestData();

	/**
	 * With nothing set, the request carries authId 0 and count 0, since both are primitives.
	 */
	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.grant.QueryUserAuthorizationList", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

		public static class AuthorizationsElement {

			public static class Role {
				public long roleId;//角色ID
				public String roleName;//角色信息
				public String authFunctions;//子用户权限，比如:"cloud|playback|display|rebootDevice|callout|storage"对应于“云台控制 回放 监控界面 重启设备 呼出管理 存储管理”六个权限
			}

			public static class AuthTargetsElement {
				public String userId;//用户id
				public String userPhone;//用户手机号
				public String username;//用户名
			}

			public static class AuthDevicesElement {
				public String deviceCode;//设备code
				public String channelId;//设备通道号
				public String channelName;//通道名称
			}

			public long authId;//授权信息
			public String authName;//授权名称
			public Role role = new Role();
			public List<AuthTargetsElement> authTargets = new ArrayList<AuthTargetsElement>();//授权目标
			public List<AuthDevicesElement> authDevices = new ArrayList<AuthDevicesElement>();//授权设备

        }

	    public List<AuthorizationsElement> authorizations = new ArrayList<AuthorizationsElement>();
	}


	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

        /**
         * Gson builds ResponseData through its no-argument constructor, so an authorization with
         * no authTargets or authDevices in the JSON keeps an empty list. On a JsonParseException
         * the stack trace is printed and data keeps its previous value, which is null for a fresh
         * Response.
         */
        public void parseData(JSONObject j) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(j.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
        }
	}
}
