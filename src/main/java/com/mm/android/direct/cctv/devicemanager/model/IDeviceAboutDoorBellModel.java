/*
 * Declares an asynchronous, Handler-answered query for devices linked to a doorbell.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

public interface IDeviceAboutDoorBellModel {
    void queryAboutRingList(final int type, final String deviceSN, Handler handler);
}
