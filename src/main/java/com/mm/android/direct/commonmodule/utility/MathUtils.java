package com.mm.android.direct.commonmodule.utility;

/**
 * The geometry of the PTZ rudder; the same helper as the common module's.
 */
public class MathUtils extends com.mm.android.mobilecommon.utils.MathUtils {
}
