// Stand-in for the open SDK's REST settings: the application server and who signs in to it.
package com.lechange.opensdk.api;

/**
 * Keeps the server host, port, HTTPS flag, client details and sign-in credentials through setters
 * only, with no getter to read them.
 */
public class RestApiConfig {
    private String project, clientType, clientVersion, appID, clientOS, clientOV, authPwdMd5, authUserName, host;
    private int isHTTPS, port;

    public void setProject(String project) {
        this.project = project;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setClientOS(String clientOS) {
        this.clientOS = clientOS;
    }

    public void setClientOV(String clientOV) {
        this.clientOV = clientOV;
    }

    public void setAuthPwdMd5(String authPwdMd5) {
        this.authPwdMd5 = authPwdMd5;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    public void setIsHTTPS(int isHTTPS) {
        this.isHTTPS = isHTTPS;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
