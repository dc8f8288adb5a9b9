/*
 * Serializable talk-stop input that holds only the target id, public and unchecked.
 */
package com.mm.android.mobilecommon.mm.params;

public class IN_StopTalkParam implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String mTargetID;
}
