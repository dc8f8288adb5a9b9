package com.mm.android.direct.alarm.wired.fragment;

/**
 * The wired alarm box's security page (its areas and their arm state); the same as the device
 * module's.
 */
public class SecurityFragment extends com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment {
}
