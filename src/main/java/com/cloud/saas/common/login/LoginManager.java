/*
 * A singleton Java front for a native peer-to-peer login library. Each public method passes its
 * arguments unchanged to a matching static native method and returns the native result. The API
 * implies this order: init with server address, port, token and timestamp; add devices by serial
 * code; query ports, handles, error codes or state per device; then unInit.
 */
package com.cloud.saas.common.login;

public class LoginManager {

    private LoginManager(){

    }

    /**
     * Declared volatile so that, under the double-checked locking below, no thread sees a partly
     * built instance.
     */
    private static volatile LoginManager sInstance = null;

    public static LoginManager getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both passed the outer check from each creating an instance.
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }
        return sInstance;
    }

    public boolean init(String p2pSrvAddr, int p2pSrvPort, String token, String timestamp) {
        // The native parameters are named differently (key, keyLen, ID, sSecDynamicKey), but
        // values pass by position: address, port, token, timestamp.
        return jniInit(p2pSrvAddr, p2pSrvPort, token,timestamp);
    }

    public void unInit() {
        jniUnInit();
    }

    /**
     * Serial codes arrive as a single String, and the native side decides how to separate them.
     */
    public boolean addDevices(String devSnCodes) {
        return jniAddDevices(devSnCodes);
    }

    public boolean delDevices(String devSnCodes) {
        return jniDelDevices(devSnCodes);
    }

    public boolean delAllDevices() {
        return jniDelAllDevices();
    }

    public void setMaxDeviceNum(int num) {
        jniSetMaxDeviceNum(num);
    }

    public boolean disConnectAll() {
        return jniDisConnectAll();
    }

    public boolean reConnectAll() {
        return jniReConnectAll();
    }

    public int getP2PPort(String devSnCode, int Timeout) {
        return jniGetP2PPort(devSnCode, Timeout);
    }


    /**
     * This overload adds proType and goes to jniGetP2PPortEX, while the two-argument overload goes
     * to jniGetP2PPort.
     */
    public int getP2PPort(String devSnCode, int proType, int Timeout) {
        return jniGetP2PPortEX(devSnCode, proType, Timeout);
    }
    public int getUpgradePort(String devSnCode, int proType, int Timeout) {
        return jniGetUpgradePort(devSnCode, proType, Timeout);
    }

    /**
     * The handle is a native long and is returned as-is.
     */
    public long getNetSDKHandler(String devSnCode, int Timeout) {
        return jniGetNetSDKHandler(devSnCode, Timeout);
    }

    public void setListener(ILoginListener listener) {
        jniSetListener(listener);
    }

    public void setLogLevel(int level) {
        jniSetLogLevel(level);
    }

    public int getErrNo(String devSnCode) {
        return jnigetErrNo(devSnCode);
    }

    public int getDevState(String devSnCode) {
        return jnigetDevState(devSnCode);
    }

    public String getDevLogInfo(String devSnCode) {
        return jnigetDevLogInfo(devSnCode);
    }

    /**
     * Being static, these natives act on process-wide native state, not on the singleton object.
     */
    private static native boolean jniInit(String key, int keyLen, String ID, String sSecDynamicKey);
    
    private static native void jniUnInit();

    private static native boolean jniAddDevices(String devSnCodes);

    private static native boolean jniDelDevices(String devSnCodes);

    private static native boolean jniDelAllDevices();

    private static native void jniSetMaxDeviceNum(int num);

    private static native boolean jniDisConnectAll();

    private static native boolean jniReConnectAll();

    private static native int jniGetP2PPort(String devSnCode, int Timeout);

    private static native int jniGetP2PPortEX(String devSnCode, int proType, int Timeout);

    private static native int jniGetUpgradePort(String devSnCode, int proType, int Timeout);

    private static native long jniGetNetSDKHandler(String devSnCode, int Timeout);

    private static native void jniSetListener(ILoginListener listener);

    private static native void jniSetLogLevel(int level);

    private static native int jnigetErrNo(String devSnCode);

    private static native int jnigetDevState(String devSnCode);

    private static native String jnigetDevLogInfo(String devSnCode);
}
