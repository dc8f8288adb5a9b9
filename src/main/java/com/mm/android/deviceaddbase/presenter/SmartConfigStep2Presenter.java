package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mm.android.deviceaddbase.constract.SmartConfigStep2Constract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.mobilecommon.mvp.BasePresenter;

/**
 * Smart config step 2: while the device joins the Wi-Fi network, searches the LAN for its serial
 * number. Once it answers, the countdown stops and step 3 opens; a search that times out shows
 * the error view.
 */
public class SmartConfigStep2Presenter<T extends SmartConfigStep2Constract.View> extends BasePresenter<T>
        implements SmartConfigStep2Constract.Presenter {
    private PreInitDispatcher mDispatcher;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            clearSrc();
            if (msg.what == PreInitDispatcher.SEARCH_SUCCESS || msg.what == PreInitDispatcher.NOT_INIT) {
                mView.get().stopCountDown();
                mView.get().goStep3();
            } else if (msg.what == PreInitDispatcher.SEARCH_FAILD) {
                mView.get().stopCountDown();
                mView.get().updateError();
            }
        }
    };

    public SmartConfigStep2Presenter(T view, Context context) {
        super(view);
    }

    /**
     * A dispatcher serves one search only, so each start (and retry) makes a new one.
     */
    @Override
    public void startConfig() {
        clearSrc();
        mDispatcher = new PreInitDispatcher(mHandler);
        mDispatcher.handleEverInit();
    }

    @Override
    public void clearSrc() {
        if (mDispatcher != null) {
            mDispatcher.clearSrc();
        }
    }

    // The pairing tone is played by the maker's audio SDK, which this build does not have; the
    // step relies on the LAN search alone.
    @Override
    public void playAudio(boolean isClick) {
    }

    @Override
    public void pauseAudio() {
    }

    @Override
    public void stopAudio() {
    }

    @Override
    public void releasePlayer() {
    }
}
