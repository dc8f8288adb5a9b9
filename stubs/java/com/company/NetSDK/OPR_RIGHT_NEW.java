// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class OPR_RIGHT_NEW implements java.io.Serializable {
    public int dwID;
    public char[] name = new char[32];
}
