/*
 * Output holder for the error code of a config set call, 0 until written.
 */
package com.mm.android.mobilecommon.mm.params;

public class OUT_SetNewDevConfig {

    public int nErrorCode;
}
