package com.mm.android.direct.alarm.box;

import android.content.Context;

/**
 * A list that does not scroll itself; the same as the device module's.
 */
public class FullyLinearLayoutManager extends com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.FullyLinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
