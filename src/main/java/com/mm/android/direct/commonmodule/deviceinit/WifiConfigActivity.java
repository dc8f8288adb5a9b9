package com.mm.android.direct.commonmodule.deviceinit;

import com.mm.android.direct.commonmodule.smartconfig.SmartConfigActivity;

/**
 * Puts the device "devSN" on the phone's Wi-Fi network; the same steps as smart config.
 */
public class WifiConfigActivity extends SmartConfigActivity {
}
