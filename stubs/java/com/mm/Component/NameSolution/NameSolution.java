// Stand-in for the native P2P name solution. There is no P2P server or relay here: a device is
// reached directly on this machine at its own port, and server queries get no answer.
package com.mm.Component.NameSolution;

import com.company.NetSDK.INetSDK;

public class NameSolution {
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final int DEVICE_PORT = 37777;
    private static NameSolution sInstance;

    public static synchronized NameSolution instance() {
        if (sInstance == null) {
            sInstance = new NameSolution();
        }
        return sInstance;
    }

    /**
     * No port mapping is made: the device of that serial on this machine at its own port; for another
     * device, the port asked for (its default when none is given).
     */
    public DevicePortInfo getDeviceInfo(QueryPortInfo query, Object reserved) {
        Integer own = query.deviceSequence == null ? null : INetSDK.portOf(query.deviceSequence);
        return new DevicePortInfo(LOCAL_HOST, own != null ? own : query.port > 0 ? query.port : DEVICE_PORT);
    }

    /** No P2P server answers, so there is no device list. */
    public String GetDeviceList(String username, String password, String serverType) {
        return "";
    }

    /** No relay server answers, so there is no relay policy. */
    public String getTcpRelayInfo(String[] sns) {
        return "";
    }

    // Server and relay settings: with no P2P server to talk to, nothing reads them.

    public void AddP2PInfo(String server, String key, String url, int port) {
    }

    public void setEasy4ipCloud(String server) {
    }

    public void setAppService(String address, int port) {
    }

    public void setAppServiceSwitch(boolean on) {
    }

    public void setUseSSL(boolean useSSL) {
    }

    public void setCaPath(String host, String caPath, boolean verify) {
    }

    public void setTcpRelayInfo(String strategy, String country) {
    }

    public void resetAllPolicy() {
    }
}
