/*
 * Queries a device channel for recording files between a start and an end time on a background
 * task, then hands the list to a listener. doTask sets two device modes, the second one to the
 * device's playback type, and then calls queryRecordFiles. That method pages through the results
 * 100 at a time and clips each record into the requested range. If the first pass succeeds but
 * finds nothing, doTask switches the mode to the alternate playback type and queries again.
 * onPostExecute passes the result code, window index, device, channel id and number, the collected
 * list and the stream type that produced it to the listener.
 */
package com.mm.buss.commonmodule.queryrecord;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Record query task.
 * 
 * Queries the recordings of a channel in a time range.
 */
public class QueryRecordFileTask extends BaseTask {

    /**
     * Stream type reported to the listener. doTask starts it at the device's playback type and
     * replaces it with the alternate type only when the retry with that type found recordings.
     */
    private int mPlaybackStreamType;

    /**
     * Collects every clipped record across all pages and both stream-type passes. It is created
     * once in the constructor and passed to the listener as it is.
     */
    private List<NET_RECORDFILE_INFO> mRecordfiles;

    private NET_TIME mEndTime;

    private NET_TIME mStartTime;

    /**
     * Page size of each SDK query. A page that comes back exactly this full is taken to mean that
     * more records follow.
     */
    private static final int MAX_RECORDS_SIZE = 100;

    private OnQueryRecordResultListener mListener;

    public Channel mChannel;

    /**
     * Window index, echoed back to the listener unchanged.
     */
    private int mWindeoIndex;

    public interface OnQueryRecordResultListener {
        /**
         * 
         * @param result
         *            0: query OK; otherwise an error code
         * @param winIndex
         *            window ID
         * @param loginDevice
         *            queried device
         * @param channelId
         *            channel ID
         * @param channelNum
         *            channel number
         * @param recordFiles
         *            list of found recordings
         * @param playbackStreamType
         *            stream type the found recordings belong to
         */

        void onQueryRecordResult(int result, int winIndex, Device loginDevice,
                int channelId, int channelNum,
                List<NET_RECORDFILE_INFO> recordFiles, int playbackStreamType);
    }

    /**
     * 
     * @param windowIndex
     *            window ID
     * @param loginDevice
     *            queried device
     * @param channel
     *            channel
     * @param startTime
     *            start time of the record query
     * @param endTime
     *            end time of the record query
     * @param listener
     *            callback
     */
    public QueryRecordFileTask(int windowIndex, Device loginDevice,
            Channel channel, NET_TIME startTime, NET_TIME endTime,
            OnQueryRecordResultListener listener) {
        mWindeoIndex = windowIndex;
        mLoginDevice = loginDevice;
        mChannel = channel;
        mStartTime = startTime;
        mEndTime = endTime;
        mListener = listener;
        mRecordfiles = new ArrayList<NET_RECORDFILE_INFO>();
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (null != mListener) {
            // Runs after doTask. The result is 0, the SDK's last error or the no-recordings code,
            // and the stream type is the one whose query filled the list.
            mListener.onQueryRecordResult(result.intValue(), mWindeoIndex,
                    mLoginDevice, mChannel.getId(), mChannel.getNum(),
                    mRecordfiles, mPlaybackStreamType);
        }
    }

    @SuppressLint("UseValueOf")
    private boolean queryRecordFiles(List<NET_RECORDFILE_INFO> fileInfos,
            long loginHandle, int channelNum, NET_TIME starttimeStart,
            NET_TIME endTimeEnd) {

        // Up to three attempts; a full page continues the query from the last record's end time
        for (int index = 0; index < 3; index++) {

            // A fresh array of pre-built entries is made for each attempt, for the SDK call to
            // fill.
            NET_RECORDFILE_INFO[] record = new NET_RECORDFILE_INFO[MAX_RECORDS_SIZE];

            for (int i = 0; i < record.length; i++) {
                record[i] = new NET_RECORDFILE_INFO();
            }

            Integer recordCounts = new Integer(0);

            boolean queryReSult = INetSDK.QueryRecordFile(loginHandle,
                    channelNum, 0, starttimeStart, endTimeEnd, "", record,
                    recordCounts, 5000, false);

            // A failed call uses up one of the three attempts. Records already added from earlier
            // pages stay in the list.
            if (!queryReSult) {
                continue;
            }

            // Only the first recordCounts entries are read, and each is clipped into the range.
            // For a query of 10:00–11:00, a record of 09:50–11:20 is stored as 10:00–11:00.
            for (int i = 0; i < recordCounts.intValue(); i++) {
                int startCompareResult = TimeUtils.compareNetTime(
                        starttimeStart, record[i].starttime);
                if (startCompareResult > 0) {
                    record[i].starttime = starttimeStart;
                }
                int endCompareResult = TimeUtils.compareNetTime(endTimeEnd,
                        record[i].endtime);
                if (endCompareResult < 0) {
                    record[i].endtime = endTimeEnd;
                }
                fileInfos.add(record[i]);
            }

            // A page of exactly 100 records triggers a recursive query that starts at the last
            // record's end time, which may already be clipped. That call gets its own three
            // attempts, and its outcome becomes this call's result.
            if (recordCounts.intValue() == record.length) {
                NET_RECORDFILE_INFO netInfo = record[record.length - 1];
                return queryRecordFiles(fileInfos, loginHandle, channelNum,
                        netInfo.endtime, endTimeEnd);
            }
            return true;
        }
        // Three failed attempts empty the whole shared list, including pages gathered earlier in
        // the recursion, so a false return always comes with an empty list.
        fileInfos.clear();

        return false;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... p) {

        // Defaults to the device's playback type. It is overwritten only by a successful fallback
        // pass below.
        mPlaybackStreamType = mLoginDevice.getPlaybackType();
        // Both device modes are set on the login handle before querying. Mode 6 receives the
        // playback type, and it is the one switched for the fallback pass.
        INetSDK.SetDeviceMode(loginHandle.handle, 8, 0);
        INetSDK.SetDeviceMode(loginHandle.handle, 6,
                mLoginDevice.getPlaybackType());
        boolean queryResult = queryRecordFiles(mRecordfiles,
                loginHandle.handle, mChannel.getNum(), mStartTime, mEndTime);

        if (!queryResult) {
            // The SDK's last error becomes the task result that the listener sees.
            return INetSDK.GetLastError();
        }

        // Nothing found: retry with the other playback stream type
        if (mRecordfiles.size() == 0) {
            // Reached only when the first pass succeeded but found nothing, so the list is still
            // empty going into this second pass.
            int recordType = StreamTypeUtils
                    .getAnotherPlaybackType(mLoginDevice.getPlaybackType());
            INetSDK.SetDeviceMode(loginHandle.handle, 6, recordType);
            queryResult = queryRecordFiles(mRecordfiles, loginHandle.handle,
                    mChannel.getNum(), mStartTime, mEndTime);
            if (!queryResult) {
                return INetSDK.GetLastError();
            }
            if (mRecordfiles.size() == 0) {
                // No recordings found
                return -2147483624;
            }
            // Updated only after the second pass found records, so the listener learns which type
            // they came from.
            mPlaybackStreamType = recordType;

        }
        return 0;
    }

}
