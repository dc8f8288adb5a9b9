/*
 * Drives playback record queries, key-frame requests, PTZ moves, auto-track and light or siren
 * switching for devices reached through INetSDK, and routes each result back to the presenter or
 * view. A record query is started by fetchDeviceRecord, kept per window in mQueryRecordTaskMap
 * until onQueryRecordResultByType turns the file list into a timeline cell and play parameters,
 * and is cancelled by clearQueryTask or removeQueryTask. Query results may carry an attach handle,
 * which is kept per channel in attchMap. mAttachCallback uses that map to find the channel and
 * replay matching windows. The two detach methods later release those handles on background
 * threads. Each map has its own lock, because the SDK callback, the detach threads and the UI all
 * touch them.
 */
package com.mm.android.playmodule.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.NET_VKINFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.CloneUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.constract.PlaybackConstract;
import com.mm.android.playmodule.mvp.constract.PreviewConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.playback.CutDownloadProgress;
import com.mm.android.playmodule.playback.PlaybackWinCell;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileByTypeTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 普通设备专用对象  包括回调等
 */
public class CommonDeviceSpecial<T extends BasePlayConstract.View,M extends IBasePlayModel> extends BaseDeviceSpecial<T,M> implements QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener, CutDownloadProgress.IAddQueryTaskSync, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

    /**
     * Maps a channel id to the attach handle that its record query returned. Entries are added in
     * onQueryRecordResultByType, read by mAttachCallback and removed by the detach threads, so
     * every access holds attachMapLock.
     */
    private HashMap<Integer,Long> attchMap=new HashMap<>();

    /**
     * Guards attchMap only. It is held just long enough to clone or change the map, never during a
     * DetachVK call.
     */
    private Object attachMapLock=new Object();

    CommonDeviceSpecial(WeakReference<T> infoWeakReference, BasePlayConstract.Presenter mPresenter, DMSSPlayManager mPlayManager, M mDefaultModel) {
        super(infoWeakReference,mPresenter,mPlayManager,mDefaultModel);
    }

    /**
     * Asks the device to produce a key frame on the channel: it gets a login handle, calls
     * MakeKeyFrame, then releases the login by device id. An empty deviceId or a channelId of -1
     * does nothing, and a non-numeric deviceId throws NumberFormatException from parseInt.
     */
    @Override
    public void recordPreAction(String deviceId, int channelId, Context context) {
        Device deviceInfo = null;
        if (!TextUtils.isEmpty(deviceId) && channelId != -1) {
            // Ids at or above 1000000 are looked up as DeviceEntity after subtracting 1000000, so
            // "1000005" reads entity 5. That entity's stored password is AES-decrypted with the
            // account login password before the login.
            if (Integer.parseInt(deviceId) >= 1000000) {
                DeviceEntity deviceEntity = mModel.getDeviceEntitybyId(Integer.parseInt(deviceId) - 1000000);
                if (deviceEntity != null) {
                    String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                    Device device = deviceEntity.toDevice();
                    device.setPassWord(pwd);
                    LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                    INetSDK.MakeKeyFrame(handle.handle, channelId, 0);
                    LoginManager.instance().release(String.valueOf(deviceEntity.toDevice().getId()));
                }
            } else {
                deviceInfo = mModel.getDeviceById(Integer.valueOf(deviceId));
                if (deviceInfo != null) {
                    LoginHandle handle = LoginModule.instance().getLoginHandle(deviceInfo);
                    INetSDK.MakeKeyFrame(handle.handle, channelId, 0);
                    LoginManager.instance().release(String.valueOf(deviceInfo.getId()));
                }
            }
        }

    }

    /**
     * Starts an asynchronous record search for one window and pre-binds a playback camera to that
     * window. The found files arrive later in onQueryRecordResultByType, where the window index
     * comes back as the result argument.
     */
    @Override
    public void fetchDeviceRecord(int showWindow, Date startTime, Date endTime, int channelId, int queryType) {
        LogHelper.d("dmssopt", "CommonDeviceSpecial.fetchDeviceRecord, begin, "+String.format("winIndex:%d, start time:%s, end time:%s, channel:%d, recordType:%d", showWindow, startTime.toString(), endTime.toString(), channelId, queryType), null);
        NET_TIME start = TimeUtils.Date2NetTime(startTime);
        NET_TIME end = TimeUtils.Date2NetTime(endTime);
        Channel channelInfo;
        Device deviceInfo;
        // Channel ids at or above 1000000 are offset ids for ChannelEntity records, as with device
        // ids in recordPreAction. A missing channel or device entity ends the call with nothing
        // queued.
        if (channelId >= 1000000) {
            ChannelEntity channelEntity = mModel.getChannelEntityById(channelId - 1000000);
            DeviceEntity deviceEntity = channelEntity == null ? null : mModel.getDeviceEntity(channelEntity.getDeviceSN());
            if (deviceEntity == null) {
                return;
            }
            channelInfo = channelEntity.toChannel();
            deviceInfo = deviceEntity.toDevice();
            String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceInfo.getPassWord());
            deviceInfo.setPassWord(pwd);
        } else {
            channelInfo = mModel.getChannelById(channelId);
            deviceInfo = mModel.getDeviceByChannelId(channelId);
        }

        // If the local lookup misses either the channel or the device, no task is created and
        // isQuery stays false for this window.
        if (deviceInfo != null && channelInfo != null) {
            CutDownloadProgress.setAddQueryTaskSyncListener(this);
            QueryRecordFileByTypeTask mQueryTask = new QueryRecordFileByTypeTask(
                    showWindow, deviceInfo, channelInfo, start, end, queryType,
                    CommonDeviceSpecial.this, true, this.mAttachCallback);
            // The task is registered before execute so that isQuery, clearQueryTask and
            // removeQueryTask can already see and cancel it while it runs.
            synchronized (mTaskLock) {
                mQueryRecordTaskMap.put(showWindow, mQueryTask);
            }
            LogHelper.d("dmssopt", "CommonDeviceSpecial.fetchDeviceRecord, before do QueryRecordFileByTypeTask, "+String.format("winIndex:%d, start time:%s, end time:%s, channel:%d, recordType:%d", showWindow, startTime.toString(), endTime.toString(), channelId, queryType), null);
            mQueryTask.execute();
            LogHelper.d("dmssopt", "CommonDeviceSpecial.fetchDeviceRecord, before getPBPlayParmsByChannelId, "+String.format("winIndex:%d, start time:%s, end time:%s, channel:%d, recordType:%d", showWindow, startTime.toString(), endTime.toString(), channelId, queryType), null);
            List<Integer> channelIds = new ArrayList<>();
            channelIds.add(channelId);
            // Play parameters take whole seconds since the epoch as int, so each Date is divided
            // by 1000 and narrowed. Only the first camera of the result is bound to the window.
            PlayParams playParams = PlayHelper.getPBPlayParmsByChannelId(this.mContext, showWindow, channelIds, (int) (startTime.getTime() / 1000), (int) (endTime.getTime() / 1000), null, queryType,0,"",0);
            if(playParams != null) {
                mPlayManager.addCamera(showWindow, playParams.getCameras().get(0));
                mPlayManager.addExtandAttributeInfo(playParams.getExpandAttribute());
            }
            LogHelper.d("dmssopt", "CommonDeviceSpecial.fetchDeviceRecord, end, "+String.format("winIndex:%d, start time:%s, end time:%s, channel:%d, recordType:%d", showWindow, startTime.toString(), endTime.toString(), channelId, queryType), null);
        }

    }
    /**
     * Handles a finished record search, where result is the window index. On success with at least
     * one file, it builds a PlaybackWinCell and starts playback if that window is on the current
     * page. On failure or an empty list, a playback view is told the error code instead. Nothing
     * happens, and the task stays in the map, unless the view is active.
     */
    @Override
    public void onQueryRecordResultByType(int _queryResultCode,
                                          int result, Device deviceInfo, Channel channel,
                                          List<NET_RECORDFILE_INFO> recordList, int playbackType, int type,
                                          boolean isNowDevice, String specCap, final long attachHandle) {
        if(mView.get().isViewActive()){
            if (_queryResultCode == 0 && recordList != null && recordList.size() > 0) {

                // The span runs from the first file's start to the last file's end. The two ends
                // are swapped if they come back reversed, so later arithmetic always sees start <=
                // end.
                NET_TIME startTime = recordList.get(0).starttime;
                NET_TIME endTime = recordList.get(recordList.size() - 1).endtime;
                if (TimeUtils.compareNetTime(startTime, endTime) > 0) {
                    NET_TIME tem = startTime;
                    startTime = endTime;
                    endTime = tem;
                }
                Date start = TimeUtils.NetTimeToData(startTime);
                Date end = TimeUtils.NetTimeToData(endTime);
                PlaybackWinCell winCell = new PlaybackWinCell();
                winCell.setStartDate(TimeUtils.NetTimeToDataEX(startTime));
                winCell.setRecordfiles(recordList);
                // curPos is the gap, in seconds, between the two conversions of the same start
                // time: NetTimeToData and NetTimeToDataEX.
                float cur = (float) (start.getTime() - winCell.getStartDate().getTime()) / 1000;
                winCell.setCurPos(cur);
                // dataSpan is forced to at least 1 so that the scale never divides by zero. For a
                // one-hour span of 3600 s, the scale is DateSeekBar.MAX / 3600.
                long dataSpan = (end.getTime() - start.getTime()) / 1000;
                if (dataSpan == 0) {
                    dataSpan = 1;
                }
                float scale = (float) DateSeekBar.MAX / dataSpan;
                winCell.setmCurScale(scale);
                mPlayManager.addFlag(result, "winCell",
                        winCell);
                // An attachHandle of -1 means the query attached nothing. Any other value replaces
                // the channel's earlier handle, so mAttachCallback and the detach threads can find
                // it by channel.
                if(attachHandle!=-1) {
                    LogHelper.d("blue", "onQueryRecordResultByType"+"attachHandle:" + attachHandle, null);
                    synchronized (attachMapLock) {
                        attchMap.put(channel.getId(), attachHandle);
                    }
                }
                List<Integer> integers = new ArrayList<>();
                integers.add(channel.getId());
                int startT = (int)TimeUtils.NetTimeToSecode(startTime);
                int endT = (int)TimeUtils.NetTimeToSecode(endTime);
                // Play parameters for the whole span reuse the first file's name, when there is
                // one, and that file's record type.
                String vi = recordList.get(0).filename != null ? String.valueOf(recordList.get(0).filename) : "";
                PlayParams playParams = PlayHelper.getPBPlayParmsByChannelId(mContext, result, integers, startT, endT, vi, recordList.get(0).nRecordFileType,playbackType,specCap,0);
                if(playParams != null && mPresenter.isInCurPage(result)) {
                    mPresenter.play(result, playParams);
                }
            } else if (mView.get() instanceof PlaybackConstract.View) {
                ((PlaybackConstract.View) mView.get()).notiyQueryRecordResult(result, _queryResultCode, channel.getId());
            }

            // The task is dropped on both success and failure, so isQuery turns false once a
            // result for the window is handled.
            synchronized (mTaskLock) {
                mQueryRecordTaskMap.remove(result);
            }
        }

    }

    @Override
    public void onAddQueryTaskSync() {

    }

    /**
     * True from the moment fetchDeviceRecord registers a task for this window until its result is
     * handled or the task is removed.
     */
    @Override
    public boolean isQuery(int winIndex) {
        synchronized (mTaskLock) {
            return mQueryRecordTaskMap.containsKey(winIndex);
        }
    }


    /**
     * Cancels every pending query. Clearing each listener stops a task that is already running
     * from delivering a late result. After the map is emptied, every stored attach handle is
     * released in the background.
     */
    @Override
    public void clearQueryTask() {
        super.clearQueryTask();
        synchronized (mTaskLock) {

            Iterator<Map.Entry<Integer, QueryRecordFileByTypeTask>> it = mQueryRecordTaskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, QueryRecordFileByTypeTask> temp = it.next();
                temp.getValue().cancel(true);
                temp.getValue().clearListener();
            }
            mQueryRecordTaskMap.clear();
        }
        onDetachCallback();
    }

    /**
     * Cancels and forgets only this window's query, then releases the attach handle of the channel
     * that the window shows.
     */
    @Override
    public void removeQueryTask(int winIndex) {
        super.removeQueryTask(winIndex);
        synchronized (mTaskLock) {
            if (mQueryRecordTaskMap.containsKey(winIndex)) {
                mQueryRecordTaskMap.get(winIndex).cancel(true);
                mQueryRecordTaskMap.get(winIndex).clearListener();
                mQueryRecordTaskMap.remove(winIndex);
            }
        }
        onDetachCallbackByWinIndex(winIndex);
    }
    /**
     * Detaches every nonzero stored handle, waiting up to 5000 ms each, then removes those handles
     * from the map unless they were replaced meanwhile. It runs on its own thread so the caller is
     * not blocked.
     */
    private void onDetachCallback() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The map is cloned under the lock and the blocking DetachVK calls work on the
                // copy. This keeps the attach callback and query results from waiting up to 5000
                // ms per handle.
                HashMap<Integer,Long> tempattchMap=new HashMap<>();
                synchronized (attachMapLock) {
                    tempattchMap= (HashMap<Integer, Long>) CloneUtils.clone(attchMap);
                }
                Iterator<Map.Entry<Integer, Long>> iterator = tempattchMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Long> entry = iterator.next();
                    LogHelper.d("blue", "onDetachCallback"+"attachHandle:" +String.valueOf(entry.getValue()), null);
                    // A stored handle of 0 is skipped rather than detached.
                    if(entry.getValue()!=0) {
                        boolean detachResult = INetSDK.DetachVK(entry.getValue(), 5000);
                        LogHelper.d("blue", "onDetachCallback"+"detachResult:" + detachResult+" errorCode:"+INetSDK.GetLastError(), null);
                    }
                }
                synchronized (attachMapLock) {
                    for (Map.Entry<Integer, Long> entry : tempattchMap.entrySet()) {
                        if (entry.getValue().equals(attchMap.get(entry.getKey()))) {
                            attchMap.remove(entry.getKey());
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Releases the attach handle for the channel shown in one window, on a new thread, because
     * DetachVK can block for up to 5000 ms. Windows with no window info, a DirectPBCamera camera
     * or no resolvable channel are left alone.
     */
    private void onDetachCallbackByWinIndex(final int winIndex) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                WindowInfo ws =  PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
                if (ws != null) {
                    if(ws.getWindowChannelInfo().getCameraParam() instanceof DirectPBCamera){
                        return;
                    }
                    Channel windowChannel = PlayHelper.windowInfoToChannel(ws);
                    if(windowChannel != null){
                        HashMap<Integer,Long> tempattchMap=new HashMap<>();
                        synchronized (attachMapLock) {
                            tempattchMap= (HashMap<Integer, Long>) CloneUtils.clone(attchMap);
                        }
                        long attachHandle=0;
                        boolean detachResult=false;
                        // Unlike onDetachCallback, the channel's entry is removed without checking
                        // whether its handle changed during the detach.
                        if(tempattchMap.containsKey(windowChannel.getId())){
                            attachHandle=tempattchMap.get(windowChannel.getId());
                            LogHelper.d("blue", "onDetachCallbackByWinIndex"+"attachHandle:" + attachHandle, null);
                            detachResult = INetSDK.DetachVK(attachHandle, 5000);
                            LogHelper.d("blue", "onDetachCallbackByWinIndex"+"detachResult:" +detachResult+" errorCode:"+INetSDK.GetLastError(), null);
                            synchronized (attachMapLock) {
                                attchMap.remove(windowChannel.getId());
                            }
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Called by the SDK with an attach handle and VK info. It finds the channel whose stored
     * handle equals attachHanle, then replays each DirectPBCamera window whose device id equals
     * that channel's device id.
     */
    private CB_fAttachVK mAttachCallback = new CB_fAttachVK() {

        @Override
        public void invoke(long loginhandle, long attachHanle, final int channelId, final NET_VKINFO pstVKInfo) {
            LogHelper.d("blue", "CB_fAttachVK invoke-"+"loginhandle:" +loginhandle+" attachHanle:"+attachHanle+" channelId:"+channelId, null);
            Channel windowChannel = null;
            HashMap<Integer,Long> tempattchMap=new HashMap<>();
            synchronized (attachMapLock) {
                tempattchMap= (HashMap<Integer, Long>) CloneUtils.clone(attchMap);
            }
            Iterator<Map.Entry<Integer, Long>> iterator = tempattchMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Long> entry = iterator.next();
                // The boxed Long is unboxed here, so handles are compared by value. Only the first
                // matching channel is used.
                if(entry.getValue()==attachHanle){
                    windowChannel = ChannelManager.instance().getChannelByID(entry.getKey());
                    break;
                }
            }

            // A handle that has already been detached, or was never stored, matches no channel and
            // is ignored.
            if(windowChannel==null)
                return;
            List<WindowInfo> ws = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
            for(final WindowInfo wsinfo:ws){
               Camera camera = wsinfo.getWindowChannelInfo().getCameraParam();
               if(camera instanceof DirectPBCamera&&Integer.parseInt(wsinfo.getDeviceId()) == windowChannel.getdId()){
                   // play runs through mHandler instead of on the SDK callback thread. specCap is
                   // built from the VK id and VK bytes and passed to the presenter with each
                   // window.
                   mHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           String specCap = StringUtility.getVk(pstVKInfo.szVKID, pstVKInfo.szVK);
                           mPresenter.play(wsinfo, specCap,true);
                       }
                   });
               }
            }
        }
    };


    /**
     * Guards mQueryRecordTaskMap, which the UI side and task results change concurrently.
     */
    private byte[] mTaskLock = new byte[0];
    /**
     * Maps a window index to its running record query. Each window has at most one entry, and a
     * new fetch for the same window replaces the old entry without cancelling it.
     */
    private Map<Integer, QueryRecordFileByTypeTask> mQueryRecordTaskMap = new HashMap<>();

    /**
     * Sends PTZ commands for preview models only, after the base class handles the operation. Each
     * operation maps to an SDK command type. Diagonal moves put the step in both param8 and
     * param9; all other moves put it in param9 only. The step is cast to byte, so a step of 200
     * becomes -56.
     */
    @Override
    public void ptzControl(PTZDispatcher.PtzOperationType ptzOperationType, boolean isStop, WindowInfo currentWindowInfo, boolean isApiAction) {
        super.ptzControl(ptzOperationType, isStop, currentWindowInfo, isApiAction);
        if (mModel instanceof IPreviewModel) {
            int type = -1;
            byte param8 = 0;
            byte param9 = 0;
            int ptzStep = mModel.getPtzStep();
            switch (ptzOperationType) {
                case up:
                    type = 0;
                    param9 = (byte) ptzStep;
                    break;
                case down:
                    type = 1;
                    param9 = (byte) ptzStep;
                    break;
                case left:
                    type = 2;
                    param9 = (byte) ptzStep;
                    break;
                case right:
                    type = 3;
                    param9 = (byte) ptzStep;
                    break;
                case leftUp:
                    type = 32;
                    param8 = (byte) ptzStep;
                    param9 = (byte) ptzStep;
                    break;
                case leftDown:
                    type = 34;
                    param8 = (byte) ptzStep;
                    param9 = (byte) ptzStep;
                    break;
                case rightUp:
                    type = 33;
                    param8 = (byte) ptzStep;
                    param9 = (byte) ptzStep;
                    break;
                case rightDown:
                    type = 35;
                    param8 = (byte) ptzStep;
                    param9 = (byte) ptzStep;
                    break;
                case zoomin:
                    type = 5;
                    param9 = (byte) ptzStep;
                    break;
                case zoomout:
                    type = 4;
                    param9 = (byte) ptzStep;
                    break;
                case aperture_add:
                    type = 8;
                    param9 = (byte) ptzStep;
                    break;
                case aperture_dec:
                    type = 9;
                    param9 = (byte) ptzStep;
                    break;
                case focus_add:
                    type = 6;
                    param9 = (byte) ptzStep;
                    break;
                case focus_dec:
                    type = 7;
                    param9 = (byte) ptzStep;
                    break;
                default:
                    break;
            }
            // Operations with no case here keep type -1 and send nothing.
            if (type != -1) {
                ((IPreviewModel) mModel).ptzControlNetSdk(type, isStop, param8, param9, currentWindowInfo);
            }
        }
    }

    /**
     * Starts auto-track through the preview model. The handler closes the progress dialog and
     * turns the reply into a toast. When arg1 is above 5001, arg2 is an error code shown as a
     * localized error string. Otherwise obj is an Integer result matched against fixed codes, and
     * unmatched codes show nothing.
     */
    @Override
    public void autoTrackControl(int windowIndex, WindowInfo wInfo) {
        super.autoTrackControl(windowIndex, wInfo);
        DHBaseHandler trackAutoHandler = new DHBaseHandler(this.mView) {
            @Override
            protected void handleBussiness(Message msg) {
                mView.get().hideProgressDialog();
                if (msg.what == 1) {
                    if (msg.arg1 > 5001) {
                        int errorCode = (int) msg.arg2;
                        mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), errorCode, ""), 0);
                    } else {
                        int result = (Integer) msg.obj;
                        if (result == 4003) {
                            mView.get().showToastInfo(R.string.auto_track_getting_failed, 0);
                        } else if (result == 4005) {
                            // The detect on and detect off messages pass 20 * 1000 as the toast
                            // duration argument; the others pass 0.
                            mView.get().showToastInfo(R.string.auto_track_detect_off, 20 * 1000);
                        } else if (result == 4002) {
                            mView.get().showToastInfo(R.string.auto_track_setting_not_support, 0);
                        } else if (result == 4004) {
                            mView.get().showToastInfo(R.string.auto_track_detect_on, 20 * 1000);
                        } else if (result == 4001) {
                            mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                        }
                    }
                }
            }
        };
        ((IPreviewModel) mModel).autoTrackControl(wInfo, trackAutoHandler);
    }

    /**
     * Switches a light or siren on the channel shown in window index. The outcome arrives
     * asynchronously in OnSetCoaxialControlIO.
     */
    @Override
    public void pirLightAndSirenControl(int index, boolean isPaas, int type, boolean isOpen) {
        super.pirLightAndSirenControl(index, isPaas, type, isOpen);

        WindowInfo ws =  PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(index));
        Device oridevice = PlayHelper.windowInfoToDevice(ws);
        SetCoaxialControlIOTask mTask = new SetCoaxialControlIOTask(oridevice, isPaas, ws.getChannelNum(), type, isOpen, this);
        mTask.execute();
    }

    /**
     * Turns the device's siren off by running the same task with channel 0, type 1 and isOpen
     * false. With type 1, a successful non-PaaS reply updates the siren state.
     */
    @Override
    public void stopSirenByDevice(Device oridevice, boolean isPaas) {
        super.stopSirenByDevice(oridevice, isPaas);

        SetCoaxialControlIOTask mTask = new SetCoaxialControlIOTask(oridevice, isPaas, 0, 1, false,this);
        mTask.execute();
    }

    /**
     * Reports a light or siren result only when the view exists and is active. PaaS replies count
     * as success when result is 20000; direct-device replies count as success when result is 0. On
     * direct success, a preview view updates the white light state for type 0 and the siren state
     * for any other type.
     */
    @Override
    public void OnSetCoaxialControlIO(boolean isPaas, int result, int type, boolean isOpen, int deviceID, int channelID) {
        if(mView != null) {
            if(mView.get() != null) {
                if (mView.get().isViewActive()) {
                    mView.get().hideProgressDialog();
                    if(isPaas){
                        if(result == 20000){
                            mView.get().showToastInfo(R.string.rain_brush_control_success,20000);
                        }else{
                            mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                        }
                    } else {
                        if (result == 0) {

                            mView.get().showToastInfo(R.string.rain_brush_control_success, 20 * 1000);
                            if(mView.get() instanceof PreviewConstract.View) {
                                if (type == 0) {
                                    ((PreviewConstract.View) mView.get()).updateWhiteLightState("", isOpen);
                                } else {
                                    ((PreviewConstract.View) mView.get()).updateSirenState(isOpen);
                                }
                            }
                        } else {
                            mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                        }
                    }
                }
            }
        }
    }
}
