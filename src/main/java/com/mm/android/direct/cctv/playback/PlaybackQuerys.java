/*
 * Groups the arguments of one record query: window index, channel, start and end NET_TIME, record
 * type and a boolean query type. The constructor sets each one as a public field.
 */
package com.mm.android.direct.cctv.playback;

import com.company.NetSDK.NET_TIME;

public class PlaybackQuerys {
	public int mWinIndex;
	public int mChannelId;
	public NET_TIME mStartTime;
	public NET_TIME mEndTime;
	public int mRecordType;;
	public boolean mQueryType;

	public PlaybackQuerys(int winIndex,int channelId 
            ,NET_TIME startTime 
            ,NET_TIME endTime,int recordType,boolean queryType){
		mWinIndex = winIndex;
		mChannelId = channelId;
		mStartTime = startTime;
		mEndTime = endTime;
		mRecordType = recordType;
		mQueryType = queryType;
		
	}
}
