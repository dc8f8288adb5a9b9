/*
 * Holds two process-wide static listener slots, one for clip download progress and one for
 * query-task sync notices. Each slot keeps a single listener: setting one replaces the previous
 * one, and the clear methods null the field so it no longer references the listener.
 */
package com.mm.android.playmodule.playback;

/**
 * Description dynamic get dowload progress
 */
public class CutDownloadProgress {
    /**
     * Public and static, so any code can read or replace it; it is null while nothing is
     * registered.
     */
    public static ICutDownloadProgress listener = null;
    public static IAddQueryTaskSync addQueryTaskSyncListener = null;

    public interface ICutDownloadProgress {
        void onCutDownloadProgress(int state,String progress);
    }

    public static void setCutDownloadProgressListener(ICutDownloadProgress progressListener) {
        listener = progressListener;
    }

    public static void clearCutDownloadProgressListener() {
        listener = null;
    }


    public interface IAddQueryTaskSync{
        void onAddQueryTaskSync();
    }

    public static void setAddQueryTaskSyncListener(IAddQueryTaskSync syncListener) {
        addQueryTaskSyncListener = syncListener;
    }

    public static void clearAddQueryTaskSyncListener() {
        addQueryTaskSyncListener = null;
    }
}
