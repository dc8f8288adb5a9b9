/*
 * Declares a contract that keeps separate preview and playback stream indexes, each with its own
 * getter and setter, while the View is updated with one string per stream type rather than an
 * index.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;

public interface DeviceStreamConfigConstract {
    interface View extends IBaseView {
        void updatePreviewStreamType(String string);

        void updatePlaybackStreamType(String string);
    }

    interface Presenter extends IBasePresenter {
        void handleDeviceStreamType();

        int getCurrentPreviewStreamIndex();

        void setCurrentPreviewStreamIndex(int currentPreviewStreamIndex);

        int getCurrentPlaybackStreamIndex();

        void setCurrentPlaybackStreamIndex(int currentPlaybackStreamIndex);

        /**
         * Returns the string choices as an ArrayList; the two int indexes are positions chosen
         * from data of this kind.
         */
        ArrayList<String> getSelectData();
    }
}
