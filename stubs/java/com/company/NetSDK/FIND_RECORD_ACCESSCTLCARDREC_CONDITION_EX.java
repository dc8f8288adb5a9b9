// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX implements java.io.Serializable {
    public boolean bCardNoEnable;
    public boolean bTimeEnable;
    public int nOrderNum;
    public NET_TIME stStartTime = new NET_TIME();
    public NET_TIME stEndTime = new NET_TIME();
    public Order[] stuOrders = Util.fill(new Order[8], Order::new);

    public static class Order implements java.io.Serializable {
        public int emField;
        public int emOrderType;
    }
}
