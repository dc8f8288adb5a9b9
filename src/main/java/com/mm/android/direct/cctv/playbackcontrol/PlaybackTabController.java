/*
 * Holds the start and end of a playback range and drives the calendar and time-picker popups that
 * set them, through three optional listeners each checked for null. A calendar date leads to a
 * time picker, and the picked time becomes the stored bound, is saved as a minute-precision string
 * in PlayModuleDataHelper and is reported to ITimeStates. The range is then checked by
 * validEndTime and passed with a tapped channel by clickItem.
 */
package com.mm.android.direct.cctv.playbackcontrol;

import android.view.View;
import android.widget.ExpandableListView;

import com.mm.android.direct.cctv.playbackinterface.IOpenChannel;
import com.mm.android.direct.cctv.playbackinterface.IPopwindowStates;
import com.mm.android.direct.cctv.playbackinterface.ITimeStates;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.playmodule.helper.PlayModuleDataHelper;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class PlaybackTabController
{
  public static final int TYPE_End = 2;
  public static final int TYPE_START = 1;
  private Date mEndTime;
  private IOpenChannel mIOpenChannel;
  private IPopwindowStates mIPopwindowStates;
  private ITimeStates mITimeStates;
  private Date mStartTime;

  public void setITimeStates(ITimeStates iTimeStates)
  {
    this.mITimeStates = iTimeStates;
  }

  public void setIPopwindowStates(IPopwindowStates iPopwindowStates)
  {
    this.mIPopwindowStates = iPopwindowStates;
  }

  public void setIOpenChannel(IOpenChannel iOpenChannel)
  {
    this.mIOpenChannel = iOpenChannel;
  }

  public void setStartTime(Date startTime)
  {
    this.mStartTime = startTime;
  }

  public void setEndTime(Date endTime)
  {
    this.mEndTime = endTime;
  }

  public Date getStartTime()
  {
    return this.mStartTime;
  }

  public Date getEndTime()
  {
    return this.mEndTime;
  }

  public void showCalendarPopwindow(int type)
  {
    if (this.mIPopwindowStates == null)
      return;
    // Only TYPE_START (1) opens the start calendar; TYPE_End or any other value falls through to
    // the end calendar.
    if (type == 1)
    {
      this.mIPopwindowStates.onShowStartCalendar(this.mStartTime);
      return;
    }
    this.mIPopwindowStates.onShowEndCalendar(this.mEndTime);
  }

  public void selectStartDate(Date date)
  {
    // Unlike selectEndDate, the start bound is stored and reported at once, before its time of day
    // is picked.
    this.mStartTime = TimeUtils.clonDate(date);
    if (this.mITimeStates != null)
      this.mITimeStates.onStartTimeChanged(this.mStartTime);
    if (this.mIPopwindowStates != null)
    {
      this.mIPopwindowStates.onShowStartTimepicker(this.mStartTime);
      this.mIPopwindowStates.onDismissCalendar();
    }
  }

  public void selectEndDate(Date date)
  {
    // mEndTime stays unchanged until selectEndTime, and with no popup listener the chosen date is
    // dropped.
    if (this.mIPopwindowStates == null)
      return;
    this.mIPopwindowStates.onShowEndTimepicker(TimeUtils.clonDate(date));
    this.mIPopwindowStates.onDismissCalendar();
  }

  public void selectStartTime(Date date, String resource)
  {
    this.mStartTime = TimeUtils.clonDate(date);
    if (this.mITimeStates != null)
    {
      // The string keeps only minutes while mStartTime keeps the full Date, and it is saved only
      // when a time listener is set.
      PlayModuleDataHelper.getInstance().setPBStartTime(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
      this.mITimeStates.onStartTimeChanged(this.mStartTime);
    }
    if (this.mIPopwindowStates != null)
      this.mIPopwindowStates.onDismissTimePicker();
  }

  public void selectEndTime(Date date, String resource)
  {
    this.mEndTime = TimeUtils.clonDate(date);
    if (this.mITimeStates != null)
    {
      PlayModuleDataHelper.getInstance().setPBEndTime(TimeUtils.Date2String(date, "yyyy-MM-dd HH:mm"));
      this.mITimeStates.onEndDateChanged(this.mEndTime);
    }
    if (this.mIPopwindowStates != null)
      this.mIPopwindowStates.onDismissTimePicker();
  }

  public void clickItem(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    // The child at the tapped position must be a Channel or the cast throws.
    Channel channel = (Channel)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
    if (this.mIOpenChannel != null)
      this.mIOpenChannel.openChannel(channel, this.mStartTime, this.mEndTime);
  }

  /**
   * Both bounds must be set, since compareTo is called on them. On failure the message is sent to
   * onInvalid and false is returned; for example 10:00 to 10:12 is 720 s, within the video limit
   * but over the picture one.
   */
  public boolean validEndTime(String resource)
  {
    boolean isPicture = "playpitcure".equals(resource);
    // Zero means no error; each failing check sets the message to show.
    int errorStrRes = 0;
    // Equal times are rejected too, so an empty range never passes.
    if (this.mStartTime.compareTo(this.mEndTime) >= 0)
    {
      errorStrRes = R.string.playback_time_invalid;
    }
    else if (isPicture)
    {
      // picture playback covers at most 10 minutes
      if ((this.mEndTime.getTime() - this.mStartTime.getTime()) / 1000L > 600L)
        errorStrRes = R.string.pb_picture_time_invalid;
    }
    else if ((this.mEndTime.getTime() - this.mStartTime.getTime()) / 1000L > 259200L)
    {
      // video playback covers at most 3 days
      errorStrRes = R.string.playback_time_too_long;
    }
    if (errorStrRes == 0)
      return true;
    if (this.mITimeStates != null)
      this.mITimeStates.onInvalid(errorStrRes);
    return false;
  }
}
