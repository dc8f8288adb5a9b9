/*
 * Base for file-playback fragments that supplies empty left-menu and device-list callbacks, so
 * subclasses need not implement them.
 */
package com.mm.android.playphone.pfile;

import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.mvp.constract.BaseFilePlayConstract;

import java.util.List;

public abstract class BaseFilePlayFragment<T extends BaseFilePlayConstract.Presenter> extends BasePlayFragment<T> implements BaseFilePlayConstract.View {
    @Override
    public void openLeftMenu() {

    }

    @Override
    public void openDeviceList(List<Integer> deviceList, String type) {

    }
}
