/*
 * A process-wide singleton that receives SDK download callbacks. It turns the byte counts into a
 * percentage and forwards it to CutDownloadProgress.listener, tagged with the name registered for
 * that download handle. The data callback ignores its buffer and returns 0.
 */
package com.mm.android.playmodule.dipatcher;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fTimeDownLoadPosCallBack;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.playmodule.playback.CutDownloadProgress;

import java.util.HashMap;

public class DownloadDispatcher implements CB_fTimeDownLoadPosCallBack, CB_fDataCallBack {
    /**
     * Volatile so the double-checked locking in getInstance does not publish a partly built
     * instance.
     */
    private static volatile DownloadDispatcher mDownloadDispather;

    //key: downLoadId
    //value: downloaName
    private HashMap<Long, String> mDownloadName = new HashMap<>();

    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        if (mDownloadDispather == null) {
            synchronized (DownloadDispatcher.class) {
                if (mDownloadDispather == null)
                    mDownloadDispather = new DownloadDispatcher();
            }
        }
        return mDownloadDispather;
    }

    @Override
    public void invoke(long dwDownLoadHandle, int dwTotalSize, int dwDownLoadSize, int dwUser, NET_RECORDFILE_INFO lpRecordFile) {
        int progress;
        // A download size of -1 is reported as 100. Otherwise, for example, 250 of 1000 gives
        // 250*100/1000 = 25 in integer arithmetic.
        if (dwDownLoadSize == -1) {
            progress = 100;
        } else {
            progress = (int) (dwDownLoadSize * 100 / dwTotalSize);
        }
        // Null when the handle was never registered; the listener still receives the progress
        // value.
        String dowmloadName = mDownloadName.get(dwDownLoadHandle);
        if (CutDownloadProgress.listener != null) {
            CutDownloadProgress.listener.onCutDownloadProgress(progress, dowmloadName);
        }
    }


    @Override
    public int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize) {

        return 0;
    }

    public synchronized HashMap<Long, String> getDownloadName() {
        return mDownloadName;
    }


}
