package com.mm.android.direct.gdmssphone;

/**
 * The delay picker of the alarm settings; the same screen as the device module's.
 */
public class DelaySettingActivity extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DelaySettingActivity {
}
