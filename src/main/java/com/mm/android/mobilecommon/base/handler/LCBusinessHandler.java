/*
 * Handler that adds a log-out broadcast carrying msg.arg1 to BaseHandler's authError handling.
 * Only the Context constructor stores a context, so handlers built with the other constructors
 * skip the broadcast.
 */
package com.mm.android.mobilecommon.base.handler;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;

public abstract class LCBusinessHandler extends BaseHandler {
    Context mContext;
    public LCBusinessHandler() {
        super();
    }
    
    public LCBusinessHandler(Looper looper) {
        super(looper);
    }
    
    public LCBusinessHandler(Context context) {
        mContext = context;
    }
    
    @Override
    public void authError(Message msg) {
        super.authError(msg);
        if (mContext != null) {
            SendBroadcastActionUtil.sendLoginOutAction(mContext, msg.arg1);
        }
    }
}
