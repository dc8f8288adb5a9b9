package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * MVP contract for picking a ring sound. Both setters take an int list position, not a ring id.
 */
public interface DeviceRingSoundConfigConstract {
    public interface View extends IBaseView {
        void updateList(List<RingsInfo> list);

        void viewFinish();
    }

    public interface Presenter extends IBasePresenter {
        void getRingMusicList();

        void setTestBellRing(int listSelection);

        void setRingMusic(int listSelection);
    }
}
