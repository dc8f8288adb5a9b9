/*
 * Presenter for the settings screen of a solar system item, which here handles renaming it.
 * dispatchIntentData stores the item from "solar_item" in the model, and doModifySolarName then
 * asks the model to rename it, with replies arriving through a new DHBaseHandler per call. The
 * handler maps every reply to one of three codes for updateSolarName: 3149880 and 3149881 pass
 * through unchanged, and any other code becomes 3149882.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.SolarSystemSettingActivity;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemSettingConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemSettingModelImpl;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemSettingPresenterImpl extends BasePresenter<SolarSystemSettingConstract.View> implements SolarSystemSettingConstract.Presenter {

    private SolarSystemSettingModelImpl mModel;

    public SolarSystemSettingPresenterImpl(SolarSystemSettingActivity view) {
        super(view);
        mModel = new SolarSystemSettingModelImpl();
    }

    @Override
    public void doModifySolarName(String newName) {
        
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what) {
                    case 3149880: {
                        mView.get().updateSolarName(3149880);
                    }
                        break;
                    case 3149881: {
                        mView.get().updateSolarName(3149881);
                    }
                        break;

                    // For example, a reply with what = 7 reaches the view as 3149882, so the view
                    // only ever sees the three codes.
                    default:
                        mView.get().updateSolarName(3149882);
                        break;
                }

            }
        };

        // newName goes to the model unchanged, with no empty or length check in this method.
        mModel.modifySolarName(dhBaseHandler, newName);
    }

    @Override
    public SolarSystemItem getSolarSystemItem() {
        return mModel.getSolarItem();
    }
    
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
    }
    
    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);

        // The intent must be non-null; if the extra is missing, a null item is stored in the
        // model.
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        mModel.setSolarItem(item);
    }

}
