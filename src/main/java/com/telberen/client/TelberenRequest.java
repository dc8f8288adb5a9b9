package com.telberen.client;

import java.net.HttpURLConnection;

/**
 * Base of every API request: build() fills uri, method, body and content type, which
 * TelberenClient sends after sign() has added the authentication headers.
 */
public abstract class TelberenRequest {

    public enum Method {
        GET, POST
    }

    private String uri;
    private Method method = Method.GET;
    private String body;
    private String contentType;

    public abstract boolean build();

    public abstract TelberenResponse createResponse();

    /**
     * Adds the authentication headers to the connection; false when signing fails.
     */
    public abstract boolean sign(HttpURLConnection req, String username, String password, String dateString,
                                 String sessionId, String requestId);

    /**
     * Returns the authentication headers as "Name: value" lines joined by CRLF; empty when signing
     * fails.
     */
    public abstract String sign(String baseuri, String method, String username, String password,
                                String dateString, String sessionId, String requestId);

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isSupportGzip() {
        return false;
    }

    public int getKeepAlive() {
        return 0;
    }
}
