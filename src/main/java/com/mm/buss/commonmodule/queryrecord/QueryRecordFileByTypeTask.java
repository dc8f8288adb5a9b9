/*
 * Background task that checks the user's replay right for one channel, queries that channel's
 * record files and encryption setup, and hands all of it to a listener. doTask first asks for the
 * "Replay_NN" right, then queries records on the device's playback stream, falls back to the other
 * stream when that fails or finds nothing, and remembers which stream produced the files. It then
 * reads the frame-encryption config and, when encryption is enabled, fetches a VK and attaches the
 * given callback, keeping the attach handle. onPostExecute passes files, stream, VK and attach
 * handle to the listener, or detaches the VK itself when the listener has been cleared.
 */
package com.mm.buss.commonmodule.queryrecord;

import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ATTACH_VK;
import com.company.NetSDK.NET_IN_GET_VKINFO;
import com.company.NetSDK.NET_MEDIA_ENCRYPT_INFO;
import com.company.NetSDK.NET_OUT_ATTACH_VK;
import com.company.NetSDK.NET_OUT_GET_VKINFO;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class QueryRecordFileByTypeTask extends BaseTask {

    private OnQueryRecordResultByTypeListener mListener;
    private List<NET_RECORDFILE_INFO> mRecordfiles;

    private NET_TIME mStartTime;
    private NET_TIME mEndTime;

    public Channel mChannel;

    private int mWindeoIndex;
    private int mRecordType;
    private int mPlaybackStreamType;

    /**
     * Only carried through to the listener; it does not change how the query runs.
     */
    private boolean mQueryType;
    /**
     * Stays empty unless GetVK succeeds in CheckEncryptCfg.
     */
    private String mVK;
    /**
     * -1 means no attach was made; onPostExecute also treats 0 as no handle.
     */
    private long mAttachHandle;
    private CB_fAttachVK mAttachCallback;
    private StreamType mType;

    public QueryRecordFileByTypeTask(int windowIndex, Device loginDevice, Channel channel,
                                     NET_TIME startTime, NET_TIME endTime,
                                     int recordType, OnQueryRecordResultByTypeListener listener,
                                     boolean queryType, CB_fAttachVK attachCallBack) {
        this.mWindeoIndex = windowIndex;
        this.mLoginDevice = loginDevice;
        this.mChannel = channel;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mRecordType = recordType;
        this.mListener = listener;
        this.mRecordfiles = new ArrayList<NET_RECORDFILE_INFO>();
        this.mQueryType = queryType;
        this.mVK = "";
        this.mAttachHandle = -1;
        this.mAttachCallback = attachCallBack;
        mType = new StreamType(mLoginDevice.getPlaybackType());
    }

    /**
     * Once cleared, onPostExecute no longer reports and instead detaches any VK attachment itself,
     * so the handle is not left attached.
     */
    public void clearListener() {
        mListener = null;
        mAttachCallback = null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask.onPostExecute, stream type to play:" + mPlaybackStreamType, null);
            mListener.onQueryRecordResultByType(result, mWindeoIndex, mLoginDevice, mChannel, mRecordfiles, mPlaybackStreamType, mRecordType, mQueryType, mVK, mAttachHandle);
        } else if (mAttachHandle != -1 && mAttachHandle != 0) {
            INetSDK.DetachVK(mAttachHandle, 5 * 1000);
            mAttachHandle = -1;
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // The right name uses the one-based channel number padded to two digits: channel num 0
        // gives "Replay_01", 11 gives "Replay_12"; Locale.US keeps the digits ASCII.
        String rightToCheck = "Replay_" + String.format(Locale.US, "%02d", mChannel.getNum() + 1);
        LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, check right:" + rightToCheck + ", current user:" + mLoginDevice.getUserName(), null);
        int result = CommonConfigServer.instance().queryRightOpt(loginHandle.handle, rightToCheck);
        // A queryRightOpt result of 0 maps to -2147483269, 1 continues with the query, and any
        // other value is returned unchanged.
        if (result == 0) {
            return -2147483269;
        } else if (1 == result) {
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, wow！！！，" + mLoginDevice.getUserName() + " got the repaly right!", null);
            mPlaybackStreamType = mLoginDevice.getPlaybackType();
            // Device modes are set on the login handle before each query; mode 6 takes the
            // playback stream and is set again to the other stream for the fallback.
            INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
            INetSDK.SetDeviceMode(loginHandle.handle, 6, mLoginDevice.getPlaybackType());
            boolean ret = QueryRecordByTypeServer.instance().queryRecordFiles(mRecordfiles, loginHandle.handle, mChannel.getNum(), mStartTime, mEndTime, mRecordType, 0);
            // A failed first query has already cleared the list, so the retry starts empty.
            // mPlaybackStreamType changes to the other stream only once the retry has found files;
            // an empty retry returns -2147483624 and a failed one returns the SDK's last error.
            if (!ret || mRecordfiles.size() == 0) {
                int recordType = StreamTypeUtils.getAnotherPlaybackType(mLoginDevice.getPlaybackType());
                INetSDK.SetDeviceMode(loginHandle.handle, 6, recordType);
                ret = QueryRecordByTypeServer.instance().queryRecordFiles(mRecordfiles, loginHandle.handle,
                        mChannel.getNum(), mStartTime, mEndTime, mRecordType, 0);
                if (ret) {
                    if (mRecordfiles.size() == 0) {
                        return -2147483624;
                    }
                } else {
                    return INetSDK.GetLastError();
                }
                mPlaybackStreamType = recordType;
            }
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask.doTask, last mPlaybackStreamType: " + mPlaybackStreamType + ", records count: " + mRecordfiles.size(), null);

            // Any value other than 31498 ends the task with that value; CheckEncryptCfg returns
            // 31498 on every path, so the files are then sorted.
            int encryptCfgRlt = CheckEncryptCfg(loginHandle.handle); // query encrypt frame config and VK
            if (31498 != encryptCfgRlt) {
                return encryptCfgRlt;
            }

            if (mRecordfiles.size() > 0) {
                // Files are put in start-time order before reaching the listener, whatever order
                // the batches and retries appended them in.
                Collections.sort(mRecordfiles, new Comparator<NET_RECORDFILE_INFO>() {
                    @Override
                    public int compare(NET_RECORDFILE_INFO o1, NET_RECORDFILE_INFO o2) {
                        return TimeUtils.compareNetTime(o1.starttime, o2.starttime);
                    }
                });
            }
        } else {
            return result;
        }
        return 0;
    }

    /**
     * Failures here are only logged: a failed config read, disabled encryption or a failed GetVK
     * all leave mVK empty and mAttachHandle at -1. The config is read for channel -1, while the VK
     * calls use the task's channel.
     */
    private int CheckEncryptCfg(long handle) {
        int ret = 31498;
        NET_MEDIA_ENCRYPT_INFO in = new NET_MEDIA_ENCRYPT_INFO();
        int emCfgOpType = 9;
        int nChannelID = -1;

        // query encrypt frame config
        LogHelper.d("pbopt", "QueryRecordFileByTypeTask, before call GetConfig...", null);
        boolean bRet = INetSDK.GetConfig(handle, emCfgOpType, nChannelID, in, 5000, null);
        LogHelper.d("pbopt", "BasePreviewPresenter, after call GetConfig...", null);
        if (bRet) {
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetConfig output: " + in.toString(), null);
            if (in.bKeyFrameEncryptEnable) {
                LogHelper.d("pbopt", "QueryRecordFileByTypeTask, frame encrypt ENABLE", null);

                // query encrypt VK
                NET_IN_GET_VKINFO getIn = new NET_IN_GET_VKINFO();
                getIn.nChannelID = mChannel.getNum();

                NET_OUT_GET_VKINFO getOut = new NET_OUT_GET_VKINFO();

                if (INetSDK.GetVK(handle, getIn, getOut, 5000)) {
                    // store  the VK info
                    mVK = StringUtility.getVk(getOut.stuVKInfo.szVKID, getOut.stuVKInfo.szVK);
                    //Notify VK info
                    NET_IN_ATTACH_VK stAttachIn = new NET_IN_ATTACH_VK();
                    stAttachIn.nChannelID = mChannel.getNum();
                    // The callback handed to the constructor is registered on the device here, and
                    // the returned handle later goes to the listener or is detached in
                    // onPostExecute.
                    stAttachIn.cbAttachVK = mAttachCallback;
                    NET_OUT_ATTACH_VK stAttachOut = new NET_OUT_ATTACH_VK();
                    mAttachHandle = INetSDK.AttachVK(handle, stAttachIn, stAttachOut, 5000);
                } else {
                    LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetVK failed:", null);
                }
            } else {
                LogHelper.d("pbopt", "QueryRecordFileByTypeTask, frame encrypt DISABLE", null);
            }
        } else {
            String error = Integer.toHexString(INetSDK.GetLastError());
            LogHelper.d("pbopt", "QueryRecordFileByTypeTask, GetConfig return error:" + error, null);
            // Get config failed, go on
        }

        return ret;
    }

    /**
     * Receives 0 with the start-sorted files on success, or the error code otherwise, together
     * with the stream that produced the files, the VK string and the attach handle the receiver
     * then owns.
     */
    public interface OnQueryRecordResultByTypeListener {
        void onQueryRecordResultByType(int result, int windowIndex, Device loginDevice, Channel channel, List<NET_RECORDFILE_INFO> recordfiles, int playbackStreamType, int recordType, boolean queryType, String vk, long attachHandle);
    }
}
