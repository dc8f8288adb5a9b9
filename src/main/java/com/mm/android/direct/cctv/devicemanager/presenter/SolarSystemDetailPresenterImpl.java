/*
 * Presenter for the detail screen of one solar system item. The item arrives in the intent under
 * "solar_item" and is stored in the model, which holds it for getSolarSystemItem; the view title
 * is set from its name. Real-time and statistic requests each build a new DHBaseHandler tied to
 * the view and pass it to the model. Each handler forwards only its one expected message code,
 * casting msg.obj to the matching data type, and ignores every other code.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.SolarSystemDetailActivity;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemDetailConstract;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModel;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModelImpl;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SolarSystemDetailPresenterImpl extends BasePresenter<SolarSystemDetailConstract.View> implements SolarSystemDetailConstract.Presenter{

    private SolarSystemDetailModel mModel;
    
    public SolarSystemDetailPresenterImpl(SolarSystemDetailActivity view) {
        super(view);
        mModel = new SolarSystemDetailModelImpl();
    }
    
    @Override
    public void doGetSolarRealTimeData() {
        
        // A new handler per call gives each request its own reply path; handleBussiness is where
        // DHBaseHandler delivers the reply.
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
            
            @Override
            protected void handleBussiness(Message msg) {
                
                switch (msg.what) {
                
                    // 3149890 marks a real-time reply; any other code, failures included, falls to
                    // default and leaves the view unchanged.
                    case 3149890 : {
                        // msg.obj must be a SolarSystemDetailRealtime, or the cast throws
                        // ClassCastException.
                        SolarSystemDetailRealtime data = (SolarSystemDetailRealtime) msg.obj;
                        mView.get().updateSolarRealTimeData(data);
                    }
                        break;
                        
                    default:
                        break;
                }
                
            }
        };
        
        mModel.getSolarRealTimeData(dhBaseHandler);
    }

    @Override
    public void doGetSolarStatisticData(int type) {
        DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
        
        @Override
            protected void handleBussiness(Message msg) {
                
                switch (msg.what) {
                
                    case 3149891 : {
                        SolarSystemDetailStatistic data = (SolarSystemDetailStatistic) msg.obj;
                        mView.get().updateSolarStatisticData(data);
                    }
                        break;
                        
                    default:
                        break;
                }
                
            }
        };
        
        // The statistic type is passed to the model unchanged.
        mModel.getSolarStatisticData(dhBaseHandler, type);
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        // Nothing is read from the bundle; the item comes only through the intent.
        super.dispatchBundleData(bundle);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        
        // The intent must be non-null and carry a SolarSystemItem under "solar_item", or the
        // getName call below throws NullPointerException.
        SolarSystemItem item = (SolarSystemItem) intent.getSerializableExtra("solar_item");
        mModel.setSolarItem(item);
        mView.get().updateSolarSystemDetailTitle(item.getName());
    }

    @Override
    public SolarSystemItem getSolarSystemItem() {
        return mModel.getSolarItem();
    }

}
