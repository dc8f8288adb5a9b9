package com.mm.android.messagemodule.handler;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * Business handler of this module: a result that says the login is no longer valid sends the logout
 * broadcast on the application context.
 */
public abstract class LCBusinessHandler extends BaseHandler {

    public LCBusinessHandler() {
        super();
    }

    public LCBusinessHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void authError(Message msg) {
        super.authError(msg);
        SendBroadcastActionUtil.sendLoginOutAction(ProviderManager.getAppProvider().getAppContext(), msg.arg1);
    }
}
