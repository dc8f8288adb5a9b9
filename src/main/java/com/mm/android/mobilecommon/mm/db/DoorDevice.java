/*
 * A Device subtype carrying door settings, plus the doordetail column names that DoorDetailManager
 * reads and writes.
 */
package com.mm.android.mobilecommon.mm.db;

import com.mm.android.mobilecommon.entity.db.Device;

public class DoorDevice extends Device{
    private static final long serialVersionUID = 2184316452263035561L;
    /**
     * Subscribe defaults to 1 and sound-only to 0 until a setter changes them.
     */
    private int mSubscribe = 1;
    private int mSoundOnly = 0;
    /**
     * These names must match the doordetail columns, since DoorDetailManager passes them to
     * getColumnIndex and ContentValues.
     */
    public static final String COL_Sound_Only = "soundonly";
    public static final String COL_Enable_Sub = "subscribe";
    public static final String COL_Show_Room_No = "showroomno";
    public void setSubscribe(int valu)
    {
        mSubscribe = valu;
    }
    public void setSoundOnly(int valu)
    {
        mSoundOnly = valu;
    }
    public int getSubscribe()
    {
        return mSubscribe;
    }
    public int getSoundOnly()
    {
        return mSoundOnly;
    }
    public String getmRoomNo() {
        return mRoomNo;
    }
    public void setmRoomNo(String mRoomNo) {
        this.mRoomNo = mRoomNo;
    }
    public String getmShowRoomNo() {
        return mShowRoomNo;
    }
    public void setmShowRoomNo(String mShowRoomNo) {
        this.mShowRoomNo = mShowRoomNo;
    }
    /**
     * Room numbers stay null until set.
     */
    private String mRoomNo;
    private String mShowRoomNo;
}
