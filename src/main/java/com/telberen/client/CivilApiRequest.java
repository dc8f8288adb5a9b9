/*
 * Turns an API call into a POST request with a JSON body and signs it with an HMAC-style header
 * set. buildCivilApi wraps the caller's data in an envelope of client fields from
 * TelberenClientEnvironment, plus the method name. It then sets the method, URI, body and content
 * type on the base request. Both sign variants feed an HttpHsSignature with the HTTP method, path,
 * optional client info, app and project ids, API version, body MD5, username, a random nonce and a
 * date. One variant adds the resulting x-hs-* headers to a connection; the other returns them as
 * text.
 */
package com.telberen.client;

import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class CivilApiRequest extends TelberenRequest {

    public CivilApiRequest() {
    }

    /**
     * A null payload becomes an empty object, so the envelope's "data" field is {} rather than
     * absent.
     */
    public boolean buildCivilApi(String method, JSONObject data) {
        if (null == data)
            data = new JSONObject();
        return buildCivilApi(method, data.toString());
    }

    /**
     * The data string is parsed again here, so it must be JSON object text, not an array or
     * scalar. On any JSONException the method returns false before any setter runs, which leaves
     * the request as it was.
     */
    public boolean buildCivilApi(String method, String data) {
        JSONObject body = new JSONObject();
        try {
            body.put("clientType", TelberenClientEnvironment.getClientType());
            body.put("clientMac", TelberenClientEnvironment.getClientMac());
            body.put("clientPushId", TelberenClientEnvironment.getClientPushId());
            body.put("clientVersion", TelberenClientEnvironment.getClientVersion());
            if (null != TelberenClientEnvironment.getClientTimezone())
                body.put("clientTimezone", TelberenClientEnvironment.getClientTimezone());
            body.put("project", TelberenClientEnvironment.getProject());

            body.put("method", method);
            // The payload is nested as a JSON object, not as a string, so the server receives it
            // unescaped inside the envelope.
            body.put("data", new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        setMethod(Method.POST);
        // No separator is added between the two parts. A prefix "P/" and the method "user.login"
        // give the URI "P/user.login", so the prefix must carry its own trailing slash.
        setUri(TelberenClientEnvironment.getPrefixUri() + method);
        setBody(body.toString());
        setContentType("application/json");
        return true;
    }

    @Override
    public boolean sign(HttpURLConnection req, String username, String password, String dateStr, String sessionId, String requestId) {
        HttpHsSignature sig = new HttpHsSignature();
        sig.setMethod(req.getRequestMethod());
        try {
            // The raw, still percent-encoded path and query are signed, so they match the bytes on
            // the wire.
            sig.setUriPath(req.getURL().toURI().getRawPath());
            sig.setUriQuery(req.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }

        if( TelberenClientEnvironment.getClientUaClientType()!="" ||
            TelberenClientEnvironment.getClientUaClientVersion()!="" ||
            TelberenClientEnvironment.getClientUaClientOV()!="" ||
            TelberenClientEnvironment.getClientUaTerminalModel()!="" ||
            TelberenClientEnvironment.getClientUaTerminalId()!="" ) {
            JSONObject clientUaInfo = new JSONObject();
            try {
                clientUaInfo.put("clientType", TelberenClientEnvironment.getClientUaClientType());
                clientUaInfo.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
                clientUaInfo.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
                clientUaInfo.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
                clientUaInfo.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // The client info JSON is encoded with the platform default charset and then Base64,
            // and later goes out as x-hs-client-ua.
            String strClientUaBase64 = Base64.encode(clientUaInfo.toString().getBytes());
            sig.setClientUaInfo(strClientUaBase64);
        }

        if("" != TelberenClientEnvironment.getOldvAppid()) {
            sig.setOldvAppid(TelberenClientEnvironment.getOldvAppid());
        }

        if("" != TelberenClientEnvironment.getOldvProject()) {
            sig.setOldvProject(TelberenClientEnvironment.getOldvProject());
        }
        sig.setVersion(TelberenClientEnvironment.getApiVersion());
        sig.setContentMd5(Utils.md5hex(getBody()));
        sig.setUsername(username);
        // A fresh 32-character nonce is drawn on each call, so signing the same request twice
        // yields different headers.
        sig.setNonceCode(Utils.randomString(32));
        // With no date given, the current time is used and its formatted text is read back from
        // the signer. That way x-hs-date carries exactly the string that was signed. A supplied
        // date is used verbatim.
        if (null == dateStr) {
            sig.setDate(new Date());
            dateStr = sig.getDateString();
        } else {
            sig.setDateString(dateStr);
        }

        try {
            // Headers are added only after sig.sign returns. Optional ones are added only when the
            // signer holds a non-empty value.
            String signature = sig.sign(password);
            req.addRequestProperty("x-hs-apiver", sig.getVersion());
            if(sig.getOldvAppid().length()>0) {
                req.addRequestProperty("x-hs-appid", sig.getOldvAppid());
            }
            if(sig.getOldvProject().length()>0) {
                req.addRequestProperty("x-hs-project", sig.getOldvProject());
            }
            if(sig.getClientUaInfo().length()>0)
            {
                req.addRequestProperty("x-hs-client-ua", sig.getClientUaInfo());
            }
            req.addRequestProperty("x-hs-username", sig.getUsername());
            req.addRequestProperty("x-hs-signature", signature);
            req.addRequestProperty("x-hs-contentmd5", sig.getContentMd5());
            req.addRequestProperty("x-hs-nonce", sig.getNonceCode());
            req.addRequestProperty("x-hs-date", dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String sign(String url, String method, String username, String password, String dateStr, String sessionId, String requestId) {
        HttpHsSignature sig = new HttpHsSignature();
        sig.setMethod(method);
        sig.setUriPath(url);
        sig.setUriQuery(null);

        if( TelberenClientEnvironment.getClientUaClientType()!="" ||
                TelberenClientEnvironment.getClientUaClientVersion()!="" ||
                TelberenClientEnvironment.getClientUaClientOV()!="" ||
                TelberenClientEnvironment.getClientUaTerminalModel()!="" ||
                TelberenClientEnvironment.getClientUaTerminalId()!="" ) {
            JSONObject clientUaInfo = new JSONObject();
            try {
                clientUaInfo.put("clientType", TelberenClientEnvironment.getClientUaClientType());
                clientUaInfo.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
                clientUaInfo.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
                clientUaInfo.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
                clientUaInfo.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON failure here returns an empty string, which is the same value the later
                // catch uses for any signing failure.
                return "";
            }
            String strClientUaBase64 = Base64.encode(clientUaInfo.toString().getBytes());
            sig.setClientUaInfo(strClientUaBase64);
        }

        if("" != TelberenClientEnvironment.getOldvAppid()) {
            sig.setOldvAppid(TelberenClientEnvironment.getOldvAppid());
        }

        if("" != TelberenClientEnvironment.getOldvProject()) {
            sig.setOldvProject(TelberenClientEnvironment.getOldvProject());
        }
        sig.setVersion(TelberenClientEnvironment.getApiVersion());
        sig.setContentMd5(Utils.md5hex(getBody()));
        sig.setUsername(username);
        sig.setNonceCode(Utils.randomString(32));
        if (null == dateStr) {
            sig.setDate(new Date());
            dateStr = sig.getDateString();
        } else {
            sig.setDateString(dateStr);
        }

        // Header order matches the connection variant: apiver, then the optional appid, project
        // and client-ua, then username, signature, contentmd5, nonce and date.
        String headers = "";
        try {
            String signature = sig.sign(password);
            headers += "x-hs-apiver: ";
            headers += sig.getVersion();
            headers += "\r\n";
            if(sig.getOldvAppid().length()>0) {
                headers += "x-hs-appid: ";
                headers += sig.getOldvAppid();
                headers += "\r\n";
            }
            if(sig.getOldvProject().length()>0) {
                headers += "x-hs-project: ";
                headers += sig.getOldvProject();
                headers += "\r\n";
            }
            if(sig.getClientUaInfo().length()>0) {
                headers += "x-hs-client-ua: ";
                headers += sig.getClientUaInfo();
                headers += "\r\n";
            }
            headers += "x-hs-username: ";
            headers += sig.getUsername();
            headers += "\r\n";
            headers += "x-hs-signature: ";
            headers += signature;
            headers += "\r\n";
            headers += "x-hs-contentmd5: ";
            headers += sig.getContentMd5();
            headers += "\r\n";
            headers += "x-hs-nonce: ";
            headers += sig.getNonceCode();
            headers += "\r\n";
            headers += "x-hs-date: ";
            headers += dateStr;
        } catch (Exception e) {
            e.printStackTrace();
            // Any partly built header text is discarded, so callers see either the full set or an
            // empty string.
            headers = "";
        }
        return headers;
    }
}
