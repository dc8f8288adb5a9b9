// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_NETAPP_WLAN implements java.io.Serializable {
    public Wlan[] stuWlanInfo = Util.fill(new Wlan[4], Wlan::new);

    public static class Wlan implements java.io.Serializable {
        public boolean bConnectEnable;
        public boolean bEnable;
        public boolean bKeyFlag;
        public boolean bLinkEnable;
        public int nEncryption;
        public int nKeyID;
        public byte[][] szKeys = new byte[4][128];
        public byte[] szSSID = new byte[128];
        public byte[] szWlanName = new byte[32];
    }
}
