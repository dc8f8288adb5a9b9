package com.telberen.signature;

import com.telberen.utils.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signer of the Civil (x-hs-*) and SaaS (x-pcs-*) API requests. The real signing algorithm is not
 * in the tree: this is a plain HMAC-based signer written from the way the request classes call
 * it. The signature is Base64(HMAC-SHA256(password, string-to-sign)), where the string to sign
 * is the signed request values, one a line, in a fixed order. A server that checks it must build
 * the same string from the headers it receives.
 */
public class HttpHsSignature {

    private String method;
    private String uriPath;
    private String uriQuery;
    private String clientUaInfo = "";
    private String oldvAppid = "";
    private String oldvProject = "";
    private String version;
    private String svnRev;
    private String contentMd5;
    private String contentType;
    private String username;
    private String nonceCode;
    private String dateString;
    private String sessionId;
    private String requestId = "";

    /**
     * Signature of a Civil API request: method, path, query, version, app id, project, client UA,
     * username, content MD5, nonce and date.
     */
    public String sign(String password) throws Exception {
        return hmac(password, method, uriPath, uriQuery, version, oldvAppid, oldvProject, clientUaInfo, username,
                contentMd5, nonceCode, dateString);
    }

    /**
     * Signature of a SaaS API request: method, path, query, content type, content MD5, API revision,
     * client UA, username, nonce, date, session id and request id.
     */
    public String signSaas(String password) throws Exception {
        return hmac(password, method, uriPath, uriQuery, contentType, contentMd5, svnRev, clientUaInfo, username,
                nonceCode, dateString, sessionId, requestId);
    }

    private static String hmac(String key, String... values) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String v : values) {
            text.append(v == null ? "" : v).append('\n');
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // HMAC pads the key with zero bytes, so one zero byte signs as the empty key (signed out)
        // that SecretKeySpec refuses
        byte[] k = key == null || key.isEmpty() ? new byte[1] : key.getBytes("UTF-8");
        mac.init(new SecretKeySpec(k, "HmacSHA256"));
        return Base64.encode(mac.doFinal(text.toString().getBytes("UTF-8")));
    }

    /**
     * Sets the date string to the date in RFC 1123 form, GMT.
     */
    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateString = format.format(date);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    public void setUriQuery(String uriQuery) {
        this.uriQuery = uriQuery;
    }

    public String getClientUaInfo() {
        return clientUaInfo;
    }

    public void setClientUaInfo(String clientUaInfo) {
        this.clientUaInfo = clientUaInfo;
    }

    public String getOldvAppid() {
        return oldvAppid;
    }

    public void setOldvAppid(String oldvAppid) {
        this.oldvAppid = oldvAppid;
    }

    public String getOldvProject() {
        return oldvProject;
    }

    public void setOldvProject(String oldvProject) {
        this.oldvProject = oldvProject;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSvnRev() {
        return svnRev;
    }

    public void setSvnRev(String svnRev) {
        this.svnRev = svnRev;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNonceCode() {
        return nonceCode;
    }

    public void setNonceCode(String nonceCode) {
        this.nonceCode = nonceCode;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
