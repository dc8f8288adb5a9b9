package com.mm.android.dhqrscanner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.mm.android.dhqrscanner.utils.QRScannerHelper;

/**
 * The QR scanner view of the scan screens: camera picture, scan frame, and frames decoded with zxing.
 */
public class DHScannerView extends BaseScannerView {

    public DHScannerView(Context context) {
        super(context);
        addStyleView(context);
    }

    public DHScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStyleView(context);
    }

    public DHScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addStyleView(context);
    }

    private void addStyleView(Context context) {
        mScannerStyleView = new ScannerStyleView(context);
        addView(mScannerStyleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes one YUV preview frame; isReversal reads it with light and dark swapped. Throws when no
     * code is found, so that the caller can try the other way.
     */
    @Override
    public String onHandleData(byte[] data, int previewWidth, int previewkHeight, boolean isReversal) {
        LuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewkHeight, 0, 0,
                previewWidth, previewkHeight, false);
        if (isReversal) {
            source = source.invert();
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    QRScannerHelper.DECODEHINTS).getText();
        } catch (ReaderException e) {
            throw new IllegalStateException(e);
        }
    }
}
