/*
 * Extends the common handler's auth-error handling so that, after the base behaviour, a logout
 * broadcast carrying the message's arg1 is sent through the app context.
 */
package com.mm.android.direct.cloud.storage;

import android.content.Context;
import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public abstract class LCBusinessHandler extends BaseHandler {

	@Override
	public void authError(Message msg) {
		super.authError(msg);
        Context appContext = ProviderManager.getAppProvider().getAppContext();
        SendBroadcastActionUtil.sendLoginOutAction(appContext, msg.arg1);
	}
	
}
