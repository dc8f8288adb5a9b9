// Stand-in for the P2P name solution's monitor of P2P links and relay policies.
package com.mm.Component.NameSolution;

public interface IDHP2PMonitor {
    void onGetPolicy(String sn, int strategy);

    void onP2PFinish(String strDevID, String strDevIP, int iDevPort, String strClientIP, int iClientPort, int iLinkType,
                     int mapPortTimes, long mapPortStartTime, long mapPortEndTime);
}
