package com.telberen.client.oauth2;

/**
 * Reply of the OAuth2 token endpoint, parsed by Gson.
 */
public class AccessTokenResponse {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
