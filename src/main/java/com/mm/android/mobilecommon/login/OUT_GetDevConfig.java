/*
 * Output of a configuration query; outData carries the returned entries untyped.
 */
package com.mm.android.mobilecommon.login;

public class OUT_GetDevConfig
{
    
	/**
	 * 保存所有配置信息 
	 */
	public Object[] outData;
}
