/*
 * Turns text into a QR code bitmap with zxing. The writer encodes the text as UTF-8 with a
 * one-module margin into a size-by-size bit matrix, and each set bit is painted in qrColor and
 * each clear one in backgroundColor. If zxing or Bitmap refuses the input, the result is null.
 */
package com.mm.android.dhqrscanner.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.dhqrscanner.api.IEncode;

import java.util.EnumMap;
import java.util.Map;

public class DHQREncoder implements IEncode {

    /** Returns null when the text cannot be encoded. */
    @Override
    public Bitmap buildQRCode(String info, int size, int qrColor, int backgroundColor) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code's modules to fill the requested width and height.
            BitMatrix matrix = new QRCodeWriter().encode(info, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // matrix.get takes the column first and then the row, and the pixel array is
                    // filled row by row, so the pixel at (x, y) sits at index y * size + x.
                    pixels[y * size + x] = matrix.get(x, y) ? qrColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
