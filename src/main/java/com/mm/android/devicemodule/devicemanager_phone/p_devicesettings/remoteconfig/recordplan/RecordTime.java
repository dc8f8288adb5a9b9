package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import com.mm.android.devicemodule.devicemanager_base.entity.SetTime;

/**
 * Spans for one schedule entry. Any of the three may be null, and that lane is then not drawn.
 */
class RecordTime {
	SetTime normalTime;
	SetTime motionTime;
	SetTime alarmTime;
	public RecordTime(SetTime normalTime, SetTime motionTime, SetTime alarmTime) {
		this.normalTime = normalTime;
		this.motionTime = motionTime;
		this.alarmTime = alarmTime;
	}
}
