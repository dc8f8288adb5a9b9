package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk;

/**
 * The device module's storage state screen: the same screen as the first-generation one.
 */
public class DiskStateActivity extends com.mm.android.direct.cctv.remoteconfig.disk.DiskStateActivity {
}
