package com.mm.android.direct.commonmodule.utility;

/**
 * Deep copies of configuration objects; the same helper as the common module's.
 */
public class CloneUtils extends com.mm.android.mobilecommon.utils.CloneUtils {
}
