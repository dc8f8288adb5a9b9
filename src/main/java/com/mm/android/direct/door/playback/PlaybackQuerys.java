/*
 * Bundles the parameters of one record query: the requesting window, the channel, the start and
 * end times, a record type and a boolean query type. Each is stored as given in a public field.
 */
package com.mm.android.direct.door.playback;

import com.company.NetSDK.NET_TIME;

public class PlaybackQuerys
{
    public int mWinIndex;
    public int mChannelId;
    public NET_TIME mStartTime;
    public NET_TIME mEndTime;
    public int mRecordType;
    public boolean mQueryType;
    public PlaybackQuerys (int winIndex, int channelId, NET_TIME startTime, 
                           NET_TIME endTime, int recordType, boolean queryType)
    {
        mWinIndex = winIndex;
        mChannelId = channelId;
        mStartTime = startTime;
        mEndTime = endTime;
        mRecordType = recordType;
        mQueryType = queryType;
    }
}
