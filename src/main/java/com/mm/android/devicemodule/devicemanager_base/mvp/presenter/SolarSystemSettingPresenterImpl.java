/*
 * Renames a single solar-system item. dispatchIntentData reads the item from the intent and keeps
 * it in the model, where getSolarSystemItem finds it. doModifySolarName sends the new name to the
 * model along with a handler that turns the reply into one of three codes for the view.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemSettingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SolarSystemSettingModelImpl;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemSettingPresenterImpl extends BasePresenter<SolarSystemSettingConstract.View> implements SolarSystemSettingConstract.Presenter {

    /**
     * The model is typed as the concrete class, and one instance lives as long as the presenter,
     * holding the item read from the intent.
     */
    private SolarSystemSettingModelImpl mModel = new SolarSystemSettingModelImpl();


    /**
     * 构造方法
     * @param view
     */
    public SolarSystemSettingPresenterImpl(SolarSystemSettingConstract.View view) {
        super(view);
    }


    @Override
    public void doModifySolarName(String name) {
        // The view only ever sees three codes: 3149880 and 3149881 pass through as they are, and
        // any other message code, failures included, is reduced to 3149882.
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what){
                    case 3149880:
                        mView.get().updateSolarName(3149880);
                        break;
                    case 3149881:
                        mView.get().updateSolarName(3149881);
                        break;
                    default:
                        mView.get().updateSolarName(3149882);
                        break;
                }
            }
        };
        mModel.modifySolarName(dhBaseHandler, name);
    }

    @Override
    public SolarSystemItem getSolarSystemItem() {
        return mModel.getSolarItem();
    }

    @Override
    public void dispatchBundleData(Bundle b) {
        super.dispatchBundleData(b);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // A missing "solar_item" extra stores null in the model, and getSolarSystemItem then
        // returns null.
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        mModel.setSolarItem(item);
    }
}
