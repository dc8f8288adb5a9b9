/*
 * Supplies a fixed seven pages, each a new AccessControlOpenRecordFragment built from the shared
 * device and the day last set by changeAlarmTime. It also remembers the fragment most recently
 * created or made primary.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessControlOpenRecordFragment;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.Calendar;
import java.util.Date;

public class AccessRecordFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private Date mAlarmTime;
    private Device mDevice;
    private Fragment mCurFragment;

    public AccessRecordFragmentPagerAdapter(FragmentManager fm, Device device) {
        super(fm);
        mDevice = device;
    }

    /**
     * Cuts the given time, or the current time when null, back to midnight of that day, so
     * 15:42:10.500 becomes 00:00:00.000. Call it before pages are built; until then getItem passes
     * a null date.
     */
    public void changeAlarmTime(Date time) {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mAlarmTime = calendar.getTime();
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the same date and device. mCurFragment points at the newest fragment
        // until setPrimaryItem reports the one on screen.
        mCurFragment = AccessControlOpenRecordFragment.newInstance(mAlarmTime, mDevice);
        return mCurFragment;
    }

    @Override
    public int getCount() {
        return 7;
    }
}
