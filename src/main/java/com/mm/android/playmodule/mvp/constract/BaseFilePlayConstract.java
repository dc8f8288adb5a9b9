/*
 * Contract for playing a local file, adding a path hand-off, file name and file type queries, and
 * a play trigger to playback.
 */
package com.mm.android.playmodule.mvp.constract;

public class BaseFilePlayConstract {
    public interface View extends BasePlaybackConstract.View {
    }

    public interface Presenter extends BasePlaybackConstract.Presenter {
        void play();
        int getCurFileType();
        String getFileName();
        void dispatchFilePath(String filePath);
    }
}
