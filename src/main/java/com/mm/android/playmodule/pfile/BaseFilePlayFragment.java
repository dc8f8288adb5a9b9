/*
 * Abstract base for file-playback fragments; it joins the shared play fragment to the file-play
 * view contract and gives the left-menu and device-list actions empty bodies.
 */
package com.mm.android.playmodule.pfile;

import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.mvp.constract.BaseFilePlayConstract;

import java.util.List;

public abstract class BaseFilePlayFragment<T extends BaseFilePlayConstract.Presenter> extends BasePlayFragment<T> implements BaseFilePlayConstract.View {

    @Override
    public void openLeftMenu() {

    }

    @Override
    public void openDeviceList(List<Integer> selectedDevice, String type) {

    }
}
