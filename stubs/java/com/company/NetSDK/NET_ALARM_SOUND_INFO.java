// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_ALARM_SOUND_INFO implements java.io.Serializable {
    public int emSoundEffect;
}
