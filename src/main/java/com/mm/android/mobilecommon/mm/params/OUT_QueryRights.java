/*
 * Result of a rights query, reduced to a single error code.
 */
package com.mm.android.mobilecommon.mm.params;

public class OUT_QueryRights {
	/**
	 * 错误码
	 */
	public int nErrorCode;
}
