// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY implements java.io.Serializable {
    public int emServerType;
    public int nAuthServerPort;
    public int nPeriodOfValidity;
    public int nPushServerPort;
    public int nSubScribeMax;
    public Subscribe[] pstuSubscribes;
    public Server stuPushRedirectServer = new Server();
    public Server stuPushServerMain = new Server();
    public byte[] szAuthServerAddr = new byte[256];
    public byte[] szDevID = new byte[64];
    public byte[] szDevName = new byte[64];
    public byte[] szPassword = new byte[64];
    public byte[] szPushServerAddr = new byte[256];
    public byte[] szRegisterID = new byte[256];
    public byte[] szUser = new byte[64];

    public NET_MOBILE_PUSH_NOTIFY(int n) {
        nSubScribeMax = n;
        pstuSubscribes = Util.fill(new Subscribe[n], Subscribe::new);
    }

    /** One subscribed event: its code and the channels it covers. */
    public static class Subscribe implements java.io.Serializable {
        public int nCode;
        public int emSubCode;
        public byte[] szCode = new byte[64];
        public byte[] szSubCode = new byte[64];
        public byte[] szNumber = new byte[64];
        public int nChnNum;
        public int[] nIndexs = new int[256];
    }

    public static class Server implements java.io.Serializable {
        public byte[] szAddress = new byte[256];
        public int nPort;
    }
}
