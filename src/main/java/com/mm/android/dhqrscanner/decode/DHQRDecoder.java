/*
 * Decodes a bitmap into barcode text with ZXing. The pixels are copied into an RGB luminance
 * source and read once with the hybrid binarizer. If that pass throws, the same source is read
 * again with the global histogram binarizer. Both passes use the shared hint map
 * QRScannerHelper.DECODEHINTS.
 */
package com.mm.android.dhqrscanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.mm.android.dhqrscanner.api.IDecode;
import com.mm.android.dhqrscanner.utils.QRScannerHelper;

public class DHQRDecoder implements IDecode {

    @Override
    public String scanPhoto(Bitmap scanBitmap) {
        return decodeQRCode(scanBitmap);
    }

    /**
     * Returns the decoded text, or null when neither pass finds a code. Failures are printed, not
     * thrown. A null bitmap fails on getWidth, and the method returns null without a retry.
     */
    public static String decodeQRCode(Bitmap bitmap) {
        LuminanceSource source = null;
        String rawString = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The stride equals the width, so the rows are packed end to end, e.g. 3x2 pixels fill
            // indices 0..5.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width,height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            Result result = reader.decode(binaryBitmap, QRScannerHelper.DECODEHINTS);
            rawString = result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            // Retry with the global histogram binarizer
            try {
                // The source is null when the failure came before it was built, so there is
                // nothing to retry.
                if (null != source) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(
                            new GlobalHistogramBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    Result result = reader.decode(binaryBitmap, QRScannerHelper.DECODEHINTS);
                    rawString = result.getText();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return rawString;
    }
}
