/*
 * Presenter for the solar system list of one device. The device comes from the intent under
 * "getsolarsystem" and is stored in the model, which the list request and getDeviceInfo then read.
 * doGetSolarSystemList hands the model a new DHBaseHandler; a reply with code 3149800 passes the
 * item list and msg.arg1 to the view, and other codes are ignored.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemActivity;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModel;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModelImpl;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SolarSystemPresenterImpl extends BasePresenter<SolarSystemConstract.View> implements SolarSystemConstract.Presenter{

    private SolarSystemModel mModel;
    
    public SolarSystemPresenterImpl(SolarSystemActivity activity) {
        super(activity);
        mModel = new SolarSystemModelImpl();
    }

    @Override
    public void doGetSolarSystemList() {
        
        DHBaseHandler getSolarHandler = new DHBaseHandler(mView) {
            
            @Override
            protected void handleBussiness(Message msg) {
                
                switch (msg.what) {
                    case 3149800:
                        // A null obj yields a null list; otherwise obj must be an ArrayList of
                        // SolarSystemItem or the cast throws ClassCastException.
                        List<SolarSystemItem> list = msg.obj == null ? null : (ArrayList<SolarSystemItem>)msg.obj;
                        // arg1 is forwarded without being read here.
                        mView.get().updateSolarSystemList(list,msg.arg1);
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

    /**
     * Bundle data is ignored, and unlike the other presenters the superclass method is not called.
     */
    @Override
    public void dispatchBundleData(Bundle bundle) {
        
    }
    
    @Override
    public void dispatchIntentData(Intent intent) {
        
        // The intent must be non-null; a missing extra stores a null device in the model.
        Device device = (Device) intent.getSerializableExtra("getsolarsystem");
        mModel.setDeviceInfo(device);
    }
}
