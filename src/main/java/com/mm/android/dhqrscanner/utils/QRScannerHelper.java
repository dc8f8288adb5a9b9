package com.mm.android.dhqrscanner.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QRScannerHelper {
    /** Largest edge of a photo loaded for decoding; bigger photos are sampled down. */
    private static final int MAX_PHOTO_SIDE = 1024;

    public static final Map<DecodeHintType, Object> DECODEHINTS = new EnumMap<>(DecodeHintType.class);

    static {
        DECODEHINTS.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        DECODEHINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        DECODEHINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    public static boolean isPortOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Loads the photo at the path, sampled down to at most MAX_PHOTO_SIDE; null if it cannot be read. */
    public static Bitmap getDecodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_PHOTO_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
