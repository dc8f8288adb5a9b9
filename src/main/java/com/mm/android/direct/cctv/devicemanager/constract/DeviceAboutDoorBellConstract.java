/*
 * Declares the MVP pair for a doorbell-related screen. The Presenter's queryAboutRingList requests
 * the data, and the View receives it as a list of strings through updateList.
 */
package com.mm.android.direct.cctv.devicemanager.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;

public interface DeviceAboutDoorBellConstract {
    public interface View extends IBaseView{
        public void updateList(ArrayList<String> list) ;
    }

    public interface Presenter extends IBasePresenter {
        public void queryAboutRingList() ;
    }
}
