/*
 * Serializable holder of one int, videoStandar, which is 0 until set.
 */
package com.mm.android.mobilecommon.mm.params;

public class VideoStandar implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public int videoStandar;
}
