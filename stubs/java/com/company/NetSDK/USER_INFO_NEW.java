// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class USER_INFO_NEW implements java.io.Serializable {
    public int dwID;
    public int dwRightNum;
    public char[] name = new char[128];
    public char[] passWord = new char[128];
    public int[] rights = new int[256];
}
