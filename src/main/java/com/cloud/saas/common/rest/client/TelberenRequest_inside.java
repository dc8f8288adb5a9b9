package com.cloud.saas.common.rest.client;

import com.telberen.client.TelberenRequest;

import java.net.HttpURLConnection;

/**
 * The SDK's copy of TelberenRequest: its requests sign the connection without a request id.
 */
public abstract class TelberenRequest_inside extends TelberenRequest {

    @Override
    public abstract TelberenResponse_inside createResponse();

    public abstract boolean sign(HttpURLConnection req, String username, String password, String dateStr,
                                 String sessionId);

    @Override
    public boolean sign(HttpURLConnection req, String username, String password, String dateString,
                        String sessionId, String requestId) {
        return sign(req, username, password, dateString, sessionId);
    }

    /**
     * These requests sign only a connection, so the header-text form has none to give.
     */
    @Override
    public String sign(String baseuri, String method, String username, String password, String dateString,
                       String sessionId, String requestId) {
        return "";
    }
}
