/*
 * Input for a device configuration query: command and channel.
 */
package com.mm.android.mobilecommon.login;

public class IN_GetDevConfig
{
	
	/**
	 *  查询命令
	 */
    public int nCommand;
    
    /**
     *  通道号
     */
    public int nChannelID;
}
