/*
 * Serializable request type with no fields declared; instances carry only their class.
 */
package com.mm.android.mobilecommon.entity;

public class PanoPtzReqParams implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
