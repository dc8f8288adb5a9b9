/*
 * Handles client push configuration: set, get and update calls that take a Handler, plus local
 * getters and setters for the config object and its boolean status.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;

public interface IPushConfig extends IBaseProvider {
    /**
     * Overloaded with and without a Handler, so callers can skip the callback.
     */
    void setClientPushConfig(Handler handler);

    void setClientPushConfig();

    void getClientPushConfig(Handler handler);

    void updateClientPushConfig(int status, String token, Handler handler);

    void updatePushConfig(UniPushConfigInfo uniPushConfigInfo);

    UniPushConfigInfo getPushConfig();

    boolean getPushConfigStatus();

    void setPushConfigStatus(boolean status);
}
