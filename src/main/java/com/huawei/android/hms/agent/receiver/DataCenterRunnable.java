/*
 * Carries one push message to the CCTV and door data centers when run, passing the application
 * context and the value 1 to each.
 */
package com.huawei.android.hms.agent.receiver;

import android.content.Context;

import com.mm.android.direct.commonmodule.c2dm.CCTVDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorDataCenter;

class DataCenterRunnable implements Runnable {
    DataCenterRunnable(MsgReceiver receiver, Context context, String message) {
        this.receiver = receiver;
        this.context = context;
        this.message = message;
    }

    final MsgReceiver receiver;
    final Context context;
    final String message;

    @Override
    public void run() {
        // CCTV handling runs first; if it throws, the door center never receives the message.
        CCTVDataCenter.instance().handleMessage(this.context.getApplicationContext(), this.message, 1);
        DoorDataCenter.instance().handleMessage(this.context.getApplicationContext(), this.message, 1);
    }
}
