/*
 * When run, builds and starts a device list task with the stored account username and login
 * password.
 */
package com.huawei.android.hms.agent.receiver;

import android.content.Context;

import com.cloud.buss.task.DeviceListTask;
import com.mm.android.unifiedapimodule.ProviderManager;

class DeviceListRunnable implements Runnable {
    DeviceListRunnable(MsgReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    final MsgReceiver receiver;
    final Context context;

    @Override
    public void run() {
        // The username lookup takes 3 as its argument, while the password comes from a separate
        // account provider.
        String name = ProviderManager.getAccountCustomProvider().getUsername(3);
        String password = ProviderManager.getAccountProvider().getLoginPassword();
        DeviceListTask task = new DeviceListTask(this.context, name, password, null);
        // Starts the task with a single empty-string argument; its outcome is not observed here.
        task.execute(new String[]{""});
    }
}
