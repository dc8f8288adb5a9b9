/*
 * Presents a door-access device's unlock history one page at a time and releases the search handle
 * that the paging uses. getAccessDeviceOpenRecords hands a date range, a page size and the current
 * search handle to the model, along with a DHBaseHandler. That handler unpacks the records and the
 * next handle from the reply and sends them to the view. The view must keep the returned handle,
 * pass it back for the next page, and finally give it to closeFindHandle.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.AccessControlOpenRecordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IAccessControlModel;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;

public class AccessControlOpenRecordPresenter<T extends AccessControlOpenRecordConstract.View, M extends IAccessControlModel> extends BasePresenter<T> implements AccessControlOpenRecordConstract.Presenter {

    protected M mModel;
    public AccessControlOpenRecordPresenter(T view) {
        super(view);
        mModel = (M)new AccessControlModel();
    }


    @Override
    public void getAccessDeviceOpenRecords(Device device, final long findHandle, int startYear, int startMonth, int startDay,int endYear, int endMonth, int endDay, int count) {
        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {
                if (msg.what == 1) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        ArrayList<AccessControlOpenRecord> records = bundle.getParcelableArrayList("openRecords");
                        // The model's new handle is passed on to the view unchanged, so the view
                        // can send it back as findHandle when it asks for more. A reply with no
                        // data bundle causes no view call at all.
                        long newfindHandle = bundle.getLong("findHandle");
                        // A zero handle means a fresh query rather than loading more
                        if(findHandle==0){
                            mView.get().showAccessDeviceOpenRecords(records, newfindHandle);
                        }else {
                            mView.get().showLoadMoreAccessDeviceOpenRecords(records,newfindHandle);
                        }
                    }
                } else {
                    // Any what other than 1 counts as a failure, and msg.obj is passed to the view
                    // as an Integer error code.
                    mView.get().showFindRecordError((Integer) msg.obj);
                }
            }
        };
        mModel.getAccessControlDeviceOpenRecordsByDay(device, handler, findHandle, startYear, startMonth,startDay, endYear, endMonth,endDay, count);
    }

    @Override
    public void closeFindHandle(long findHandle) {
        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {

            }
        };
        mModel.closeFindHanle(findHandle,handler);
    }
}
