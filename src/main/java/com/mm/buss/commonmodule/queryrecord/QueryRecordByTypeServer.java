/*
 * Queries a device through INetSDK for recorded files in a time range and appends them to a
 * caller-supplied list. queryRecordFiles uses the plain record-file query in batches of up to 100,
 * clips each file's times to the requested range, filters by file type, and continues from the
 * last file's end time when a batch is full. querSmartRecordFiles builds a media-file query for a
 * fixed set of event codes and passes it to querySmartRecordFileOnce, which drives the find-handle
 * loop; if nothing is found it retries once on the other playback stream and writes that stream
 * back into the StreamType it was given.
 */
package com.mm.buss.commonmodule.queryrecord;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_OUT_MEDIA_QUERY_FILE;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.logic.utility.TimeUtils;

import java.util.List;

public class QueryRecordByTypeServer {

    private static QueryRecordByTypeServer mInstance;
    /**
     * Capacity of each QueryRecordFile batch; a batch that comes back exactly this full triggers a
     * follow-up query.
     */
    private static final int MAX_RECORDS_SIZE = 100;

    public static QueryRecordByTypeServer instance() {
        if (mInstance == null) {
            mInstance = new QueryRecordByTypeServer();
        }
        return mInstance;
    }

    /**
     * Results are appended to recordfiles, and on failure the whole list is cleared, including
     * entries the caller or an earlier batch put there. A queryFileType of -1 keeps every file;
     * any other value keeps files of that type plus those of type 5.
     */
    @SuppressLint("UseValueOf")
    public boolean queryRecordFiles(List<NET_RECORDFILE_INFO> recordfiles,
                                    long loginHandle, int channelNum, NET_TIME startTime,
                                    NET_TIME endTime, int queryFileType, int queryType) {
        // Up to three attempts; a failed SDK call just moves on to the next attempt, and after
        // three failures the list is cleared and false returned.
        for (int notifyTimes = 0; notifyTimes < 3; ++notifyTimes) {
            NET_RECORDFILE_INFO[] fileInfos = new NET_RECORDFILE_INFO[MAX_RECORDS_SIZE];

            for (int i = 0; i < fileInfos.length; i++) {
                fileInfos[i] = new NET_RECORDFILE_INFO();
            }

            // The number of files found is read back from this object after the call and bounds
            // the loop below.
            Integer fileCount = new Integer(0);

            boolean ret = INetSDK.QueryRecordFile(loginHandle, channelNum, queryType, startTime, endTime, "",
                    fileInfos, fileCount, 5000, false);
            if (!ret) {
                continue;
            }

            LogHelper.d("pbopt", "QueryRecordByTypeServer.queryRecordFiles, file count:" + fileCount, null);

            for (int i = 0; i < fileCount; ++i) {
                LogHelper.d("pbopt", "QueryRecordByTypeServer.queryRecordFiles, file info:" + gxToString(fileInfos[i]), null);

                // When compareNetTime ranks the requested start after the file's start, the file
                // start is moved up to it, and the end is clipped the same way: asking for
                // 10:00–11:00 and getting a file 09:50–10:20 stores it as 10:00–10:20.
                int compare = TimeUtils.compareNetTime(startTime, fileInfos[i].starttime);
                if (compare > 0) {
                    fileInfos[i].starttime = startTime;
                }

                int compare1 = TimeUtils.compareNetTime(endTime, fileInfos[i].endtime);
                if (compare1 < 0) {
                    fileInfos[i].endtime = endTime;
                }

                if (queryFileType == -1) {
                    recordfiles.add(fileInfos[i]);
                } else if (fileInfos[i].nRecordFileType == queryFileType
                        || fileInfos[i].nRecordFileType == 5) {
                    recordfiles.add(fileInfos[i]);
                }
            }

            // A batch of exactly 100 may mean more files remain, so the query recurses with the
            // last file's end time as the new start, appending to the same list, and returns
            // whatever the recursive call returns.
            if (fileCount == fileInfos.length) {
                NET_RECORDFILE_INFO lastRecord = fileInfos[fileInfos.length - 1];
                return queryRecordFiles(recordfiles, loginHandle, channelNum,
                        lastRecord.endtime, endTime, queryFileType, queryType);
            }
            return true;
        }
        recordfiles.clear();
        return false;
    }

    /**
     * Builds the multi-line text of a file's name, times, type and stream that the debug log
     * prints.
     */
    public String gxToString(NET_RECORDFILE_INFO file) {
        String ret = String.format("file:%s\nstartTime:%s\nendTime:%s\nfileType:%d\nstreamType:%d\n",
                String.valueOf(file.filename),
                file.starttime.toString(),
                file.endtime.toString(),
                file.nRecordFileType,
                file.bRecType);
        return ret;
    }

