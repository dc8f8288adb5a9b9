package com.mm.android.direct.alarm.boxmanager;

/**
 * The arm schedule of an alarm box; the same screen as the device module's.
 */
public class AlarmBoxConfigPeriodActivity extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxConfigPeriodActivity {
}
