/*
 * Presenter for a solar system detail screen that hands its data requests to a
 * SolarSystemDetailModel and shows what comes back. Each request builds a new DHBaseHandler and
 * passes it to the model. The handler forwards msg.obj to the view only for its one expected
 * message code and ignores every other code. dispatchIntentData stores the selected item in the
 * model and sets the title from it, and getSolarSystemItem reads the item back from the model.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemDetailConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SolarSystemDetailModelImpl;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemDetailPresenterImpl<T extends SolarSystemDetailConstract.View> extends BasePresenter<T> implements SolarSystemDetailConstract.Presenter {
    private SolarSystemDetailModel mModel;

    public SolarSystemDetailPresenterImpl(T mView) {
        super(mView);
        this.mModel = new SolarSystemDetailModelImpl();
    }

    /**
     * Expects a non-null intent carrying a non-null "solar_item"; that item's name becomes the
     * screen title.
     */
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        mModel.setSolarItem(item);
        this.mView.get().updateSolarSystemDetailTitle(item.getName());
    }

    public void doGetSolarRealTimeData() {
        // A new handler for each request, so each reply reaches the handler of the request that
        // produced it.
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what) {
                    // Only this code reaches the view; any other code is ignored, so the view gets
                    // no callback for it.
                    case 3149890:
                        SolarSystemDetailRealtime data = (SolarSystemDetailRealtime) msg.obj;
                        mView.get().updateSolarRealTimeData(data);
                        break;
                    default:
                        break;
                }
            }
        };
        mModel.getSolarRealTimeData(dhBaseHandler);
    }

    @Override
    public void doGetSolarStatisticData(int timeType) {
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what) {
                    case 3149891:
                        SolarSystemDetailStatistic data = (SolarSystemDetailStatistic) msg.obj;
                        mView.get().updateSolarStatisticData(data);
                        break;
                    default:
                        break;
                }
            }
        };
        // timeType is passed to the model unchanged.
        mModel.getSolarStatisticData(dhBaseHandler, timeType);
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        // Adds nothing to the base behaviour.
        super.dispatchBundleData(bundle);
    }

    @Override
    public SolarSystemItem getSolarSystemItem() {
        return mModel.getSolarItem();
    }
}
