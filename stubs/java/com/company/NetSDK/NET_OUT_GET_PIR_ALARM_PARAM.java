// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_PIR_ALARM_PARAM implements java.io.Serializable {
    public PirAlarm stPirAlarmInfo = new PirAlarm();

    public static class PirAlarm implements java.io.Serializable {
        public boolean bEnable;
        public Window[] stDetectWindow = Util.fill(new Window[4], Window::new);
        public PirLink stPirLink = new PirLink();
    }

    public static class Window implements java.io.Serializable {
        public byte[][] byRegion = new byte[18][22];
        public int nRegionCol;
        public int nRegionRow;
        public int nSensitive;
    }

    public static class PirLink implements java.io.Serializable {
        public boolean bRecordEnable;
        public int nDejitter;
        public int nRecordLatch;
        public Lighting stLightingLink = new Lighting();
        public Schedule stTimeShecule = new Schedule();
    }

    public static class Schedule implements java.io.Serializable {
        public SDK_TSECT[][] stuTimeSection = Util.tsects();
    }

    public static class Lighting implements java.io.Serializable {
        public int emLightLinkType;
        public int nLightDuration;
    }
}
