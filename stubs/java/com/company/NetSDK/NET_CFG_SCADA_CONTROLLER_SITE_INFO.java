// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_SCADA_CONTROLLER_SITE_INFO implements java.io.Serializable {
    public int nControllerNum;
    public Controller[] stuControllerInfo = Util.fill(new Controller[16], Controller::new);

    public static class Controller implements java.io.Serializable {
        public byte[] szDevName = new byte[64];
        public byte[] szDeviceID = new byte[64];
    }
}
