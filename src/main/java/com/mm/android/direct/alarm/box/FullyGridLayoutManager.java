package com.mm.android.direct.alarm.box;

import android.content.Context;

/**
 * A grid that does not scroll itself; the same as the device module's.
 */
public class FullyGridLayoutManager extends com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.FullyGridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
