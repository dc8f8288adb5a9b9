package com.mm.android.mobilecommon.nosaas.oem;

/**
 * The P2P server of the OEM config ("host" or "host:port") and its web services address
 */
public class P2PInfo {

    private String p2PServer;
    private String webservices;
    private String password;

    /**
     * The host part of the P2P server
     */
    public String getP2PServer() {
        return p2PServer == null ? null : p2PServer.split(":")[0];
    }

    public void setP2PServer(String p2PServer) {
        this.p2PServer = p2PServer;
    }

    /**
     * The port part of the P2P server, 0 when it has none
     */
    public int getPort() {
        String[] parts = p2PServer == null ? new String[0] : p2PServer.split(":");
        try {
            return parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getWebservices() {
        return webservices;
    }

    public void setWebservices(String webservices) {
        this.webservices = webservices;
    }

    /**
     * The P2P key; the config carries none, so it stays null
     */
    public String getPassword() {
        return password;
    }
}
