// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_SCENE_INFO implements java.io.Serializable {
    public int emName;
    public int nAlarmInChannelsCount;
    public int nRetAlarmInChannelsCount;
    public int[] pnAlarmInChannels = new int[64];
}
