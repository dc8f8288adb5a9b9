package com.mm.android.direct.cctv.devicemanager.view;

/**
 * The help page for local synchronization; the same as the device module's.
 */
public class SynchronzieLocalHelp extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SynchronzieLocalHelpActivity {
}
