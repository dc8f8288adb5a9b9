// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY_CFG implements java.io.Serializable {
    public int emPushGatewayType;
    public int emServerType;
    public int nAuthServerPort;
    public int nPeriodOfValidity;
    public int nPushServerPort;
    public NET_MOBILE_PUSH_NOTIFY.Subscribe[] pstuSubscribes;
    public byte[] szAppID = new byte[256];
    public byte[] szAuthServerAddr = new byte[256];
    public byte[] szDevID = new byte[64];
    public byte[] szDevName = new byte[64];
    public byte[] szPushServerAddr = new byte[256];
    public byte[] szRegisterID = new byte[256];

    public NET_MOBILE_PUSH_NOTIFY_CFG(int n) {
        pstuSubscribes = Util.fill(new NET_MOBILE_PUSH_NOTIFY.Subscribe[n], NET_MOBILE_PUSH_NOTIFY.Subscribe::new);
    }
}
