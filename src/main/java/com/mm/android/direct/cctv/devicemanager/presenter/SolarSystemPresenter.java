/*
 * Presenter contract adding one request: loading the solar system list.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import com.mm.android.mobilecommon.mvp.IBasePresenter;

public interface SolarSystemPresenter extends IBasePresenter{
    
    public void doGetSolarSystemList();
}
