package com.mm.android.dhqrscanner.api;

import android.graphics.Bitmap;

/**
 * Reads a QR code from a picture; null when none is found.
 */
public interface IDecode {
    String scanPhoto(Bitmap scanBitmap);
}
