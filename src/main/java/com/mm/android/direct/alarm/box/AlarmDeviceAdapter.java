package com.mm.android.direct.alarm.box;

import android.content.Context;

/**
 * The alarm device picker's rows; the same as the device module's.
 */
public class AlarmDeviceAdapter extends com.mm.android.devicemodule.devicemanager_phone.adapter.AlarmDeviceAdapter {

    public AlarmDeviceAdapter(Context context) {
        super(context);
    }
}
