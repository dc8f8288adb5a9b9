package com.mm.android.direct.door.devicemanager;

/**
 * The door station's details; the same screen as the device module's.
 */
public class DoorDeviceDetailActivity extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity {
}
