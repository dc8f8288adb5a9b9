/*
 * An event that carries an action string and is posted to the default EventBus by notifyEvent.
 */
package com.mm.android.direct.commonmodule.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AboutEvent extends BaseEvent {

    public static final String DISPLAY_ABOUT_UI = "diaplay_about_ui";
    public AboutEvent(String action) {
        super(action);
    }

    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
