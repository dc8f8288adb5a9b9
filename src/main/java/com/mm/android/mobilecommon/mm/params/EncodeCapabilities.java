package com.mm.android.mobilecommon.mm.params;

/**
 * The encode capabilities of a channel: the options of its main and extra streams
 */
public class EncodeCapabilities implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public EncodeCapOption[] mainFormat;
    public EncodeCapOption[] extraFormat;
}
