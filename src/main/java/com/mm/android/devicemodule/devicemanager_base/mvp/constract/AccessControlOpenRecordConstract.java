/*
 * Defines a paged record query: the Presenter gets a long find handle together with count, filter
 * and start and end index arguments, and the View receives records paired with a handle, either as
 * a first page or as a loaded-more page, or an int error code.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public class AccessControlOpenRecordConstract {
    public interface View extends IBaseView {
        void showAccessDeviceOpenRecords(List<AccessControlOpenRecord> records, long findHandle);

        void showLoadMoreAccessDeviceOpenRecords(List<AccessControlOpenRecord> records, long findHandle);

        void showFindRecordError(int errorCode);
    }

    public interface Presenter extends IBasePresenter {
        /**
         * Takes the same long handle type the View callbacks receive, so a handle handed to the
         * View can be passed back here.
         */
        void closeFindHandle(long handle);

        void getAccessDeviceOpenRecords(Device device, long handle, int wantCount, int eventType, int doorNumber, int methodTypes, int personType, int startRecordIndex, int endRecordIndex);
    }

}
