/*
 * Listener contract that reports an invalid state code, or the new date after a start or end time
 * or date changes.
 */
package com.mm.android.direct.cctv.playbackinterface;

import java.util.Date;

public interface ITimeStates {
    public void onInvalid(int state);
    public void onStartTimeChanged(Date startDate);
    public void onStartDateChanged(Date startDate);
    public void onEndTimeChanged(Date endDate);
    public void onEndDateChanged(Date endDate);
}
