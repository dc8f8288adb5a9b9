/*
 * Event wrapping the DownloadTask of a finished record download; the task is set in the
 * constructor and only read afterwards.
 */
package com.mm.android.direct.cloud.storage.eventbus;

import com.mm.android.mobilecommon.entity.download.DownloadTask;

/**
 * Description: 录像下载成功后的Event
 */
public class RecordDownloadedEvent {
    private DownloadTask task;

    public RecordDownloadedEvent(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }
}
