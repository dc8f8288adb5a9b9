/*
 * A serializable class with no state beyond its version id.
 */
package com.mm.android.mobilecommon.entity.user;

public class AppVersionInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
