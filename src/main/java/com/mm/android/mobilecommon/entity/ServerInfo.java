/*
 * Serializable server endpoint: an ip string, an int port, a type string and a p2pKey string, each
 * kept exactly as set.
 */
package com.mm.android.mobilecommon.entity;

public class ServerInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String ip;
    /**
     * No range check: values outside 0 to 65535 are stored unchanged, and the default is 0.
     */
    private int port;
    private String type;
    private String p2pKey;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setP2pKey(String p2pKey) {
        this.p2pKey = p2pKey;
    }
}
