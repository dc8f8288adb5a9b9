// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_NETAPP_LINK_STATUS implements java.io.Serializable {
    public boolean bIPConflict;
    public boolean bWorking;
}
