// Stand-in for the open SDK's record converter. No transcoder is here: the record is copied to the
// destination as it is, with progress reported to the listener.
package com.lechange.opensdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each startConvert copies the source file byte for byte on a new thread. Progress is a percent of
 * in.available(), an IOException gives onConvertError with -1, and stopConvert only sets a flag
 * that is checked between 64 KB chunks.
 */
public class LCOpenSDK_Convert {
    private int mIndex;
    private LCOpenSDK_ConvertListener mListener;
    private volatile boolean mStopped;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setListener(LCOpenSDK_ConvertListener listener) {
        mListener = listener;
    }

    public void startConvert(final String srcFile, final String dstFile, int convertType) {
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(dstFile)) {
                    long total = Math.max(1, in.available());
                    long done = 0;
                    byte[] buf = new byte[64 * 1024];
                    for (int n; !mStopped && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (mListener != null) {
                            mListener.onConvertProgress(mIndex, (int) Math.min(100, done * 100 / total));
                        }
                    }
                    if (!mStopped && done == 0 && mListener != null) {
                        mListener.onConvertProgress(mIndex, 100);
                    }
                } catch (IOException e) {
                    if (mListener != null) {
                        mListener.onConvertError(mIndex, -1);
                    }
                }
            }
        }).start();
    }

    public void stopConvert() {
        mStopped = true;
    }
}
