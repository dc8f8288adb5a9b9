/*
 * Handles playback record queries and preview device controls for cloud channels, building on
 * BaseDeviceSpecial. fetchDeviceRecord fetches a channel's records page by page through the record
 * provider's batch handler. When the search ends, saveRecord2Cell turns the records into
 * NET_RECORDFILE_INFO entries, stores a PlaybackWinCell under the window's "winCell" flag and asks
 * the presenter to play. Pending query handlers are kept per window index in a map guarded by
 * mTaskLock, so isQuery, removeQueryTask and clearQueryTask can see and cancel them. Smart
 * tracking is toggled by reading the channel's ability and then writing its inverse, and siren and
 * white light go through the preview model with handlers that update the view.
 */
package com.mm.android.playmodule.manager;

import android.os.Message;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.cloud.buss.ability.GetChannelAbilityStatusTask;
import com.cloud.buss.ability.SetChannelAbilityStatusTask;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.WhiteLightModeInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.handler.QueryInBatchHandler;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.constract.PlaybackConstract;
import com.mm.android.playmodule.mvp.constract.PreviewConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.playback.PlaybackWinCell;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for both ability tasks, so their results come back to the two callback methods
 * below.
 */
public class PaasDeviceSpecial<T extends BasePlayConstract.View, M extends IBasePlayModel> extends BaseDeviceSpecial<T,M> implements GetChannelAbilityStatusTask.GetChannelAbilityStatusListener, SetChannelAbilityStatusTask.SetChannelAbilityStatusListener {

    /**
     * Channel number saved by autoTrackControl and read again when the asynchronous ability result
     * arrives.
     */
    private int mSmartTrackChannelNum;

    /**
     * Package-private, so instances are created from within this package; all collaborators go
     * straight to the base class.
     */
    PaasDeviceSpecial(WeakReference<T> view,BasePlayConstract.Presenter presenter,DMSSPlayManager playManager,M model) {
        super(view, presenter, playManager,model);
    }

