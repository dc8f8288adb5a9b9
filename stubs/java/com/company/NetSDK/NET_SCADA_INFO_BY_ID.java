// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_SCADA_INFO_BY_ID implements java.io.Serializable {
    public boolean bIsHandle;
    public int nIDs;
    public int nRetCount;
    public Info[] pstuInfo;
    public byte[] szSensorID = new byte[64];

    public NET_SCADA_INFO_BY_ID(int n) {
        pstuInfo = Util.fill(new Info[n], Info::new);
    }

    /** One measured point. */
    public static class Info implements java.io.Serializable {
        public byte[] szID = new byte[64];
        public float fMeasureVal;
        public int nMeasuredVal;
        public NET_TIME stuTime = new NET_TIME();

        @Override
        public String toString() {
            return new String(szID).trim() + "=" + fMeasureVal + "/" + nMeasuredVal + " " + stuTime;
        }
    }
}
