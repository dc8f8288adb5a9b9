/*
 * Declares one call that queries a doorbell's ring list through a Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

public interface IDeviceAboutDoorBellModel {
    void queryAboutRingList(int number, String bellSN, Handler handler);
}
