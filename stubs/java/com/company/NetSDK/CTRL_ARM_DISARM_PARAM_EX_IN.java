// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CTRL_ARM_DISARM_PARAM_EX_IN implements java.io.Serializable {
    public int emSceneMode;
    public int emState;
    public String szDevID;
    public String szDevPwd;
}
