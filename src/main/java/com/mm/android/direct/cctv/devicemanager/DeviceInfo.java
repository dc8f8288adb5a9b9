package com.mm.android.direct.cctv.devicemanager;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;

/**
 * A device found by the LAN search; the same as the device-add module's.
 */
public class DeviceInfo extends DeviceSearchInfo {
}
