// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_MOTION_INFO implements java.io.Serializable {
    public boolean abDetectRegion;
    public boolean bEnable;
    public byte[][] byRegion = new byte[32][32];
    public int nChannelID;
    public int nMotionCol;
    public int nMotionRow;
    public int nSenseLevel;
    public CFG_ALARM_MSG_HANDLE stuEventHandler = new CFG_ALARM_MSG_HANDLE();
    public Window[] stuRegion = Util.fill(new Window[4], Window::new);
    public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();

    public static class Window implements java.io.Serializable {
        public byte[][] byRegion = new byte[32][32];
        public int nMotionCol;
        public int nMotionRow;
        public int nSenseLevel;
    }
}
