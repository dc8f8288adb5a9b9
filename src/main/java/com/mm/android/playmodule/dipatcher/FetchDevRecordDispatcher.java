/*
 * Starts a record search for a play window. fetchDevRecords saves the request as a
 * PBRecordRequestCell flag on the window, clears its "winCell" flag, maximizes window 0, switches
 * DeviceSpecialManager to the requested query mode, and then asks it to fetch. The remaining
 * methods pass query-task checks and removals straight to DeviceSpecialManager.
 */
package com.mm.android.playmodule.dipatcher;

import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.playback.PBRecordRequestCell;

import java.lang.ref.WeakReference;
import java.util.Date;

public class FetchDevRecordDispatcher<T extends BasePlayConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> {

    public FetchDevRecordDispatcher(WeakReference<T> viewImpl, F modelImpl,
                                    DMSSPlayManager playManager, DeviceSpecialManager specialManager, BasePlayPresenter presenter) {
        super(viewImpl, modelImpl, playManager, specialManager, presenter);
    }

    /**
     * 开始查询设备录像
     */
    public void fetchDevRecords(int windowIndex, Date startTime, Date endTime,
                                int chnId, int recordType, boolean isQueyByNetSDK) {
        PBRecordRequestCell recordRequestCell = new PBRecordRequestCell(chnId, startTime, endTime, recordType, isQueyByNetSDK);
        // Setting "winCell" to null leaves only the new request cell attached to this window.
        mPlayManager.addFlag(windowIndex, "recordRequestCell", recordRequestCell);
        mPlayManager.addFlag(windowIndex, "winCell", null);
        // Always maximizes window 0, whatever windowIndex is.
        mPlayManager.maxWindow(0);
        // True selects common mode and false selects PaaS mode; the switch is made before
        // fetchDeviceRecord so the query runs in that mode.
        if (isQueyByNetSDK) {
            mSpecialManager.switchCommonMode();
        } else {
            mSpecialManager.switchPaasMode();
        }
        mSpecialManager.fetchDeviceRecord(windowIndex, startTime, endTime, chnId, recordType);
    }

    /**
     * Asks DeviceSpecialManager whether a record query is registered for this window.
     */
    public boolean isQueryRecord(int winIndex) {
        return mSpecialManager.isQueryRecord(winIndex);
    }

    public void clearQueryTask() {
        mSpecialManager.clearQueryTask();
    }

    public void removeQueryTask(int index) {
        mSpecialManager.removeQueryTask(index);
    }
}
