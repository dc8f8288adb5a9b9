/*
 * Thin wrappers over Android Base64 with DEFAULT flags, so encoded text contains line breaks.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Base64;

public class Base64Help {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static byte[] decode(String string) {
		return Base64.decode(string, Base64.DEFAULT);
	}
}
