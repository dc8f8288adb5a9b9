/*
 * Contract for holding the selected solar unit and renaming it, taking a Handler for the rename.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;

public interface SolarSystemSettingModel
{
    SolarSystemItem getSolarItem();
    void setSolarItem(SolarSystemItem device);
    void modifySolarName(final Handler handler, String solarName);
}
