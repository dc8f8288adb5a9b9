/*
 * Serializable talk-start input: index, target id, login Device and three flags (VTO, channel
 * talk, device talk), all public and unchecked.
 */
package com.mm.android.mobilecommon.mm.params;

public class IN_StartTalkParam implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public int mIndex;
    public boolean mIsVTO;
    public com.mm.android.mobilecommon.entity.db.Device mLoginDevice;
    public boolean mTalkWithChannel;
    public boolean mTalkWithDevice;
    public String mTargetID;
}
