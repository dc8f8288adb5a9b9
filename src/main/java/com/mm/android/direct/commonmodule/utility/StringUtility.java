package com.mm.android.direct.commonmodule.utility;

/**
 * The string helpers live in mobilecommon; this name keeps the older callers working.
 */
public class StringUtility extends com.mm.android.mobilecommon.utils.StringUtility {
}