    /**
     * Zero-length array used only as the monitor for every read and write of
     * mPlaybackPaasRequestMap.
     */
    private byte[] mTaskLock = new byte[0];
    @Override
    public void clearQueryTask() {
        // Base-class tasks are cleared first, then each pending handler here is cancelled before
        // the map is emptied.
        super.clearQueryTask();
        synchronized (mTaskLock){
            Iterator iter = mPlaybackPaasRequestMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, LCBusinessHandler> entry = (Map.Entry<Integer, LCBusinessHandler>) iter.next();
                entry.getValue().cancle();
            }
            mPlaybackPaasRequestMap.clear();
        }
    }

    @Override
    public void removeQueryTask(int windowIndex) {
        // Only this window's handler is cancelled and removed; a window with no entry is left as
        // is.
        super.removeQueryTask(windowIndex);
        synchronized (mTaskLock){
            LCBusinessHandler handler = mPlaybackPaasRequestMap.get(windowIndex);
            if(handler != null){
                handler.cancle();
                mPlaybackPaasRequestMap.remove(windowIndex);
            }
        }
    }

    /**
     * Window index to in-flight record search handler, at most one per window; a second put for
     * the same window replaces the entry.
     */
    private Map<Integer, LCBusinessHandler> mPlaybackPaasRequestMap = new HashMap<>();
    @Override
    public void fetchDeviceRecord(final int winIndex, Date start, final Date end, final int channelId, final int playbackType) {
        // The channel entity is looked up by channelId minus 1000000, e.g. channelId 1000005 gives
        // 5.
        ChannelEntity channelEntity = mModel.getChannelEntityById(channelId - 1000000);
        final String deviceSnCode = channelEntity.getDeviceSN();
        final int channelNum = channelEntity.getNum();
        // Accumulates every batch delivered to update() across all pages of one query.
        final ArrayList<RecordInfo> mDeviceRecordInfosOnOneDay = new ArrayList<>();
        // Snapshot of the accumulated records taken at search end and handed to saveRecord2Cell.
        final ArrayList<RecordInfo> mDeviceRecordInfosOnOneDayForGet = new ArrayList<>();
        // The provider calls update for each page, calls continueSearch while more pages may exist
        // (page size from maxItemCount), then calls searchEnd once.
        LCBusinessHandler mSearchDeviceRecordHandler = new QueryInBatchHandler<RecordInfo>() {
            @Override
            public void update(List<RecordInfo> data) {
                mDeviceRecordInfosOnOneDay.addAll(data);
            }

            @Override
            public void continueSearch(List<RecordInfo> list) {
                RecReqParams recReqParams = new RecReqParams();
                recReqParams.setDeviceSn(deviceSnCode);
                recReqParams.setChannelNum(channelNum);
                // The next page starts 1000 ms after the last received record's end, e.g. last end
                // 36000000 ms gives next start 36001000 ms, so that record is not fetched twice.
                recReqParams.setStartTime(list.get(list.size() - 1).getEndTime() + 1000);
                recReqParams.setEndTime(end.getTime());
                recReqParams.setRecordEventType(getRecordEventType(playbackType).getDescription());
                ProviderManager.getRecordProvider().getDeviceRecords(recReqParams, this);
            }

            @Override
            public int maxItemCount() {
                return ProviderManager.getRecordProvider().getDeviceRecordReqCount();
            }

            @Override
            public void searchEnd(int requestType) {
                // Request types 11, 12, 13 and 7 report code 8002; otherwise any records go to
                // saveRecord2Cell, and an empty result reports 8001.
                if (requestType == 11
                        || requestType == 12
                        || requestType == 13
                        || requestType == 7) {
                    // The result is shown only if the weakly held view is a playback view and
                    // still active; otherwise it is dropped.
                    if (mView.get() instanceof PlaybackConstract.View && mView.get().isViewActive()) {
                        ((PlaybackConstract.View)mView.get()).notiyQueryRecordResult(winIndex, 8002, channelId);
                    }
                }    else if (mDeviceRecordInfosOnOneDay.size() > 0) {
                    // Clearing first keeps the snapshot equal to the accumulator even if searchEnd
                    // runs more than once.
                    mDeviceRecordInfosOnOneDayForGet.clear();
                    mDeviceRecordInfosOnOneDayForGet.addAll(mDeviceRecordInfosOnOneDay);
                    saveRecord2Cell(winIndex, channelId, mDeviceRecordInfosOnOneDayForGet, start);
                } else {
                    if (mView.get() instanceof PlaybackConstract.View && mView.get().isViewActive()) {
                        ((PlaybackConstract.View)mView.get()).notiyQueryRecordResult(winIndex, 8001, channelId);
                    }
                }
            }
        };
        List<Integer> channelIds = new ArrayList<>();
        channelIds.add(channelId);
        // A placeholder play setup named "temp" covers the whole query range in seconds, so the
        // window gets its camera and extra attributes before any record is known.
        PlayParams playParams = PlayHelper.getPBPlayParmsByChannelId(mContext, winIndex, channelIds, (int) (start.getTime() / 1000), (int) (end.getTime() / 1000), "temp", playbackType,0,"",0);
        if (playParams != null) {
            mPlayManager.addCamera(winIndex, (Camera) playParams.getCameras().get(0));
            mPlayManager.addExtandAttributeInfo(playParams.getExpandAttribute());
        }
        // Playback types 1 and 3 send no device query and report 8001 via mHandler.post, so the
        // view is told only after this method returns.
        if(playbackType != 1 && playbackType != 3){
            RecReqParams recReqParams = new RecReqParams();
            recReqParams.setDeviceSn(deviceSnCode);
            recReqParams.setChannelNum(channelNum);
            recReqParams.setStartTime(start.getTime());
            recReqParams.setEndTime(end.getTime());
            recReqParams.setRecordEventType(getRecordEventType(playbackType).getDescription());
            ProviderManager.getRecordProvider().getDeviceRecords(recReqParams, mSearchDeviceRecordHandler);
            // The handler is registered after the request is issued; searchEnd does not remove it,
            // so removal happens only in removeQueryTask or clearQueryTask.
            synchronized (mTaskLock){
                mPlaybackPaasRequestMap.put(winIndex,mSearchDeviceRecordHandler);
            }
        }else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView.get() instanceof PlaybackConstract.View && mView.get().isViewActive()) {
                        ((PlaybackConstract.View)mView.get()).notiyQueryRecordResult(winIndex, 8001, channelId);
                    }
                }
            });
        }
    }

    /**
     * Type 0 maps to DeviceNormal, 2 to DeviceDetect, and any other value, e.g. 4, to All.
     */
    private RecordInfo.RecordEventType getRecordEventType(int playbackType){
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.All;
        switch (playbackType){
            case 0 : recordEventType = RecordInfo.RecordEventType.DeviceNormal;break;
            case 2 : recordEventType = RecordInfo.RecordEventType.DeviceDetect;break;
            default:break;
        }
        return recordEventType;
    }

    private void saveRecord2Cell(int windowIndex, int channelId,List<RecordInfo> list, Date queryStartDate) {
        // Callers reach this only with a non-empty list, which recorsFiles.get(0) below relies on;
        // nothing happens if the view is inactive.
        if (mView.get().isViewActive()) {
            final List<NET_RECORDFILE_INFO> recorsFiles = new ArrayList<>();
            int i = 0,beginOff = 0;
            for (RecordInfo recordInfo: list) {
                LogHelper.i("devuser_pb",i +"  " + recordInfo.getFileName(),null);
                NET_RECORDFILE_INFO net_recordfile_info = new NET_RECORDFILE_INFO();
                Calendar calendar = Calendar.getInstance();
                long realStartTime = recordInfo.getStartTime();
                // Only the first record can set beginOff, the seconds by which it starts before
                // the query, e.g. record at 09:58:00 and query at 10:00:00 give 120.
                if(i == 0 && recordInfo.getStartTime() < queryStartDate.getTime()){
                    beginOff = (int) (queryStartDate.getTime() / 1000L - recordInfo.getStartTime() / 1000L);
                }
                calendar.setTimeInMillis(realStartTime);
                // Times are copied through a Calendar so they fit the NET_TIME fields of the
                // record file entry.
                net_recordfile_info.starttime = TimeUtils.Calendar2NetTime(calendar); // 开始
                calendar.setTimeInMillis(recordInfo.getEndTime());
                net_recordfile_info.endtime = TimeUtils.Calendar2NetTime(calendar); // 结束
                net_recordfile_info.filename = recordInfo.getFileName().toCharArray(); // 录像文件名
                recorsFiles.add(net_recordfile_info);
                i++;
            }
            // The cell spans from the first record's start to the last record's end, which assumes
            // the list is in time order.
            NET_TIME startNetTime = recorsFiles.get(0).starttime;
            NET_TIME endNetTime = recorsFiles.get(recorsFiles.size() - 1).endtime;
            Date startTime = TimeUtils.NetTimeToData(startNetTime);
            Date endTime = TimeUtils.NetTimeToData(endNetTime);
            PlaybackWinCell cell = new PlaybackWinCell();
            cell.setQueryStartDate(queryStartDate);
            cell.setStartDate(TimeUtils.NetTimeToDataEX(startNetTime));
            cell.setRecordfiles(recorsFiles);
            // Seconds between the first record's start and the cell start date produced by
            // NetTimeToDataEX.
            float curPos = (startTime.getTime() - cell.getStartDate().getTime()) / 1000f;
            cell.setCurPos(curPos);
            // 设置最小移动刻度
            long time = (endTime.getTime() - startTime.getTime()) / 1000;
            if (time == 0) {
                time = 1;
            }
            float mCurScale = (float) DateSeekBar.MAX / (float) time;
            cell.setmCurScale(mCurScale);

            // The cell is stored under "winCell" before play is requested, so it is already there
            // when playback starts.
            mPlayManager.addFlag(windowIndex, "winCell", cell);
            List<Integer> channelIds = new ArrayList<>();
            channelIds.add(channelId);
            // The play range in seconds runs from the first start to the last end, matching the
            // cell.
            int startTimeSec = (int) TimeUtils.NetTimeToSecode(startNetTime);
            int endTimeSec = (int) TimeUtils.NetTimeToSecode(endNetTime);
            NET_RECORDFILE_INFO net_recordfile_info = recorsFiles.get(0);
            String name = null;
            if (net_recordfile_info.filename != null) {
                name = String.valueOf(net_recordfile_info.filename);
            }
            // Play setup uses the first file's name and type, plus beginOff so playback starts at
            // the query start rather than at the record's start.
            PlayParams playParams = PlayHelper.getPBPlayParmsByChannelId(mContext, windowIndex, channelIds, startTimeSec, endTimeSec, name, net_recordfile_info.nRecordFileType,0,"",beginOff);
            if (playParams != null) {
                // Playback starts only when the window is on the presenter's current page;
                // otherwise the cell stays stored but nothing plays.
                if(mPresenter instanceof BasePlayConstract.Presenter && mPresenter.isInCurPage(windowIndex)){
                    mPresenter.play(windowIndex, playParams);
                }
            }
        }
    }

    @Override
    public boolean isQuery(int mWindowIndex) {
        // True while a search handler is registered for the window, including after its search has
        // ended.
        synchronized (mTaskLock){
            boolean ret = mPlaybackPaasRequestMap.containsKey(mWindowIndex);
            return ret;
        }
    }



    @Override
    public void ptzControl(PTZDispatcher.PtzOperationType ptzOperationType, boolean stop, WindowInfo windowInfo, boolean ispaas) {
        // Base control runs first; the model call follows only when the model is a preview model.
        super.ptzControl(ptzOperationType, stop, windowInfo, ispaas);
        if (mModel instanceof IPreviewModel) {
            ((IPreviewModel) mModel).ptzPaasControl(ptzOperationType, stop, windowInfo, ispaas);
        }
    }

    @Override
    public void autoTrackControl(final int windowIndex, final WindowInfo windowInfo) {
        // Saved before the task starts so getChannelAbilityStatusResult can find this channel in
        // the returned map.
        mSmartTrackChannelNum = windowInfo.getChannelNum();

        HashMap<Integer,String> channelAbilityMap = new HashMap<>();
        channelAbilityMap.put(mSmartTrackChannelNum, "smartTrack");

        // Result arrives in getChannelAbilityStatusResult because this instance is the listener.
        GetChannelAbilityStatusTask getChannelAbilityStatusTask = new GetChannelAbilityStatusTask(this,windowInfo.getDeviceSn(),channelAbilityMap);
        getChannelAbilityStatusTask.execute();
    }

    @Override
    public void getChannelAbilityStatusResult(int resultId, HashMap<Integer, Boolean> result, String sn) {
        // The progress dialog is hidden before any branch, so every outcome, including failure,
        // ends the wait.
        mView.get().hideProgressDialog();
        // Code 20000 leads to the toggle path, 40020 to the not-supported toast, and any other
        // code to the getting-failed toast.
        if(resultId == 20000){
            if (result == null) {
                mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
            } else {
                boolean hasChannelSupport = false;

                // The loop only checks whether the returned map has a key equal to the saved
                // channel number.
                Iterator iter = result.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = (Map.Entry <Integer, Boolean>) iter.next();
                    int channel = entry.getKey();
                    if(channel == mSmartTrackChannelNum){
                        hasChannelSupport = true;
                    }
                }

                if (hasChannelSupport) {
                    mView.get().showProgressDialog(R.string.common_msg_wait, false);
                    // The new value is the inverse of the current one, so each call toggles, e.g.
                    // true is sent as false.
                    boolean enable = result.get(mSmartTrackChannelNum);
                    HashMap<String,Boolean> channelAbilityMap = new HashMap<>();
                    channelAbilityMap.put("smartTrack", !enable);
                    SetChannelAbilityStatusTask task = new SetChannelAbilityStatusTask(this,sn, mSmartTrackChannelNum,channelAbilityMap);
                    task.execute();
                } else {
                    mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
                }
            }
        }else if(resultId == 40020){
            mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
        }else{
            mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_getting_failed), 0);
        }

    }

    @Override
    public void setChannelAbilityStatusResult(int resultId, String sn, int channel,HashMap<String,Boolean> abilityStatusMap) {
        // Hides the dialog shown before the set task was started.
        mView.get().hideProgressDialog();
        if (resultId == 20000) {
            // The toast follows the value that was requested in the map, not a fresh read from the
            // device.
            if (abilityStatusMap.get("smartTrack")) {
                mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_detect_on), 20000);
            } else {
                mView.get().showToastInfo(mContext.getResources().getString(R.string.auto_track_detect_off), 20000);
            }
        } else {
            mView.get().showToastInfo(mContext.getResources().getString(R.string.device_function_control_failed), 0);
        }
    }

    @Override
    public void pirLightAndSirenControl(int winIndex, boolean isPaas, int manualRecordOrWord, boolean isOpen) {
        // Window info is derived from the channel bound to the window index.
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        // 0 drives the white light, 1 the siren; any other value does nothing.
        if (manualRecordOrWord == 0) {
            dispatchWhiteLight(windowInfo, isOpen);
        } else if (manualRecordOrWord == 1) {
            dispatchSiren(windowInfo, isOpen);
        }
    }

    private void dispatchSiren(WindowInfo windowInfo, boolean open) {
        if (mModel instanceof IPreviewModel) {
            if (open) {
                DHBaseHandler startSirenHandler = new DHBaseHandler(mView) {
                    @Override
                    protected void handleBussiness(Message msg) {
                        mView.get().hideProgressDialog();
                        if (msg.what == 1) {
                            SoundCameraStatusInfo info = (SoundCameraStatusInfo) msg.obj;
                            if (info != null) {
                                // Half the elapsed seconds since the client stamp is subtracted;
                                // the long difference is cast to int before dividing, e.g. 4000 ms
                                // gives 4 / 2 = 2, so a countdown of 60 shows 58.
                                int timeDelay = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
                                if(mView.get() instanceof PreviewConstract.View){
                                    ((PreviewConstract.View)mView.get()).updateSirenCountTime(info.getCountDownTime() - timeDelay);
                                }
                            }
                        } else {
                            // Failure code 23030 in arg1 shows the talking tip; any other failure
                            // shows the generic control-failed toast.
                            if (msg.arg1 == 23030) {
                                mView.get().showToastInfo(R.string.talking_tip, 0);
                            } else {
                                mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                            }
                        }
                    }
                };
                // Start time is formatted with the year-month-day 'T' hour-minute-second pattern
                // before the async start call.
                String siren_operate_start_time = com.mm.android.mobilecommon.utils.TimeUtils.changeTimeFormat("%04d%02d%02dT%02d%02d%02d");
                ((IPreviewModel) mModel).startSirenAsync(windowInfo, siren_operate_start_time, startSirenHandler);
            } else {
                // Stopping is addressed by device serial alone; success stops the view's
                // countdown.
                DHBaseHandler stopSirenHandler = new DHBaseHandler(mView) {
                    @Override
                    protected void handleBussiness(Message msg) {
                        mView.get().hideProgressDialog();
                        if (msg.what == 1) {
                            if(mView.get() instanceof PreviewConstract.View){
                                ((PreviewConstract.View)mView.get()).stopSirenCountdown();
                            }
                        } else {
                            mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                        }
                    }
                };
                ((IPreviewModel) mModel).stopSirenAsync(windowInfo.getDeviceSn(), stopSirenHandler);
            }
        }
    }

    private void dispatchWhiteLight(WindowInfo windowInfo, boolean open) {
        if (mModel instanceof IPreviewModel) {
            DHBaseHandler handler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    if (msg.what == 1) {
                        WhiteLightModeInfo modeInfo = (WhiteLightModeInfo) msg.obj;
                        // The light state is updated only when the reply reports success and the
                        // view is a preview view; a false result changes nothing and shows no
                        // toast.
                        if (modeInfo != null && mView.get() instanceof PreviewConstract.View && modeInfo.isResult()) {
                            ((PreviewConstract.View)mView.get()).updateWhiteLightState(modeInfo.getLightMode(), open);
                        }
                    } else {
                        mView.get().showToastInfo(R.string.device_function_control_failed, 0);
                    }
                }
            };
            ((IPreviewModel) mModel).whiteLightControlAsync(windowInfo, open, handler);
        }
    }

    @Override
    public void stopSirenByDevice(Device device, boolean paas) {
        // Unlike dispatchSiren, the device's getIp() value is passed as the identifier, no
        // progress dialog is hidden, and a failed reply is ignored.
        super.stopSirenByDevice(device, paas);
        if (mModel instanceof IPreviewModel) {
            DHBaseHandler stopSirenHandler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    if (msg.what == 1) {
                        if (mView.get() instanceof PreviewConstract.View) {
                            ((PreviewConstract.View) mView.get()).stopSirenCountdown();
                        }
                    }
                }
            };
            ((IPreviewModel) mModel).stopSirenAsync(device.getIp(), stopSirenHandler);
        }
    }
}
