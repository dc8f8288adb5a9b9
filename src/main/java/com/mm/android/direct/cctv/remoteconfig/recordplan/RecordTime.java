/*
 * Holds one schedule entry's three optional spans; RecordScheduleView draws each non-null span in
 * its own lane.
 */
package com.mm.android.direct.cctv.remoteconfig.recordplan;

import com.mm.android.direct.cctv.remoteconfig.common.SetTime;

public class RecordTime {
	SetTime normalTime;
	SetTime motionTime;
	SetTime alarmTime;
	public RecordTime(SetTime normalTime, SetTime motionTime, SetTime alarmTime) {
		this.normalTime = normalTime;
		this.motionTime = motionTime;
		this.alarmTime = alarmTime;
	}
}
