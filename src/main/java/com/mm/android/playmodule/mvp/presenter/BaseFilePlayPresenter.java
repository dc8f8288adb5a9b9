/*
 * Base presenter for playing a local video file. dispatchFilePath stores the path, picks mp4 or
 * dav from its extension, and schedules play after DELAY_TIME. play builds file params from the
 * path and type and starts them in window 0.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.text.TextUtils;

import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.mvp.constract.BaseFilePlayConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackModle;
import com.mm.android.playmodule.mvp.model.PlaybackModel;

public abstract class BaseFilePlayPresenter<T extends BaseFilePlayConstract.View, M extends IPlaybackModle> extends BasePlaybackPresenter<T, M> implements BaseFilePlayConstract.Presenter{

    /**
     * Stays empty until dispatchFilePath runs; an empty path schedules no playback.
     */
    protected String mFilePath = "";
    protected int mFileType = PlayHelper.VideoType.mp4.ordinal();
    protected long mBeginTime;
    protected long mEndTime;

    public BaseFilePlayPresenter(T t) {
        super(t);
        setPlayMode(PlayHelper.PlayMode.file);
        mModel = (M) new PlaybackModel();
    }

    @Override
    public void dispatchFilePath(String path) {
        mFilePath = path;
        if (!TextUtils.isEmpty(mFilePath)) {
            // The check is case-sensitive, and every other extension is treated as dav.
            if (mFilePath.endsWith(".mp4")) {
                mFileType = PlayHelper.VideoType.mp4.ordinal();
            } else {
                mFileType = PlayHelper.VideoType.dav.ordinal();
            }

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, DELAY_TIME);
        }
    }

    @Override
    public void play() {
        PlayParams params = PlayHelper.getFilePlayParams(mFilePath, mFileType);
        play(0, params);
    }

    @Override
    public int getCurFileType() {
        return mFileType;
    }

    @Override
    public String getFileName() {
        // Strips the directory and extension, so "/sd/rec/a.mp4" gives "a".
        return !TextUtils.isEmpty(mFilePath) ? mFilePath.substring(mFilePath.lastIndexOf("/") + 1, mFilePath.lastIndexOf(".")) : "";
    }
}
