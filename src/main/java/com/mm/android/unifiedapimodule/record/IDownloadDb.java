/*
 * Declares the storage contract for DownloadTask records: read all or one, insert a batch, update
 * one or many, delete one or all, and attach or detach listeners typed to DownloadTask changes.
 */
package com.mm.android.unifiedapimodule.record;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.mobilecommon.entity.download.IDataBaseChangeListener;

import java.util.List;

public interface IDownloadDb extends IBaseProvider {
    List<DownloadTask> queryAllDownload();

    /**
     * Looks a task up by its numeric id, while update and delete take the task object itself.
     */
    DownloadTask queryDownload(long id);

    void insert(List<DownloadTask> downloadTasks);

    void updateDownloadRecord(DownloadTask downloadTask);

    void updateDownloadRecord(List<DownloadTask> downloadTasks);

    void deleteDownLoadTask(DownloadTask downloadTask);

    void deleteAllDownloadTask();

    void registerDataBaseChangeListener(IDataBaseChangeListener<DownloadTask> dataBaseChangeListener);

    void unRegisterDataBaseChangeListener(IDataBaseChangeListener<DownloadTask> dataBaseChangeListener);
}
