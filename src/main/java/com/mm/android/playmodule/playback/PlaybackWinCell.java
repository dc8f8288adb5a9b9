/*
 * Mutable state for one playback window: its channel, the timeline bar position and scales, the
 * shown and queried start dates, and the list of record files found. It has no behaviour beyond
 * getters and setters.
 */
package com.mm.android.playmodule.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

/***************************
 * @文件描述 : 回放窗口的状态数据类
 ***************************/

public class PlaybackWinCell {
    private int mChannelId;        // 播放通道ID
    private float mCurPos = 0f; // 当前顶部栏的座标
    private Date mStartDate;      // 当前顶部栏的时间
    /**
     * Null until setRecordfiles is called; the list is stored as given, not copied, so the caller
     * and this cell share it.
     */
    private List<NET_RECORDFILE_INFO> mRecordfiles;
    private int mTimeBarScale = 1;  // 顶部栏的刻度
    /**
     * Starts at 1 and is a float, kept apart from the integer mTimeBarScale above, which also
     * starts at 1.
     */
    private float mCurScale = 1f;
    /**
     * Null until set, and stored separately from mStartDate, so the two dates can differ.
     */
    private Date mQueryStartDate;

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

    public void setmChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public Date getQueryStartDate() {
        return mQueryStartDate;
    }

    public void setQueryStartDate(Date queryStartDate) {
        this.mQueryStartDate = queryStartDate;
    }
}
