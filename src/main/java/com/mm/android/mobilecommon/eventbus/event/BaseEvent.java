package com.mm.android.mobilecommon.eventbus.event;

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
}
