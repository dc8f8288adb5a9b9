/*
 * Listener contract with four show calls, one each for the start and end time pickers and
 * calendars, each carrying the date to display, plus two dismiss calls.
 */
package com.mm.android.direct.cctv.playbackinterface;

import java.util.Date;

public interface IPopwindowStates {
    public void onShowStartTimepicker(Date startDate);
    public void onShowEndTimepicker(Date endDate);
    public void onShowStartCalendar(Date startDate);
    public void onShowEndCalendar(Date endDate);
    public void onDismissTimePicker();
    public void onDismissCalendar();

}
