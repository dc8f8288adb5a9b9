/*
 * The presenter starts config, controls audio playback through play, pause, stop and release, and
 * clears resources. The view stops its countdown, goes to step 3, shows an error and hands over
 * its loading ImageView.
 */
package com.mm.android.deviceaddbase.constract;

import android.widget.ImageView;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SmartConfigStep2Constract {
    interface Presenter extends IBasePresenter {
        void startConfig();
        void playAudio(boolean isClick);
        void pauseAudio();
        void stopAudio();
        void releasePlayer();
        void clearSrc();
    }

    interface View extends IBaseView {
        void stopCountDown();
        void goStep3();
        void updateError();
        ImageView getLoadImage();
    }
}
