/*
 * Searches a device's recordings over a time range, then plays them in one PlayWindow slot by
 * requesting a playback URL for one record at a time. onSearchLocalRecord gathers records in
 * batches. When the search ends, it either reports failure through IPlaybackPaasInterface or
 * copies the list to a snapshot, requests the URL for the record at mDeviceRecordPlayedIndex and
 * computes that day's midnight. onGetRealUrl turns the URL into an RTSPCamera and starts playback.
 * onSeekGetDevRecordUrlNext moves the index to the record matching a seek time. Each new search or
 * URL request cancels the previous handler of its kind.
 */
package com.mm.android.direct.cctv.playbackcontrol;

import android.content.Context;

import com.cloud.saas.utils.PlayWindowUtils;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playbackinterface.IPlaybackPaasInterface;
import com.mm.android.direct.cloud.playback.QueryInBatchHandler;
import com.mm.android.direct.cloud.playback.QueryUrlHandler;
import com.mm.android.direct.cloud.storage.LCBusinessHandler;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaybackPaasController {
    private Context mContext;

    private PlayWindow mPlayWindow;

    private IPlaybackPaasInterface mPlaybackPaasInterface;
    
    private DeviceEntity mDeviceEntity;

    private LCBusinessHandler mCloudPlaybackHandler;

    private LCBusinessHandler mSearchDeviceRecordHandler;

    /**
     * Collects batches as they arrive and is cleared at each new search, so it can be partial
     * while a search is still running.
     */
    private ArrayList<RecordInfo> mDeviceRecordInfosOnOneDay = new ArrayList<>();
    /**
     * A snapshot filled from the list above only when a search ends with records. It is returned
     * by onGetDeviceRecordInfos, and it keeps the previous result until the next successful search
     * replaces it.
     */
    private ArrayList<RecordInfo> mDeviceRecordInfosOnOneDayForGet = new ArrayList<>();
    /**
     * Index into mDeviceRecordInfosOnOneDay of the record whose URL is requested next. It is reset
     * to 0 for each search and moved by the seek and setter methods.
     */
    private int mDeviceRecordPlayedIndex = 0;

    /**
     * Incremented before every URL request and passed along with it, so successive requests carry
     * different tags.
     */
    private int mPlayReqTag = 1000000;
    private int mChannelNum;
    private String mSN;
    private int mWinIndex;
    private Date mStartZeroDate;

    public PlaybackPaasController(Context context, PlayWindow playWindow, IPlaybackPaasInterface playbackPaasInterface) {
        mContext = context;
        mPlayWindow = playWindow;
        mPlaybackPaasInterface = playbackPaasInterface;
    }

    public void onSearchLocalRecord(final long startTime, final long endTime, final String deviceSn, final int channelNum, final int winIndex) {
        mWinIndex = winIndex;
        mSN = deviceSn;
        mChannelNum = channelNum;

        // The device entity is loaded once per search and later supplies the user name and stored
        // password for every URL request.
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
       mDeviceEntity = deviceDao.getDeviceBySN(deviceSn);


        // Clearing and resetting before the new handler starts filling keeps records from an
        // earlier search out of the new list.
        mDeviceRecordInfosOnOneDay.clear();
        mDeviceRecordPlayedIndex = 0;

        cancelHandler(mSearchDeviceRecordHandler);
        mSearchDeviceRecordHandler = new QueryInBatchHandler<RecordInfo>() {
            @Override
            public int maxItemCount() {
                return ProviderManager.getRecordProvider().getDeviceRecordReqCount();
            }

            @Override
            public void continueSearch(List<RecordInfo> subList) {
                RecReqParams params = new RecReqParams();
                params.setDeviceSn(deviceSn);
                params.setChannelNum(channelNum);
                // For example, if the previous batch's last record ends at 36,000,000, the next
                // query starts at 36,001,000, which is past that record.
                params.setStartTime(subList.get(subList.size() - 1).getEndTime() + 1000); //每次后一片录像的开始时间是前一片录像的结束时间+ 1000
                params.setEndTime(endTime);
                params.setRecordEventType(RecordInfo.RecordEventType.All.getDescription());
                ProviderManager.getRecordProvider().getDeviceRecords(params, mSearchDeviceRecordHandler);
            }

            @Override
            public void update(List<RecordInfo> list) {
                LogHelper.d("blue","update list size = " + list.size(),null);
                mDeviceRecordInfosOnOneDay.addAll(list);
            }

            @Override
            public void searchEnd(int errorNo) {
                LogHelper.d("blue","searchEnd errorCode = " + errorNo,null);
                // These four codes are reported as -1,-1 even if some records were collected.
                // Every other code falls through to the record-count check.
                switch (errorNo) {
                    case 11:
                    case 12:
                    case 13:
                    case 7:{
                        mPlaybackPaasInterface.onPlayerResultByPaas(mWinIndex, -1,-1);
                        break;
                    }
                    default:{
                         // No records gives -1,-2. Otherwise the snapshot is refreshed before
                         // playback starts; setStartZeroDate reads that snapshot, so it must run
                         // after the copy.
                         if (mDeviceRecordInfosOnOneDay.size() <= 0) {
                            mPlaybackPaasInterface.onPlayerResultByPaas(mWinIndex, -1,-2);
                        } else {
                             mDeviceRecordInfosOnOneDayForGet.clear();
                             mDeviceRecordInfosOnOneDayForGet.addAll(mDeviceRecordInfosOnOneDay);
                             onGetDevRecordUrl();
                             setStartZeroDate();
                        }
                    }
                }
            }
        };

        RecReqParams params = new RecReqParams();
        params.setDeviceSn(deviceSn);
        params.setChannelNum(channelNum);
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        params.setRecordEventType(RecordInfo.RecordEventType.All.getDescription());
        ProviderManager.getRecordProvider().getDeviceRecords(params, mSearchDeviceRecordHandler);
    }

    private void onGetDevRecordUrl() {

                onGetRealUrl();

    }

    public void onGetDevRecordUrlNext() {
        LogHelper.d("blue","paas onGetDevRecordUrlNext",null);
        if (mDeviceRecordPlayedIndex < mDeviceRecordInfosOnOneDay.size()) {
            onGetRealUrl();
        } else {
            mPlaybackPaasInterface.onPaasPlayFinished(mWinIndex);
        }
    }

    /**
     * needShowWait is optional. Only a first element of true puts the window into its waiting
     * state; a call with no arguments skips these UI changes.
     */
    public void onGetRealUrl(boolean ... needShowWait) {
        if (needShowWait != null && needShowWait.length > 0 && needShowWait[0]) {
            mPlayWindow.getWindow(mWinIndex).showPlayRander();
            mPlayWindow.getWindow(mWinIndex).showWaitProgress();
            mPlayWindow.getWindow(mWinIndex).hideOpenBtn();
            mPlayWindow.getWindow(mWinIndex).hideReplayBtn();
            mPlayWindow.getWindow(mWinIndex).hideRefreshBtn();
            mPlayWindow.getWindow(mWinIndex).hideLockBtn();
        }
        cancelHandler(mCloudPlaybackHandler);
        mCloudPlaybackHandler = new QueryUrlHandler() {
            @Override
            public void handleUrl(String url) {
                LogHelper.d("blue","url = " + url,null);
                // url为空或为错误码时视为查询失败
                if (null == url || url.equals("-2") || url.equals("-1") || url.equals("12002")
                							|| url.equals("10003") || url.equals("400")) {
                    // On these failure values, the window's camera is left as it was and only the
                    // -1,-1 result is reported.
                    if (null != mPlaybackPaasInterface) {
                        mPlaybackPaasInterface.onPlayerResultByPaas(mWinIndex, -1,-1);
                    }
                    return;
                }
                RTSPCamera camera = transferRTSPCamera(url, mSN, mChannelNum);
                // If the window already holds an RTSPCamera, its encrypt flag and psk replace the
                // ones transferRTSPCamera just set, so the existing camera's settings carry over
                // to the next record.
                if (null != mPlayWindow.getCamera(mWinIndex) && mPlayWindow.getCamera(mWinIndex) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mWinIndex);
                    camera.setEncrypt(rtspCamera.isEncrypt());
                    camera.setPsk(rtspCamera.getPsk());
                }
                mPlayWindow.addCamera(mWinIndex, camera);
                mPlayWindow.playAsync(mWinIndex);
            }
        };
        // The index must lie within the list; otherwise get throws IndexOutOfBoundsException.
        RecordInfo recordInfo = mDeviceRecordInfosOnOneDay.get(mDeviceRecordPlayedIndex);
        ++mPlayReqTag;

        // The password stored in the device entity is decrypted with the account's login password
        // before it is sent with the URL request.
        String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),
                        mDeviceEntity.getPassWord());
        PlayWindowUtils.getDevRecordExUrl(recordInfo.getDeviceSnCode(), recordInfo.getFileName(), mDeviceEntity.getUserName(),
                pwd, true, mPlayReqTag, false, System.currentTimeMillis(), mCloudPlaybackHandler);
    }

    /**
     * time is in seconds and record times are in milliseconds, hence time*1000. The list must not
     * be empty. With records at 1,000,000–2,000,000 and 3,000,000–4,000,000 ms: time 1500 picks
     * index 0; time 2500 falls in the gap and picks index 1; time 500 is before the first record
     * and picks 0; time 5000 is past the last end and returns -1 without any request. Every other
     * case returns 1.
     */
    public int onSeekGetDevRecordUrlNext(long time) {
        if(time*1000 >= mDeviceRecordInfosOnOneDay.get(0).getStartTime()) {
            if (time*1000 > mDeviceRecordInfosOnOneDay.get(mDeviceRecordInfosOnOneDay.size() - 1).getEndTime()) {
                return -1;
            } else {
                for ( int i = 0; i < mDeviceRecordInfosOnOneDay.size(); i++) {
                    if ((time*1000 >= mDeviceRecordInfosOnOneDay.get(i).getStartTime()) && (time*1000 <= mDeviceRecordInfosOnOneDay.get(i).getEndTime())) {
                        mDeviceRecordPlayedIndex = i;
                        break;
                    } else if (i < mDeviceRecordInfosOnOneDay.size() - 1){
                        RecordInfo nextInfo = mDeviceRecordInfosOnOneDay.get(i + 1);
                        if ((time*1000 > mDeviceRecordInfosOnOneDay.get(i).getEndTime()) && (time*1000 < nextInfo.getStartTime())) {
                            mDeviceRecordPlayedIndex = i + 1;
                            break;
                        }
                    }
                }
            }
        } else {
            mDeviceRecordPlayedIndex = 0;
        }
         // With the index chosen, this requests that record's URL, or reports playback finished if
         // the index is at or past the list size.
         onGetDevRecordUrlNext();
        return 1;
    }

    private RTSPCamera transferRTSPCamera(String url, String sn, int channel) {
        DeviceDao mDeviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity entity = mDeviceDao.getDeviceBySN(sn);
        // The psk defaults to encryptPsk of the serial number and switches to encryptPsk of the
        // cloud-free password when that password is non-empty. Encryption is always enabled on the
        // new camera.
        String cloudPwd = MD5Helper.encryptPsk(sn);
        if (entity.getCloudFreePwd() != null && !"".equals(entity.getCloudFreePwd())) {
            cloudPwd = MD5Helper.encryptPsk(entity.getCloudFreePwd());
        }
        LogHelper.d("blue","encryptMode: " + entity.getEncryptMode(), null);
        LogHelper.d("blue","CloudFreePwd set: " + (entity.getCloudFreePwd() != null && !"".equals(entity.getCloudFreePwd())), null);
        RTSPCamera camera = new RTSPCamera();
        camera.setRtspURL(url);
        camera.setEncrypt(true);
        camera.setPsk(cloudPwd);
        camera.setSn(sn);
        camera.setChannelNum(channel);
        return camera;
    }

    /**
     * Accepts null. The field still points at the cancelled handler until the caller overwrites
     * it.
     */
    private void cancelHandler(LCBusinessHandler handler) {

        if(handler != null){
            handler.cancle();
        }
    }

    /**
     * Cancels both pending handlers and sets the fields to null, so a later cancel call skips
     * them.
     */
    public void cancelHandler() {
        if (mSearchDeviceRecordHandler != null) {
            mSearchDeviceRecordHandler.cancle();
            mSearchDeviceRecordHandler = null;
        }

        if (mCloudPlaybackHandler != null) {
            mCloudPlaybackHandler.cancle();
            mCloudPlaybackHandler = null;
        }
    }

    /**
     * Returns the snapshot list itself, so changes made by the caller affect what this controller
     * holds.
     */
    public ArrayList<RecordInfo> onGetDeviceRecordInfos() {
        return mDeviceRecordInfosOnOneDayForGet;
    }

    public int onGetDeviceRecordPlayedIndex() {
        return mDeviceRecordPlayedIndex;
    }

    /**
     * No bounds check is done here; the next onGetRealUrl reads the list at this index.
     */
    public void onSetDeviceRecordPlayedIndex(int index) {
        mDeviceRecordPlayedIndex = index;
    }

    public Date getStartZeroDate() {
        return mStartZeroDate;
    }

    public void setStartZeroDate() {
        // Gives local midnight of the day the first snapshot record starts; for example, a start
        // of 14:30 gives 00:00:00 on that day. The year offset returned by getYear matches what
        // the constructor expects, so the year is preserved. The snapshot must not be empty.
        Date startDate = new Date(mDeviceRecordInfosOnOneDayForGet.get(0).getStartTime());
        mStartZeroDate = new Date(startDate.getYear(), startDate.getMonth(), startDate.getDate(), 0, 0, 0);
    }
}
