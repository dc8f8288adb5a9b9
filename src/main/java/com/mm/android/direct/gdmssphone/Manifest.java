/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.mm.android.direct.gdmssphone;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.Clearview.Direct.permission.C2D_MESSAGE";
	}
}
