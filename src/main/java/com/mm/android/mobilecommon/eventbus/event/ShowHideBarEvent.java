package com.mm.android.mobilecommon.eventbus.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the main screen to show or hide its bar; the code says which
 */
public class ShowHideBarEvent extends BaseEvent {

    public ShowHideBarEvent(String code) {
        super(code);
    }

    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
