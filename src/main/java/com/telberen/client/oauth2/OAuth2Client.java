package com.telberen.client.oauth2;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.BaseLogger;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.utils.Base64;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class OAuth2Client {
	private String host;
	private String clientId;
	private String clientSecret;

	private BaseLogger logger = TelberenClientEnvironment.getLogger();

	public OAuth2Client(String host, String clientId, String clientSecret) {
		this.host = host;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/**
	 * 获取access_token
	 */
	public AccessTokenResponse getAccessTokenByPassword(String username, String password, int timeout) {
		String url = "https://" + host + "/token";
		AccessTokenResponse resp = null;
		StringBuffer tempAuth = new StringBuffer();
		tempAuth.append(clientId).append(":").append(clientSecret);
		// Joins the credentials as clientId:clientSecret and Base64-encodes them for the
		// Authorization header; getBytes() uses the platform charset.
		String basicAuth = Base64.encode(tempAuth.toString().getBytes());
		StringBuffer formBody = new StringBuffer();
		// With username "a b&c" the field reads username=a+b%26c, so a value cannot add extra form
		// fields.
		formBody.append("grant_type").append("=").append("password").append("&")
				.append("username").append("=").append(formEncode(username)).append("&")
				.append("password").append("=").append(formEncode(password));

		HttpURLConnection httpRequest = null;

		try {
			HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
			//禁用sslv3协议
			https.setSSLSocketFactory(new NoSSLv3SocketFactory());
			httpRequest = https;
			httpRequest.setRequestMethod("POST");
			httpRequest.setDoOutput(true);
		} catch (IOException e) {
			e.printStackTrace();
			// This returns null, not the "requestfailed" object built at the end, so callers must
			// handle both.
			return null;
		}

		httpRequest.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		httpRequest.setRequestProperty("Authorization", "Basic " + basicAuth);

		// timeout is in seconds: 30 sets 30000 ms for both connect and read; zero or a negative
		// value keeps the connection defaults.
		if (timeout > 0) {
			httpRequest.setConnectTimeout(timeout * 1000);
			httpRequest.setReadTimeout(timeout * 1000);
		}

		BufferedReader in = null;
		try {
			httpRequest.getOutputStream().write(formBody.toString().getBytes("UTF-8"));
			StringBuffer response = new StringBuffer();

			int responseCode = httpRequest.getResponseCode();

			String content = "";
			logger.d("httpRequest code:" + "[" + responseCode + "]");
			if (responseCode == 200) {
				in = new BufferedReader(new InputStreamReader(httpRequest.getInputStream(), "UTF-8"));
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				if (response.toString().length() > 0) {
					logger.d("getAccessTokenByPassword : full response" + content);
					content = response.toString();
				}
				resp = new Gson().fromJson(content.toString(), AccessTokenResponse.class);
				// Returning here still runs the finally block, but a null parse result comes back
				// as null and skips the fallback.
				return resp;
			} else if (responseCode == 400) {
				in = new BufferedReader(new InputStreamReader(httpRequest.getErrorStream(), "UTF-8"));
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				if (response.toString().length() > 0) {
					logger.d("getAccessTokenByPassword : full response" + content);
					content = response.toString();
				}
				resp = new Gson().fromJson(content.toString(), AccessTokenResponse.class);
				// an empty error body parses to null
				logger.e("get access token fail " + (resp != null ? resp.getError() : null));
			} else {
				logger.e("http response error: " + httpRequest.getResponseCode());
			}
		} catch (IOException | JsonParseException e) {
			logger.e(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.e(e.toString());
				}
			}
			httpRequest.disconnect();
		}
		// Reached after a 400, another status or a caught exception; only a null resp is replaced.
		if (resp == null) {
			resp = new AccessTokenResponse();
			resp.setError("requestfailed");
		}
		return resp;
	}

	// Encodes a form field value so that '&', '=' or '+' cannot alter the request body
	private static String formEncode(String value) {
		try {
			// String.valueOf turns a null value into the text "null" instead of throwing.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
