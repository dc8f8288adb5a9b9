package com.mm.android.mobilecommon.mm.params;

/**
 * Set input: the command name, the channel and the SDK config object to send.
 */
public class IN_SetNewDevConfig {

    public String nCommand;
    public int nChannelID;
    public Object nCommandObject;
}
