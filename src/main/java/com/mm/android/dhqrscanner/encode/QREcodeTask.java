/*
 * Builds a QR code bitmap from text, a size and two colors by calling DHQREncoder on a background
 * thread, and returns the bitmap as the task result. start() launches it and returns the task, and
 * stopTask() cancels it if it has not finished.
 */
package com.mm.android.dhqrscanner.encode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.mm.android.dhqrscanner.api.IEncode;

public class QREcodeTask extends AsyncTask<Void, Void, Bitmap> {
    IEncode mQREncoder;
    String mInfo;
    int mSize;
    int mQRColor;
    int mBackgroundColor;

    public QREcodeTask(String info, int size, int qrColor, int backgroundColor) {
        mQREncoder = new DHQREncoder();
        mInfo = info;
        mSize = size;
        mQRColor = qrColor;
        mBackgroundColor = backgroundColor;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = mQREncoder.buildQRCode(mInfo, mSize, mQRColor,
                mBackgroundColor);
        return bitmap;
    }

    public QREcodeTask start() {
        // From API 11 on, the thread pool executor lets this run alongside other tasks instead of
        // waiting its turn.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
        return this;
    }

    public void stopTask() {
        // cancel(true) may interrupt the worker thread; a finished task is left untouched.
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

}
