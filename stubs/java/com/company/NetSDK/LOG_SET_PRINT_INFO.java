// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class LOG_SET_PRINT_INFO implements java.io.Serializable {
    public boolean bSetFilePath;
    public boolean bSetPrintStrategy;
    public int nPrintStrategy;
    public byte[] szLogFilePath = new byte[260];
}
