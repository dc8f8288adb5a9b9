/*
 * Per-window playback state with plain getters and setters: channel id, current position, start
 * date, the list of record files and two scale values for the time bar.
 */
package com.mm.android.direct.cctv.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackWinCell {
	private int mChannelId;
	private float mCurPos = 0.0f;
	private Date mStartDate;

	/**
	 * Stored and returned by reference, so a caller that changes the returned list also changes
	 * this cell's list.
	 */
	private List<NET_RECORDFILE_INFO> mRecordfiles;

	/**
	 * An integer time-bar scale starting at 1, kept separately from the float mCurScale, which
	 * starts at 1.0.
	 */
	private int mTimeBarScale = 1;
	private float mCurScale = 1.0f;

	public float getCurPos() {
		return mCurPos;
	}

	public void setCurPos(float mCurPos) {
		this.mCurPos = mCurPos;
	}

	public List<NET_RECORDFILE_INFO> getRecordfiles() {
		return mRecordfiles;
	}

	public void setRecordfiles(List<NET_RECORDFILE_INFO> mRecordfiles) {
		this.mRecordfiles = mRecordfiles;
	}

	public int getmTimeBarScale() {
		return mTimeBarScale;
	}

	public void setmTimeBarScale(int mTimeBarScale) {
		this.mTimeBarScale = mTimeBarScale;
	}

	public Date getStartDate() {
		return mStartDate;
	}

	public void setStartDate(Date mStartTime) {
		this.mStartDate = mStartTime;
	}

	public float getmCurScale() {
		return mCurScale;
	}

	public void setmCurScale(float mCurScale) {
		this.mCurScale = mCurScale;
	}

	public int getmChannelId() {
		return mChannelId;
	}

	public void setmChannelId(int mChannel) {
		this.mChannelId = mChannel;
	}
}
