// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_HARDDISK_STATE implements java.io.Serializable {
    public int dwDiskNum;
    public NET_DEV_DISKSTATE[] stDisks = Util.fill(new NET_DEV_DISKSTATE[32], NET_DEV_DISKSTATE::new);
}
