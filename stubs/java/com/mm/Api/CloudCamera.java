// Stand-in for the play SDK's cloud-record camera: a record URL on a cloud server with its token.
package com.mm.Api;

public class CloudCamera extends Camera {
    private final String url;
    private final String server;
    private int protoType;
    private int startTime;
    private int timeout;

    public CloudCamera(String url, String server, String token, String password, boolean encrypt) {
        this.url = url;
        this.server = server;
        setPsk(password);
        setEncrypt(encrypt);
    }

    public void setProtoType(int protoType) {
        this.protoType = protoType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
