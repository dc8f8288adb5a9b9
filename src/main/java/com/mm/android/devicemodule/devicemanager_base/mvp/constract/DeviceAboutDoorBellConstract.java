/*
 * Declares a contract in which queryAboutRingList returns nothing and the View is instead handed
 * an ArrayList of strings through updateList.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;

public interface DeviceAboutDoorBellConstract {
    interface View extends IBaseView {
        public void updateList(ArrayList<String> strings);

    }

    interface Presenter extends IBasePresenter {
        public void queryAboutRingList();

    }

}
