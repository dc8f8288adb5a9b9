// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ALARM_MSG_HANDLE implements java.io.Serializable {
    public boolean abAlarmOutMask;
    public boolean abExAlarmOutMask;
    public boolean abFlashEn;
    public boolean abRecordMask;
    public boolean abSnapshot;
    public boolean bAlarmBellEn;
    public boolean bAlarmOutEn;
    public boolean bFlashEnable;
    public boolean bRecordEnable;
    public boolean bSnapshotEn;
    public int[] dwAlarmOutMask = new int[16];
    public int[] dwExAlarmOutMask = new int[16];
    public int[] dwRecordMask = new int[16];
    public int[] dwSnapshot = new int[16];
    public int nAlarmOutLatch;
    public int nEventLatch;
    public int nFlashLatch;
    public int nRecordLatch;
    public Schedule stuTimeSection = new Schedule();

    public static class Schedule implements java.io.Serializable {
        public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();
    }
}
