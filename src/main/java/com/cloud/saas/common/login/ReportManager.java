/*
 * A singleton wrapper around native reporting calls. Callers initialise it with server address,
 * port, protocol type and timeout, register device info, then query the stream mode and report
 * pull-stream start, pull-stream stop and P2P traversal results. The enum arguments reach native
 * code as ordinals.
 */
package com.cloud.saas.common.login;

public class ReportManager {

    public static final int STREAM_MODE_P2P = 0;
    public static final int STREAM_MODE_MTS = 1;
    public static final int STREAM_MODE_ERR = -1;

    /**
     * The ordinals are PROT_HTTP 0 and PROT_HTTPS 1. init takes the protocol as a plain int.
     */
    public enum PROTOCOL_TYPE {
        PROT_HTTP,
        PROT_HTTPS
    }

    /**
     * The order of these constants fixes the integers sent to native code: LAN 0, P2P 1, RELAY 2.
     */
    public enum TRAVERSAL_INFO {
        STATUS_LAN,
        STATUS_P2P,
        STATUS_RELAY
    }

    public enum DEVICE_TYPE {
        DEVICE_LC,
        DEVICE_DH
    }

    private static ReportManager sInstance = null;

    private ReportManager() {}

    /**
     * The whole method is synchronized, so every call takes the class lock, unlike LoginManager's
     * double-checked form.
     */
    public static synchronized ReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    /**
     * The port is a char, an unsigned 16-bit value covering 0 to 65535. The long that jniInit
     * returns is discarded.
     */
    public void init(String svrAddr, char svrPort, int protoType, int Timeout) {
        jniInit(svrAddr, svrPort, protoType, Timeout);
    }

    public void unInit() {
        jniUnInit();
    }

    public boolean addDeviceInfo(String devInfo) {
        return jniAddDeviceInfo(devInfo);
    }

    public boolean deleteDeviceInfo(String devInfo) {
        return jniDeleteDeviceInfo(devInfo);
    }

    public boolean getStreamMode(String devId, int protTmoMsec, int reqTmoSec, Integer errCode) {
        return jniGetStreamMode(devId, protTmoMsec, reqTmoSec, errCode);
    }

    public boolean reportPullStream(String devId, String p2pSvrAddr, int p2pSvrPort, int protTmoMsec, Integer errCode) {
        return jniReportPullStream(devId, p2pSvrAddr, p2pSvrPort, protTmoMsec, errCode);
    }

    public boolean reportStopPullStream(String devId, String p2pSvrAddr, int p2pSvrPort, int protTmoMsec) {
        return jniReportStopPullStream(devId, p2pSvrAddr, p2pSvrPort, protTmoMsec);
    }

    public boolean reportP2PTraversalInfo(String deviceId, String privateIP, char privatePort, String publicIP, char publicPort,
                                          TRAVERSAL_INFO traversalInfo, DEVICE_TYPE deviceType) {
        // Converts the enums with ordinal(), so STATUS_RELAY with DEVICE_DH sends 2 and 1.
        // Reordering either enum changes the values reported.
        return jniReportP2PTraversalInfo(deviceId, privateIP, privatePort, publicIP, publicPort, traversalInfo.ordinal(), deviceType.ordinal());
    }

    private static native long jniInit(String svrAddr, char svrPort, int protoType, int Timeout);

    private static native void jniUnInit();

    private static native boolean jniAddDeviceInfo(String devInfo);

    private static native boolean jniDeleteDeviceInfo(String devInfo);

    private static native boolean jniGetStreamMode(String devId, int protTmoMsec, int reqTmoSec, Integer errCode);

    private static native boolean jniReportPullStream(String devId, String p2pSvrAddr, int p2pSvrPort, int protTmoMsec, Integer errCode);

    private static native boolean jniReportStopPullStream(String devId, String p2pSvrAddr, int p2pSvrPort, int protTmoMsec);

    private static native boolean jniReportP2PTraversalInfo(String deviceId, String privateIP, char privatePort, String publicIP,
                                                            char publicPort, int traversalInfo, int deviceType);
}
