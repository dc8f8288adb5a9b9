/*
 * View contract for a screen that can be asked to refresh its activity.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SolarSystemView extends IBaseView{
    void updateActivity();
}
