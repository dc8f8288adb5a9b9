/*
 * Builds JSON POST requests for the SaaS API and signs them just before they are sent.
 * buildSaasApi wraps the caller's payload under a "data" key, targets the SaaS prefix URI plus the
 * method name, and stores a revision string. sign then collects the HTTP method, raw path and
 * query, a Base64 block of client details, a body MD5, the username, a nonce, a date and an
 * optional session id into HttpHsSignature_inside. It signs them with the password and copies the
 * results into x-pcs-* headers. buildSaasApi must run before sign, because sign reads the body,
 * content type and revision that the build stored.
 */
package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.signature.HttpHsSignature_inside;
import com.cloud.saas.common.rest.utils.Base64_inside;
import com.cloud.saas.common.rest.utils.Utils_inside;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiRequest_inside extends TelberenRequest_inside {
    /**
     * Revision string set by both buildSaasApi overloads and later sent by sign as the
     * x-pcs-apiver header; it stays empty until a build runs.
     */
    private String mSvnRev = "";

    /**
     * Null data becomes an empty object, so the body is {"data":{}}; otherwise the object is
     * serialized and handed to the String overload, which parses it again.
     */
    public boolean buildSaasApi(String method, JSONObject data, String svnRev) {
        JSONObject jsonObject;

        if (data == null) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = data;
        }
        mSvnRev = svnRev;
        return buildSaasApi(method, jsonObject.toString(), mSvnRev);
    }

    /**
     * Returns false when data is not JSON object text, for example "[1]", and in that case sets
     * neither the request fields nor mSvnRev. On success, "{\"a\":1}" becomes the body
     * {"data":{"a":1}}.
     */
    public boolean buildSaasApi(String method, String data, String svnRev) {
        JSONObject json = new JSONObject();
        try {
            json.put("data", new JSONObject(data));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return false;
        }
        setMethod(Method.POST);
        // The method name is appended directly, so any separator must already be part of the
        // prefix.
        setUri(TelberenClientEnvironment_inside.getSaasPrefixUri() + method);
        setBody(json.toString());
        setContentType("application/json");
        mSvnRev = svnRev;
        return true;
    }

    /**
     * Returns false without adding any header when the URL cannot become a URI or client details
     * cannot be put into JSON; returns true only after every header line below has run.
     */
    @Override
    public boolean sign(HttpURLConnection req, String username, String password, String dateStr, String sessionId) {
        boolean retValue = false;
        HttpHsSignature_inside hhs = new HttpHsSignature_inside();
        hhs.setMethod(req.getRequestMethod());
        try {
            // Raw forms keep any percent-encoding as it appears in the URL instead of decoding it.
            hhs.setUriPath(req.getURL().toURI().getRawPath());
            hhs.setUriQuery(req.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return retValue;
        }

        JSONObject clientInfoJson = new JSONObject();
        try {
            clientInfoJson.put("clientType", TelberenClientEnvironment_inside.getClientUaClientType());
            clientInfoJson.put("clientVersion", TelberenClientEnvironment_inside.getClientUaClientVersion());
            clientInfoJson.put("clientOV", TelberenClientEnvironment_inside.getClientUaClientOV());
            clientInfoJson.put("terminalModel", TelberenClientEnvironment_inside.getClientUaTerminalModel());
            clientInfoJson.put("terminalId", TelberenClientEnvironment_inside.getClientUaTerminalId());
            clientInfoJson.put("appid", TelberenClientEnvironment_inside.getClientUaAppid());
            clientInfoJson.put("project", TelberenClientEnvironment_inside.getClientUaProject());
        } catch (JSONException e1) {
            e1.printStackTrace();
            return retValue;
        }
        String clientUaInfoBase64 = null;
        try {
            clientUaInfoBase64 = Base64_inside.encode(clientInfoJson.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        hhs.setClientUaInfo(clientUaInfoBase64);

        hhs.setVersion(TelberenClientEnvironment_inside.getApiVersion());
        // The digest covers the body stored by buildSaasApi, so signing an unbuilt request hashes
        // whatever body the base class holds.
        hhs.setContentMd5(Utils_inside.base64Md5(getBody()));
        hhs.setUsername(username);

        // A new 32-character nonce is drawn on every call.
        hhs.setNonceCode(Utils_inside.randomString(32));
        // A caller-supplied date string is used as is; null falls back to the current time.
        if (dateStr == null) {
            hhs.setDate(new Date());
        } else {
            hhs.setDateString(dateStr);
        }
        if (sessionId != null) {
            hhs.setSessionId(sessionId);
        }

        hhs.setSvnRev(mSvnRev);
        hhs.setContentType(getContentType());
        try {
            // An exception from signSaas is caught below before any header is added, so sign then
            // returns false.
            String signatureBase64 = hhs.signSaas(password);

            // add header
            req.addRequestProperty("Content-MD5", hhs.getContentMd5());
            req.addRequestProperty("x-pcs-username", hhs.getUsername());
            // This header carries the revision string from buildSaasApi, not the API version
            // passed to setVersion above.
            req.addRequestProperty("x-pcs-apiver", hhs.getSvnRev());
            req.addRequestProperty("x-pcs-nonce", hhs.getNonceCode());
            req.addRequestProperty("x-pcs-date", hhs.getDateString());
            if (hhs.getSessionId() != null) {
                req.addRequestProperty("x-pcs-session-id", hhs.getSessionId());
            }
            req.addRequestProperty("x-pcs-signature", signatureBase64);
            req.addRequestProperty("x-pcs-client-ua", hhs.getClientUaInfo());
            retValue = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

}
