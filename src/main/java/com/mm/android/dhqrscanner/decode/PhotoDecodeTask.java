/*
 * Loads the image at the given path through QRScannerHelper.getDecodeBitmap on a background
 * thread, decodes it with DHQRDecoder, and returns the text (or null) as the task result. start()
 * launches it, and stopTask() cancels it while unfinished.
 */
package com.mm.android.dhqrscanner.decode;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.mm.android.dhqrscanner.api.IDecode;
import com.mm.android.dhqrscanner.utils.QRScannerHelper;

public class PhotoDecodeTask extends AsyncTask<Void, Void, String> {
    IDecode mQRDecoder = new DHQRDecoder();
    String mPhotoPath;

    public PhotoDecodeTask(String photoPath) {
        mPhotoPath = photoPath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Bitmap mScanBitmap = QRScannerHelper.getDecodeBitmap(mPhotoPath);
        String result = mQRDecoder.scanPhoto(mScanBitmap);
        return result;
    }

    public PhotoDecodeTask start() {
        // From API 11 on, the thread pool executor lets several tasks run at once instead of one
        // after another.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
        return this;
    }

    public void stopTask() {
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

}
