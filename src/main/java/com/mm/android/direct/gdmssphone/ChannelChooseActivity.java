package com.mm.android.direct.gdmssphone;

/**
 * The channel picker of the remote-config screens; the same screen as the device module's.
 */
public class ChannelChooseActivity extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity {
}