    /**
     * type is both input and output: if the first stream yields no files, setType switches it to
     * the other playback stream so the caller learns which stream the files belong to.
     */
    public boolean querSmartRecordFiles(List<NET_RECORDFILE_INFO> recordfiles,
                                        long loginHandle,
                                        int channelNum,
                                        NET_TIME startTime,
                                        NET_TIME endTime,
                                        StreamType type) {

        int videoStream = type.getType();
        LogHelper.d("blue", "videoStrem = " + videoStream, null);
        NET_IN_MEDIA_QUERY_FILE stuInParam = new NET_IN_MEDIA_QUERY_FILE();

        // Start and end are copied field by field into the input's own time structures rather than
        // assigned.
        stuInParam.stuStartTime.dwYear = startTime.dwYear;
        stuInParam.stuStartTime.dwMonth = startTime.dwMonth;
        stuInParam.stuStartTime.dwDay = startTime.dwDay;
        stuInParam.stuStartTime.dwHour = startTime.dwHour;
        stuInParam.stuStartTime.dwMinute = startTime.dwMinute;
        stuInParam.stuStartTime.dwSecond = startTime.dwSecond;
        stuInParam.stuEndTime.dwYear = endTime.dwYear;
        stuInParam.stuEndTime.dwMonth = endTime.dwMonth;
        stuInParam.stuEndTime.dwDay = endTime.dwDay;
        stuInParam.stuEndTime.dwHour = endTime.dwHour;
        stuInParam.stuEndTime.dwMinute = endTime.dwMinute;
        stuInParam.stuEndTime.dwSecond = endTime.dwSecond;
        stuInParam.byVideoStream = (byte) videoStream;
        stuInParam.nChannelID = channelNum;
        // nEventCount is 7 to match the seven entries filled into nEventLists below, and
        // nFalgCount 1 matches the single flag set.
        stuInParam.nMediaType = 2;
        stuInParam.nEventCount = 7;
        stuInParam.nFalgCount = 1;
        stuInParam.emFalgLists[0] = 3;

        stuInParam.nEventLists[0] = 2;
        stuInParam.nEventLists[1] = 3;
        stuInParam.nEventLists[2] = 5;
        stuInParam.nEventLists[3] = 277;
        stuInParam.nEventLists[4] = 12748;
        stuInParam.nEventLists[5] = 26;
        stuInParam.nEventLists[6] = 19;

        boolean queryResult = querySmartRecordFileOnce(loginHandle,
                recordfiles,
                stuInParam);
        if (queryResult
                || (INetSDK.GetLastError() == -2147483624)) {                 // 长码流查询不到智能录像则查找短码流智能录像, 其它情况不用查找

            // The retry reuses the same input with only the stream byte changed, and the second
            // pass's result is returned as is.
            if (recordfiles.size() == 0) {
                stuInParam.byVideoStream = (byte) StreamTypeUtils.getAnotherPlaybackType(videoStream);

                videoStream = StreamTypeUtils.getAnotherPlaybackType(videoStream);
                type.setType(videoStream);
                LogHelper.d("blue", "use another videoStrem = " + videoStream, null);
                queryResult = querySmartRecordFileOnce(loginHandle,
                        recordfiles,
                        stuInParam);
            }
            return queryResult;
        } else {
            return false;
        }
    }

    /**
     * Opens a find handle, then fetches results ten at a time with FindNextFileEx until a call
     * returns fewer than ten; each hit becomes a NET_RECORDFILE_INFO with only start and end time
     * set. Returns false if the handle is 0 or any fetch fails, and in that case entries already
     * appended stay in the list.
     */
    private boolean querySmartRecordFileOnce(long loginHandle, List<NET_RECORDFILE_INFO> recordfiles, NET_IN_MEDIA_QUERY_FILE stuInParam) {
        NET_OUT_MEDIA_QUERY_FILE[] outfile;
        long lFindHandle = INetSDK.FindFileEx(loginHandle, 4, stuInParam, 30 * 1000);
        if (0 != lFindHandle) {
            outfile = new NET_OUT_MEDIA_QUERY_FILE[10];
            for (int i = 0; i < 10; ++i) {
                outfile[i] = new NET_OUT_MEDIA_QUERY_FILE();
            }
            int nFindCount = 0;
            int nMaxCount = outfile.length;
            do {
                // Paging continues only on a full page: counts of 10, 10, 3 stop after the third
                // call, while 10 then 0 leaves through the break.
                nFindCount = INetSDK.FindNextFileEx(lFindHandle, 4, outfile, 10 * 1000);
                if (nFindCount < 0) {
                    LogHelper.d("blue", "FindNextFileEx Failed!", null);
                    INetSDK.FindCloseEx(lFindHandle);
                    return false;
                }
                else if(nFindCount == 0) {
                    break;
                }
                else {
                    for(int i=0; i<nFindCount; ++i) {
                        NET_RECORDFILE_INFO info = new NET_RECORDFILE_INFO();
                        info.starttime = outfile[i].stuStartTime;
                        info.endtime = outfile[i].stuEndTime;
                        recordfiles.add(info);
                        // The slot gets a fresh object because the appended record holds
                        // references to this one's time structures.
                        outfile[i] = new NET_OUT_MEDIA_QUERY_FILE();
                    }
                }

            } while (nFindCount >= nMaxCount);

            // The find handle is closed on both the failure and the normal exit paths.
            INetSDK.FindCloseEx(lFindHandle);
            return true;
        }
        return false;
    }
}
