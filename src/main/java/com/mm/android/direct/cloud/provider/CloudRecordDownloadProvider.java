/*
 * Runs cloud record downloads on one background thread in the order startDownload queues them, so
 * at most one record is transferred at a time. The task list is shared by that thread and by
 * callers, and every access locks on the list. startDownload builds and queues one task per
 * record. download transfers the file and removes the task whether it finished or failed.
 * getDownloadingTask reports the queued and running tasks that match the given records.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.storage.eventbus.RecordDownloadedEvent;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordUrl;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.ICloudRecordDownloadProvider;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads cloud records one after another into the device's record folder: the record's address
 * is asked of the cloud, its bytes are fetched into the task's file, and a finished task is
 * announced with a RecordDownloadedEvent. Only the tasks still running are kept.
 */
@Route(path = "/playModule/provider/CloudRecordDownloadProvider")
public class CloudRecordDownloadProvider implements ICloudRecordDownloadProvider {
    /**
     * A task is queued as waiting, becomes downloading when the worker takes it, then ends as
     * finished or failed.
     */
    private static final int STATE_WAITING = 0, STATE_DOWNLOADING = 1, STATE_FINISHED = 2, STATE_FAILED = 3;

    /**
     * Holds each task from queueing until its download ends; guarded by synchronizing on the list
     * itself.
     */
    private final List<DownloadTask> mTasks = new ArrayList<DownloadTask>();
    /**
     * A single worker thread, so queued downloads run strictly one after another.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void startDownload(ArrayList<RecordInfo> records, String deviceSnCode, String password) {
        // One timestamp for the whole call, given to every task built in this loop.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (RecordInfo record : records) {
            // the folder's names go by the second, so the record's id keeps records started together apart
            String[] paths = ProviderManager.getAppProvider().getRecordPath(deviceSnCode);
            String suffix = "_" + record.getId();
            paths[0] = paths[0].replace(".dav", suffix + ".dav");
            // For example, a video path ending "x.dav" for record id 7 becomes "x_7.dav", and
            // "x.jpg" becomes "x_7.jpg".
            paths[1] = paths[1].replace(".jpg", suffix + ".jpg");
            final DownloadTask task = new DownloadTask(new File(paths[0]).getName(), deviceSnCode, paths[0],
                    record.getId(), record.getRegion(), record.getCloudUrl(), record.getSize(), 0, 0, now,
                    STATE_WAITING, record.getRecordEventType(), record.getStartTime(),
                    record.getBackgroudThumbUrl(), paths[1], password, -1);
            synchronized (mTasks) {
                // contains uses DownloadTask's equals, so a record that matches a task already
                // queued or running is skipped instead of being downloaded twice.
                if (mTasks.contains(task)) {
                    continue;
                }
                mTasks.add(task);
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    download(task);
                }
            });
        }
    }

    private void download(DownloadTask task) {
        task.setmState(STATE_DOWNLOADING);
        try {
            // The record's address is asked of the cloud first, and a failure there goes to the
            // catch just like a transfer error.
            RecordUrl url = ProviderManager.getSassProvider().generateRecordUrlById(task.getmDeviceSN(),
                    task.getmRecordId(), task.mRecordEventType, task.getmRegion(), task.getmRecordPath(), 15000);
            HttpURLConnection connection = (HttpURLConnection) new URL(url.getUrl()).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(task.getmFilePath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    task.setmFinishSize(task.getmFinishSize() + n);
                    // Percent is finished bytes times 100 over total, so 4096 of 16384 bytes gives
                    // 25. With a total of 0 or less it stays 0 until the end sets 100.
                    task.setmPercent(task.getmTotalSize() > 0 ? task.getmFinishSize() * 100f / task.getmTotalSize() : 0);
                }
            } finally {
                // Runs after try-with-resources has closed both streams.
                connection.disconnect();
            }
            task.setmPercent(100);
            task.setmState(STATE_FINISHED);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure marks the task failed with error code 1 and deletes the partial file, so
            // no half-written record is left behind.
            task.setErrorCode(1);
            task.setmState(STATE_FAILED);
            new File(task.getmFilePath()).delete();
        }
        synchronized (mTasks) {
            // Removed in both outcomes, so the task stops being reported and the same record can
            // be queued again later.
            mTasks.remove(task);
        }
        if (task.getmState() == STATE_FINISHED) {
            // Only finished downloads are announced, and the event is posted from the worker
            // thread.
            EventBus.getDefault().post(new RecordDownloadedEvent(task));
        }
    }

    @Override
    public List<DownloadTask> getDownloadingTask(ArrayList<RecordInfo> records) {
        List<DownloadTask> running = new ArrayList<DownloadTask>();
        synchronized (mTasks) {
            for (DownloadTask task : mTasks) {
                for (RecordInfo record : records) {
                    // A task matches on record id and device serial; the break adds each task at
                    // most once, even when several records match it.
                    if (task.getmRecordId() == record.getId() && task.getmDeviceSN().equals(record.getDeviceSnCode())) {
                        running.add(task);
                        break;
                    }
                }
            }
        }
        return running;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void uninit() {
    }
}
