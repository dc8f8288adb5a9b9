/*
 * Serializable type with no fields; instances carry only their class.
 */
package com.mm.android.mobilecommon.entity;

public class P2pServerInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
