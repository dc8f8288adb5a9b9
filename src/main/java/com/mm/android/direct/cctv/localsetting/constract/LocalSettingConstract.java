/*
 * Declares the view and presenter contract for the local settings screen. The view adds nothing to
 * IBaseView, and the presenter offers a getter and setter pair for each of six settings: five int
 * values and one boolean hard-decoding flag.
 */
package com.mm.android.direct.cctv.localsetting.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface LocalSettingConstract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
        void setPTZConfig(int mConfig);

        int getPTZConfig();

        void setCaptureMode(int mCaptureMode);

        int getCaptureMode();

        void setPushTime(int mPushViewTime);

        int getPushTime();

        void setPrePlaybackTime(int mPrePlaybackViewTime);

        int getPrePlaybackTime();

        void setHarddecoding(boolean mIsHardDecoding);

        boolean getHarddecoding();

        void setDenoise(int mDenoiseIndex);

        int getDenoise();
    }
}
