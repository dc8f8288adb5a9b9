/*
 * Passes the String carried by a message with what 1 to handleUrl unless the handler is canceled;
 * other messages are ignored.
 */
package com.mm.android.direct.cloud.playback;

import android.os.Message;

import com.mm.android.direct.cloud.storage.LCBusinessHandler;

public abstract class QueryUrlHandler extends LCBusinessHandler {
    @Override
    public void handleBusiness(Message msg) {
        if (isCanceled()) {
            return;
        }
        switch (msg.what) {
            case 1:
                String url = (String) msg.obj;
                handleUrl(url);
                break;
        }
    }

    public abstract void handleUrl(String url);

}
