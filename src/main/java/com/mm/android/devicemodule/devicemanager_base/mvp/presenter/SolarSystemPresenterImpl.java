/*
 * Shows the solar-system list for one device. dispatchIntentData takes the device from the
 * launching intent and stores it in the model, and getDeviceInfo reads it back from there.
 * doGetSolarSystemList asks the model for the list and hands it a handler that forwards the reply
 * to the view.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SolarSystemModelImpl;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SolarSystemPresenterImpl extends BasePresenter<SolarSystemConstract.View> implements SolarSystemConstract.Presenter {
    /**
     * Each presenter has its own model instance, which holds the device between calls.
     */
    private SolarSystemModel mModel = new SolarSystemModelImpl();

    public SolarSystemPresenterImpl(SolarSystemConstract.View mView) {
        super(mView);
    }

    @Override
    public void doGetSolarSystemList() {
        // A new handler is built for every request and bound to the view, so each reply reaches
        // the view that is current when it arrives.
        DHBaseHandler getSolarHandler = new DHBaseHandler(mView){
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what){
                    // Only message code 3149800 updates the view; every other code is dropped
                    // without notice.
                    case 3149800:
                        List<SolarSystemItem> list;
                        // A null payload is forwarded as a null list, and arg1 is passed through
                        // unchanged, so the view must cope with both a missing list and whatever
                        // arg1 carries.
                        if(msg.obj == null){
                            list = null;
                        }else {
                            list = (ArrayList<SolarSystemItem>)msg.obj;
                        }
                        mView.get().updateSolarSystemList(list , msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
        mModel.getSolarSystem(getSolarHandler);
    }

    @Override
    public Device getDeviceInfo() {
        return mModel.getDeviceInfo();
    }

    @Override
    public void dispatchBundleData(Bundle extras) {

    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // If the "getsolarsystem" extra is missing, the cast yields null and the model stores
        // null.
        Device device = (Device) intent.getSerializableExtra("getsolarsystem");
        mModel.setDeviceInfo(device);
    }
}
