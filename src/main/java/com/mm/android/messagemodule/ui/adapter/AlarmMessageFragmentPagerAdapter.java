/*
 * Supplies a ViewPager with a fixed number of alarm-message pages for one channel. Each page is a
 * new AlarmMessageFragment built from the stored channel identity and the current alarm day. Until
 * changeAlarmTime is called, the day passed to fragments is null.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;

import java.util.Calendar;
import java.util.Date;

public class AlarmMessageFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The fragment most recently created by getItem. Pages built ahead of time can replace it, so
     * it may not be the page on screen.
     */
    private Fragment mCurFragment;

    private Date mAlarmTime;

    private String mChildId;
    private String mDeviceId;
    private String mDeviceType;
    private String mChildName;


    public AlarmMessageFragmentPagerAdapter(FragmentManager fm, String childId, String deviceId, String deviceType, String childName) {
        super(fm);

        mChildId = childId;
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mChildName = childName;
    }

    /**
     * Moves the stored day to 00:00:00 of the given date in the default time zone. A null date
     * uses the current moment instead. Only fragments created afterwards receive the new day.
     */
    public void changeAlarmTime(Date date) {
        Calendar c = Calendar.getInstance();
        if(date != null)
            c.setTime(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        mAlarmTime = c.getTime();
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the same arguments, because position is never used.
        mCurFragment = AlarmMessageFragment.newInstance(mAlarmTime, mChildId, mDeviceId, mDeviceType, mChildName);
        return mCurFragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed and does not depend on any data.
        return 7;
    }
}
