package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * MVP contract for ring volume. The view both shows the value and reports back the value currently
 * set on it.
 */
public interface DeviceRingVolumeConfigConstract {
    public interface View extends IBaseView {
        void updateRingVolume(int volume);

        int getRingVolume();

        void viewFinish();
    }

    public interface Presenter extends IBasePresenter {
        void getRingVolumeConfig();

        void setRingVolumeConfig(int volume);
    }
}
