/*
 * Playback presenter that takes all file-playback behavior from its base class and overrides
 * window removal, record dispatch and the audio pre-step with empty methods.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.mm.android.playmodule.mvp.constract.FilePlayConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackModle;

/**
 * 回放交互的全操作实现类
 */
public class FilePlayPresenter<T extends FilePlayConstract.View, M extends IPlaybackModle>
        extends BaseFilePlayPresenter<T, M> implements FilePlayConstract.Presenter {

    public FilePlayPresenter(T t) {
        super(t);
    }

    @Override
    protected void removeWindowAction(int index) {
    }

    @Override
    protected void dispatchRecord(int recordTag) {
    }

    @Override
    protected void audioPreAction() {
    }

}
