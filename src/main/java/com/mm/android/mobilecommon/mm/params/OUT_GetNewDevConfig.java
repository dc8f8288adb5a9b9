package com.mm.android.mobilecommon.mm.params;

/**
 * outData is the SDK config object (or array) the caller supplies; it is filled in place.
 */
public class OUT_GetNewDevConfig {

    public Object outData;
    public int nErrorCode;
}
