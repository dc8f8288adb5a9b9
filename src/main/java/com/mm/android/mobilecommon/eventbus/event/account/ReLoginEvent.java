package com.mm.android.mobilecommon.eventbus.event.account;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The user has to sign in again (e.g. after changing the password)
 */
public class ReLoginEvent extends BaseEvent {

    private final Bundle bundle;

    public ReLoginEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
