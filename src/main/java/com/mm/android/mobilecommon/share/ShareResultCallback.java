package com.mm.android.mobilecommon.share;

/**
 * Told the outcome of a share (see IShare)
 */
public interface ShareResultCallback {
}
