/*
 * Pairs a View and a Presenter for access-control devices: each Presenter request takes a Device
 * and returns nothing, and results come back through View callbacks as success flags, two int
 * lock-state values, record lists or int error codes.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public class AccessControlConstract {
    /**
     * Every callback returns void, so the View only receives data and never answers the Presenter.
     */
    public interface View extends IBaseView {
        void showAccessControlDevices(Device device);

        void showTitleRight2Btn(boolean visible);

        void showLoadingProgress(boolean show);

        void showLoadingOpenRecord(boolean visible);

        void openAccessDeviceResult(boolean success);

        void closeAccessDeivceResult(boolean success);

        void showAccessDeviceState(Device device, int locState, int lockState);

        void showAccessDeviceStateError(int errorCode);

        void showAccessDeviceOpenRecords(List<AccessControlOpenRecord> accessControlOpenRecords);

        void showFindRecordError(int errorCode);

        void showNoAccessControlDevice();
    }

    public interface Presenter extends IBasePresenter {
        void openAccessDevice(Device device);

        void closeAccessDevice(Device device);

        /**
         * The needNetwork flag is passed in by the caller alongside the Device; the outcome comes
         * back through showAccessDeviceState or showAccessDeviceStateError.
         */
        void getAccessDeviceStatu(Device device, final boolean needNetwork);

        void getAccessDeviceOpenRecords(Device device, int sourceCount, final boolean isRefresh);
    }
}
