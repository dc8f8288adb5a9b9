/*
 * Holds the start and end of a playback time range and drives the calendar and time picker pop-ups
 * through listener interfaces, each checked for null before use. A start date goes from calendar
 * to time picker, and both steps store the start; the end calendar only opens the end time picker,
 * and the end is stored once its time is picked. A chosen channel is passed with the current range
 * to the open-channel listener, and validEndTime checks the range.
 */
package com.mm.android.direct.door.playback.playbackcontrol;

import android.view.View;
import android.widget.ExpandableListView;

import com.mm.android.direct.door.playback.playbackinterface.IOpenChannel;
import com.mm.android.direct.door.playback.playbackinterface.IPopwindowStates;
import com.mm.android.direct.door.playback.playbackinterface.ITimeStates;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;

public class PlaybackTabController {
	/**
	 * Any type other than TYPE_START opens the end calendar in showCalendarPopwindow.
	 */
	public static final int TYPE_START = 1;
	public static final int TYPE_End = 2;
	private ITimeStates mITimeStates;
	private IPopwindowStates mIPopwindowStates;
	private IOpenChannel mIOpenChannel;
	private Date mStartTime;
	private Date mEndTime;
	
	public void setITimeStates(ITimeStates iTimeStates) {
		this.mITimeStates = iTimeStates;
	}
	
	public void setIPopwindowStates(IPopwindowStates iPopwindowStates) {
		this.mIPopwindowStates = iPopwindowStates;
	}
	
	public void setIOpenChannel(IOpenChannel iOpenChannel) {
		this.mIOpenChannel = iOpenChannel;
	}
	
	public void setStartTime(Date StartTime) {
		mStartTime = StartTime;
	}
	
	public void setEndTime(Date EndTime) {
		mEndTime = EndTime;
	}
	
	public Date getStartTime() {
		return mStartTime;
	}
	
	public Date getEndTime() {
		return mEndTime;
	}
	
	public void showCalendarPopwindow(int type) {
		if (null != mIPopwindowStates) {
			if (TYPE_START == type) {
				mIPopwindowStates.onShowStartCalendar(mStartTime);
			} else {
				mIPopwindowStates.onShowEndCalendar(mEndTime);
			}
		}
	}
	
	public void selectStartDate(Date startDate) {
		mStartTime = TimeUtils.clonDate(startDate);
		if (null != mITimeStates) {
			mITimeStates.onStartTimeChanged(mStartTime);
		}
		if (null != mIPopwindowStates) {
			mIPopwindowStates.onShowStartTimepicker(mStartTime);
			mIPopwindowStates.onDismissCalendar();
		}
	}
	
	/**
	 * Unlike selectStartDate, this stores no end value; only selectEndTime sets it.
	 */
	public void selectEndDate(Date endDate) {
		if (null != mIPopwindowStates) {
			mIPopwindowStates.onShowEndTimepicker(TimeUtils.clonDate(endDate));
			mIPopwindowStates.onDismissCalendar();
		}
	}
	
	public void selectStartTime(Date date, String type) {
		mStartTime = TimeUtils.clonDate(date);
		if (null != mITimeStates) {
			mITimeStates.onStartTimeChanged(mStartTime);
		}
		if (null != mIPopwindowStates) {
			mIPopwindowStates.onDismissTimePicker();
		}
	}
	
	public void selectEndTime(Date date, String type) {
		mEndTime = TimeUtils.clonDate(date);
		if (null != mITimeStates) {
			mITimeStates.onEndDateChanged(mEndTime);
		}
		if (null != mIPopwindowStates) {
			mIPopwindowStates.onDismissTimePicker();
		}
		
	}
	
	public void clickItem(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The cast expects the adapter's children to be Channel objects.
		Channel channel = (Channel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		if (null != mIOpenChannel) {
			mIOpenChannel.openChannel(channel, mStartTime, mEndTime);
		}
	}
	
	/**
	 * Rejects a start not before the end; for type "playpitcure" a span over 600 seconds,
	 * otherwise one over 259200 seconds. E.g. 09:00 to 09:11 as a picture is 660 s and fails. The
	 * message resource of a failure goes to onInvalid. Both times must be set first.
	 */
	public boolean validEndTime(String type) {
		boolean isPicture = "playpitcure".equals(type);
		int msg = 0;
		if (mStartTime.compareTo(mEndTime) >= 0) {
			msg = R.string.playback_time_invalid;
		} else if (isPicture) {
			if ((mEndTime.getTime() - mStartTime.getTime()) / 1000 > 10 * 60) {
				msg = R.string.pb_picture_time_invalid;
			}
		} else if (!isPicture && (mEndTime.getTime() - mStartTime.getTime()) / 1000 > 3 * 24 * 60 * 60) {
			msg = R.string.playback_time_too_long;
		}
		
		if (0 == msg) {
			return true;
		} else {
			if (null != mITimeStates) {
				mITimeStates.onInvalid(msg);
			}
			return false;
		}
	}
}
