/*
 * Keeps one window's playback view state: the current position, the record file list, the time bar
 * scale, a start date and a current scale. The getters and setters store and return values as
 * given, with no checks. Both scales start at 1 and the position at 0, while the list and the date
 * stay null until they are set.
 */
package com.mm.android.direct.door.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackWinCell
{
    private float mCurPos = 0;
    private List<NET_RECORDFILE_INFO> mRecordfiles;
    private int mTimeBarScale = 1;
    private Date mStartDate;
    private float mCurScale = 1;
    
    public PlaybackWinCell()
    {
        
    }

    public float getCurPos()
    {
        return mCurPos;
    }

    public void setCurPos(float mCurPos)
    {
        this.mCurPos = mCurPos;
    }

    public List<NET_RECORDFILE_INFO> getRecordfiles()
    {
        return mRecordfiles;
    }

    public void setRecordfiles(List<NET_RECORDFILE_INFO> mRecordfiles)
    {
        this.mRecordfiles = mRecordfiles;
    }

    public int getmTimeBarScale()
    {
        return mTimeBarScale;
    }

    public void setmTimeBarScale(int mTimeBarScale)
    {
        this.mTimeBarScale = mTimeBarScale;
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    public void setStartDate(Date mStartTime)
    {
        this.mStartDate = mStartTime;
    }

    public float getmCurScale()
    {
        return mCurScale;
    }

    public void setmCurScale(float mCurScale)
    {
        this.mCurScale = mCurScale;
    }
    
    
}
