// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_RECORDSET_ACCESS_CTL_CARDREC implements java.io.Serializable {
    public boolean bStatus;
    public int emMethod;
    public int nErrorCode;
    public NET_TIME stuTime = new NET_TIME();
    public byte[] szCardName = new byte[32];
    public byte[] szUserID = new byte[32];
}
