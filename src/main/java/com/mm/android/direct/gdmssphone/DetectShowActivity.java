package com.mm.android.direct.gdmssphone;

/**
 * The schedule view of the alarm settings; the same screen as the device module's.
 */
public class DetectShowActivity extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectShowActivity {
}
