/*
 * A serializable class with no state; it is distinct from the MsgType enum nested in
 * UniMessageInfo.
 */
package com.mm.android.mobilecommon.entity.message;

public class MsgType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
