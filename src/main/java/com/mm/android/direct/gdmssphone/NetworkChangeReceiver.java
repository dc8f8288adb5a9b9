package com.mm.android.direct.gdmssphone;

/**
 * Tells the Wi-Fi setup pages when the network changes; the same receiver as the common module's.
 */
public class NetworkChangeReceiver extends com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver {
}
