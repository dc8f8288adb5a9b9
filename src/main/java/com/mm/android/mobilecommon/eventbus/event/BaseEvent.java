package com.mm.android.mobilecommon.eventbus.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus事件基类，以code区分事件
 */
public class BaseEvent {

    private String code;

    public BaseEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** Posts this event on the default bus. */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
