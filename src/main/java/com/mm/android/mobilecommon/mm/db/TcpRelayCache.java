/*
 * Holds one process-wide map from a device id string to a boolean flag, built once through
 * double-checked locking on a volatile field; device ids that were never set read as false.
 */
package com.mm.android.mobilecommon.mm.db;

import java.util.concurrent.ConcurrentHashMap;

/*
 * 保存每个设备的tcp通信状态
 */

public class TcpRelayCache {
    private static volatile TcpRelayCache tcpRelayCache = null;
    ConcurrentHashMap<String, Boolean> mTcpRelayInfos = new ConcurrentHashMap<>();

    public static TcpRelayCache newInstance() {
        if (tcpRelayCache == null) {
            synchronized (TcpRelayCache.class) {
                if (tcpRelayCache == null) {
                    tcpRelayCache = new TcpRelayCache();
                }
            }
        }
        return tcpRelayCache;
    }

    private TcpRelayCache() {

    }

    public boolean getTcpRelayInfoByDeviceId(String strDeviceId) {
        // With an empty map the get is skipped, so a null id returns false instead of making
        // ConcurrentHashMap throw.
        Boolean isTcpRelay = mTcpRelayInfos.size() > 0 ? mTcpRelayInfos.get(strDeviceId) : null;
        return isTcpRelay != null ? isTcpRelay : false;
    }

    public void setTcpRelayInfo(String strDeviceId, boolean isTcpRelay) {
        mTcpRelayInfos.put(strDeviceId, isTcpRelay);
    }

    public void clearTcpRelayInfo() {
        mTcpRelayInfos.clear();
    }

}
