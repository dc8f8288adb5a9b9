// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ANALYSEGLOBAL_INFO implements java.io.Serializable {
    public byte[] szSceneType = new byte[128];
    public byte[][] szSceneTypeList;

    public CFG_ANALYSEGLOBAL_INFO(int nScenes, int nLen) {
        szSceneTypeList = new byte[nScenes][nLen];
    }
}
