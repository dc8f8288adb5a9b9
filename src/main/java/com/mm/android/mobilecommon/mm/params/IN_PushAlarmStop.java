/*
 * Serializable holder of a protocol version, an app id and a register id, with no logic.
 */
package com.mm.android.mobilecommon.mm.params;

public class IN_PushAlarmStop implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public int nProtocolVersion;
    public String strAppID;
    public String strRegisterID;
}
