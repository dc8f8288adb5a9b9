package com.mm.android.mobilecommon.mm.params;

/**
 * Query input for a device configuration by command name (e.g. "NTP"); channel -1 means all.
 */
public class IN_GetNewDevConfig {

    public String nStrCommand;
    public int nChannelID;
}
