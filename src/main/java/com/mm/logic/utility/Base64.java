package com.mm.logic.utility;

import com.mm.android.mobilecommon.utils.Base64Help;

/**
 * The same coding as Base64Help, under the name the device export and push code use.
 */
public class Base64 extends Base64Help {
}
