package com.mm.android.mobilecommon.dmss.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The choice made in a common spinner screen, carried in the bundle
 */
public class CommonSpinerEvent extends BaseEvent {

    private final Bundle bundle;

    public CommonSpinerEvent(String code, Bundle bundle) {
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
