package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads cloud recordings of a device to the phone.
 */
public interface ICloudRecordDownloadProvider extends IBaseProvider {

    void startDownload(ArrayList<RecordInfo> records, String deviceSnCode, String password);

    /** The download tasks still running for the given records. */
    List<DownloadTask> getDownloadingTask(ArrayList<RecordInfo> records);
}
