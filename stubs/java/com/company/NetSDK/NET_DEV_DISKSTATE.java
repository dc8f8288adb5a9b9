// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_DEV_DISKSTATE implements java.io.Serializable {
    public int bDiskNum;
    public int dwFreeSpace;
    public int dwStatus;
    public int dwVolume;
}
