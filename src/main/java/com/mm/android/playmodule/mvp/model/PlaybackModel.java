/*
 * Runs playback jobs for a device on background threads from mRxThread and reports each result to
 * the caller's Handler. A message with what 1 carries a result, and what 2 is sent where the
 * device cannot be resolved or logged in. One job checks whether the device user holds the backup
 * rights. Another starts a time-range download through the NetSDK and records its handle in the
 * shared DownloadDispatcher. A third polls the volatile needWaitingCloud flag for up to about ten
 * seconds. waitCloudQueryState sets that flag, and setNeedWaitingCloudState lets another caller
 * clear it to end the wait early.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.playmodule.base.BaseRxOnSubscribeWithLogin;
import com.mm.android.playmodule.dipatcher.DownloadDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;

public class PlaybackModel extends BasePlayModel implements IPlaybackModle{
    @Override
    public void queryDeviceRecord(final int channelId, final NET_TIME startTime,  final NET_TIME endTime, final int recordType,final boolean queryType,final Handler handler) {
    }

    @Override
    public void hasCutRecordPermisson(final WindowInfo windowInfo, final Handler handler) {
        // The login-aware task base passes doTask a login handle, which the rights query below
        // uses as its session.
        BaseRxOnSubscribeWithLogin baseTaskWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                Device device = PlayHelper.windowInfoToDevice(windowInfo);
                if (device == null) {
                    handler.obtainMessage(2, -1).sendToTarget();
                } else {
                    IN_QueryRights inQueryRights = new IN_QueryRights();
                    inQueryRights.nUserName = device.getUserName();
                    // Both backup rights are asked for in a single query.
                    inQueryRights.rights = new String[]{"AuthBackup", "Backup"};
                    OUT_QueryRights outQueryRights = new OUT_QueryRights();
                    boolean authQuerySuccess = CommonConfigServer.instance().queryRightList(handle, inQueryRights, outQueryRights);
                    // The output error code is checked before the return value, so -7777 yields
                    // 7003 even when queryRightList returned true.
                    if (outQueryRights.nErrorCode == -7777) {
                        handler.obtainMessage(1, 7003).sendToTarget();
                    } else if (!authQuerySuccess) {
                        // A failed query gives 7001 and a successful one gives 7002.
                        handler.obtainMessage(1, 7001).sendToTarget();
                    } else {
                        handler.obtainMessage(1, 7002).sendToTarget();
                    }
                }
            }
        };
        mRxThread.createThread(baseTaskWithLogin);
    }

    @Override
    public void downloadRecord(final WindowInfo windowInfo, final int playType, final NET_TIME cutStartDate,
                               final NET_TIME cutStopDate, final String filePath, final Handler handler) {
        // Unlike the permission check, this task logs in itself through loginDevice, which gives 0
        // when login fails.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                Device device = PlayHelper.windowInfoToDevice(windowInfo);
                if (device == null) {
                    handler.obtainMessage(2, -1).sendToTarget();
                } else {

                    DownloadDispatcher downloadDispatcher = DownloadDispatcher.getInstance();
                    long isSuccessDownload1;
                    long loginId = loginDevice(device);
                    if (loginId == 0) {
                        // On login failure, the SDK's last error code is sent as the message
                        // object.
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    } else {
                        // The dispatcher is passed as both download callbacks, and the call
                        // returns a download handle, or 0 if the download did not start.
                        isSuccessDownload1 = INetSDK.DownloadByTimeEx2(loginId, windowInfo.getChannelNum(), playType, cutStartDate, cutStopDate, filePath, downloadDispatcher, downloadDispatcher, -1, null);

                        // filePath must hold a '.' after its last '/'; for example,
                        // /sdcard/rec/a.dav maps the handle to "a".
                        if (isSuccessDownload1 != 0) {
                            // Remember the file name (without extension) for this download handle
                            downloadDispatcher.getDownloadName().put(isSuccessDownload1,
                                    filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")));
                            System.out.println(downloadDispatcher.getDownloadName().toString());
                        }
                        // The handle is sent even when it is 0, so the receiver tells success from
                        // failure by its value.
                        handler.obtainMessage(1, (int) isSuccessDownload1).sendToTarget();
                    }
                }
            }

        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
    /*
    云存储录像切换播放的标识，处于等待状态。。。
     */
    volatile boolean needWaitingCloud =false;
    /**
     * The flag is set before the task starts, so the loop runs until another thread clears it or
     * ten one-second sleeps have passed; volatile makes that clearing visible to the polling
     * thread.
     */
    @Override
    public void waitCloudQueryState(final Handler handler) {
        needWaitingCloud=true;
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                int i=0;
                while (needWaitingCloud&&i<10) {
                    try {
                        Thread.sleep(1000);
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If the flag is cleared after about 3 s, i is 3 and true is sent; with no
                // clearing, i reaches 10 and false is sent.
                boolean needWait=i<10;
                handler.obtainMessage(1,needWait).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setNeedWaitingCloudState(boolean needWaitingCloudState) {
        // Passing false stops a running waitCloudQueryState loop at its next check.
        needWaitingCloud =needWaitingCloudState;
    }
 }
