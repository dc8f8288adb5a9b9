/*
 * Output holder whose single public field takes an IO count and reads 0 until set.
 */
package com.mm.android.mobilecommon.mm.params;

public class OUT_QueryIOControl {

    public int nIOCount;
}
