// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_RECORDFILE_INFO implements java.io.Serializable {
    public byte bHint;
    public byte bImportantRecID;
    public byte bRecType;
    public int ch;
    public int driveno;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public char[] filename = new char[128];
    public int nRecordFileType;
    public int size;
    public int startcluster;
}
