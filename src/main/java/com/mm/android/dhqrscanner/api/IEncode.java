package com.mm.android.dhqrscanner.api;

import android.graphics.Bitmap;

/**
 * Draws a QR code of the given text as a square bitmap of the given size and colours.
 */
public interface IEncode {
    Bitmap buildQRCode(String info, int size, int qrColor, int backgroundColor);
}
