package com.cloud.saas.login;

/**
 * A service address from the server configuration.
 */
public class ServerInfo {
    public String type;
    public String host;
    public int port;
}
