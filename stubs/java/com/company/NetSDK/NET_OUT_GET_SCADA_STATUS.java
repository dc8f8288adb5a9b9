// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_SCADA_STATUS implements java.io.Serializable {
    public int nDevStatusNum;
    public Status[] stuStatusInfo = Util.fill(new Status[16], Status::new);

    public static class Status implements java.io.Serializable {
        public int emDevType;
        public int nDevInfoNum;
        public Dev[] stuDevInfo = Util.fill(new Dev[16], Dev::new);
    }

    public static class Dev implements java.io.Serializable {
        public int emDevStatus;
        public byte[] szDeviceID = new byte[64];
        public byte[] szDeviceName = new byte[64];
    }
}
