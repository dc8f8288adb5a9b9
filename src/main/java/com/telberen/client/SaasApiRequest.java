/*
 * Turns a SaaS method name and JSON data into a POST request and signs it with HttpHsSignature.
 * Signing either adds headers to an HttpURLConnection or returns the same headers as one text
 * block. Both sign methods build the same signer input: HTTP method, URI path, a Base64 client
 * description, the MD5 of the body, username, a fresh 32-character nonce, date, optional session
 * and request ids, the stored revision string and the content type. buildSaasApi must run before
 * sign, so that the body and mSvnRev the signature covers are in place.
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

public abstract class SaasApiRequest extends TelberenRequest {

    /**
     * Revision string set by buildSaasApi and sent as x-pcs-apiver; it stays empty if sign runs
     * first.
     */
    private String mSvnRev = "";

    public boolean buildSaasApi(String method, JSONObject data, String svnRev) {
        // A null data object is sent as an empty one, giving a body of {"data":{}}.
        if (data == null) {
            data = new JSONObject();
        }
        mSvnRev = svnRev;
        return this.buildSaasApi(method, data.toString(), mSvnRev);
    }

    public boolean buildSaasApi(String method, String data, String svnRev) {
        JSONObject body = new JSONObject();
        try {

            // Wraps the data under a "data" key, so {"a":1} becomes {"data":{"a":1}}. Text that is
            // not a JSON object returns false before any request field is changed.
            body.put("data", new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        setMethod(Method.POST);
        // The URI is the environment's SaaS prefix with the method name appended directly; no
        // separator is added here.
        setUri(TelberenClientEnvironment.getSaasPrefixUri() + method);
        setBody(body.toString());
        setContentType("application/json");
        mSvnRev = svnRev;
        return true;
    }

    @Override
    public boolean sign(HttpURLConnection req, String username, String password, String dateString,
                        String sessionId, String requestId) {

        HttpHsSignature hhs = new HttpHsSignature();
        hhs.setMethod(req.getRequestMethod());

        try {
            // The raw path and query keep their percent-encoding, so the signer sees the URL
            // exactly as it will be sent.
            hhs.setUriPath(req.getURL().toURI().getRawPath());
            hhs.setUriQuery(req.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return false;
        }

        // Client description: eleven environment values put into JSON, then Base64 of its bytes in
        // the platform default charset. It is both signed and sent as x-pcs-client-ua.
        JSONObject body = new JSONObject();
        try {
            body.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            body.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            body.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            body.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            body.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            body.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            body.put("appid", TelberenClientEnvironment.getClientUaAppid());
            body.put("project", TelberenClientEnvironment.getClientUaProject());
            body.put("language", TelberenClientEnvironment.getClientUaLanguage());
            body.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            body.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String strClientUaBase64 = Base64.encode(body.toString().getBytes());

        hhs.setClientUaInfo(strClientUaBase64);

        hhs.setVersion(TelberenClientEnvironment.getApiVersion());
        // The digest covers the body set by buildSaasApi, so the body must not change between
        // signing and sending.
        hhs.setContentMd5(Utils.base64Md5(getBody()));
        hhs.setUsername(username);
        hhs.setNonceCode(Utils.randomString(32));
        // A null date means signing with the current time; a given string is used as-is, so the
        // caller controls the signed date.
        if (dateString == null) {
            hhs.setDate(new Date());
            dateString = hhs.getDateString();
        } else {
            hhs.setDateString(dateString);
        }

        // A null session id leaves the signer untouched, and an empty request id is treated like
        // null.
        if (sessionId != null) {
            hhs.setSessionId(sessionId);
        }
        if (null != requestId && !requestId.equals("")) {
            hhs.setRequestId(requestId);
        }
        hhs.setSvnRev(mSvnRev);
        hhs.setContentType(getContentType());
        try {
            // The signature is computed before any header is added, so a failure in signSaas
            // returns false with no x-pcs headers set on the connection.
            String signature = hhs.signSaas(password);

            req.addRequestProperty("Content-MD5", hhs.getContentMd5());
            req.addRequestProperty("x-pcs-username", hhs.getUsername());
            req.addRequestProperty("x-pcs-apiver", hhs.getSvnRev());
            req.addRequestProperty("x-pcs-nonce", hhs.getNonceCode());
            req.addRequestProperty("x-pcs-date", hhs.getDateString());
            if (hhs.getSessionId() != null) {
                req.addRequestProperty("x-pcs-session-id", hhs.getSessionId());
            }
            req.addRequestProperty("x-pcs-signature", signature);
            req.addRequestProperty("x-pcs-client-ua", hhs.getClientUaInfo());
            // x-pcs-request-id is sent only when the signer holds a non-empty request id.
            if(!hhs.getRequestId().equals("")) {
                req.addRequestProperty("x-pcs-request-id", hhs.getRequestId());
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String sign(String baseuri, String method, String username, String password, String dateString,
                       String sessionId, String requestId) {
        HttpHsSignature hhs = new HttpHsSignature();
        hhs.setMethod(method);
        hhs.setUriPath(baseuri);
        // Only the path in baseuri is signed; a query string is not part of the signed input here.
        hhs.setUriQuery(null);

        JSONObject body = new JSONObject();
        try {
            body.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            body.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            body.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            body.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            body.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            body.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            body.put("appid", TelberenClientEnvironment.getClientUaAppid());
            body.put("project", TelberenClientEnvironment.getClientUaProject());
            body.put("language", TelberenClientEnvironment.getClientUaLanguage());
            body.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            body.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        String strClientUaBase64 = Base64.encode(body.toString().getBytes());

        hhs.setClientUaInfo(strClientUaBase64);

        hhs.setVersion(TelberenClientEnvironment.getApiVersion());
        hhs.setContentMd5(Utils.base64Md5(getBody()));
        hhs.setUsername(username);
        hhs.setNonceCode(Utils.randomString(32));
        if (dateString == null) {
            hhs.setDate(new Date());
            dateString = hhs.getDateString();
        } else {
            hhs.setDateString(dateString);
        }

        if (sessionId != null) {
            hhs.setSessionId(sessionId);
        }
        if (null != requestId && !requestId.equals("")) {
            hhs.setRequestId(requestId);
        }
        hhs.setSvnRev(mSvnRev);
        hhs.setContentType(getContentType());
        try {
            String signature = hhs.signSaas(password);

            // Builds the same headers as the connection variant, as "Name: value" lines joined by
            // CRLF with no CRLF after the last, e.g. "Content-MD5: M\r\nx-pcs-username:
            // u\r\n...x-pcs-client-ua: C". An empty string is returned on any failure.
            String strHeaders = "";

            strHeaders += "Content-MD5" + ": ";
            strHeaders += hhs.getContentMd5();
            strHeaders += "\r\n";

            strHeaders += "x-pcs-username" + ": ";
            strHeaders += hhs.getUsername();
            strHeaders += "\r\n";

            strHeaders += "x-pcs-apiver" + ": ";
            strHeaders += hhs.getSvnRev();
            strHeaders += "\r\n";

            strHeaders += "x-pcs-nonce" + ": ";
            strHeaders += hhs.getNonceCode();
            strHeaders += "\r\n";

            strHeaders += "x-pcs-date" + ": ";
            strHeaders += hhs.getDateString();
            strHeaders += "\r\n";

            if (hhs.getSessionId() != null) {
                strHeaders += "x-pcs-session-id" + ": ";
                strHeaders += hhs.getSessionId();
                strHeaders += "\r\n";
            }

            strHeaders += "x-pcs-signature" + ": ";
            strHeaders += signature;
            strHeaders += "\r\n";

            strHeaders += "x-pcs-client-ua" + ": ";
            strHeaders += hhs.getClientUaInfo();

            // The CRLF goes before the request-id line, which keeps the block free of a trailing
            // line break either way.
            if (!hhs.getRequestId().equals("")) {
                strHeaders += "\r\n";
                strHeaders += "x-pcs-request-id" + ": ";
                strHeaders += hhs.getRequestId();
            }

            return strHeaders;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
