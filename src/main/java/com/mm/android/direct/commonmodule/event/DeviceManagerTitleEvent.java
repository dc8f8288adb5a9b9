/*
 * Pairs a String code, handed to BaseEvent, with an optional Bundle that may stay null, and posts
 * itself to greenrobot's default EventBus as its own class. Subscribers for DeviceManagerEvent
 * therefore do not receive it unless they subscribe to a shared supertype.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerTitleEvent extends BaseEvent {

    /**
     * Held by reference and null unless given to the constructor or setBundle.
     */
    private Bundle bundle;

    public DeviceManagerTitleEvent(String code) {
        super(code);
    }

    public DeviceManagerTitleEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }

    public static final String GO_BACK_ACTION = "go_back_action";
    public static final String GO_NEXT_ACTION = "go_next_action";
    public static final String GO_CONFIRM_ACTION = "go_confirm_action";
    public static final String TITLE_SECOND_CLOSE_ACTION = "title_second_close_action";

    public static final String GO_BACK_FLAG = "go_back_flag";
    /**
     * The name reads NETX while the value is go_next_fragment_flag, so compare against the
     * constant rather than a hand-typed string.
     */
    public static final String GO_NETX_FRAGMENT_FLAG = "go_next_fragment_flag";
    public static final String GO_CONFIRM_FRAGMENT_FLAG = "go_confirm_fragment_flag";
    public static final String TITLE_SECOND_CLOSE_ACTION_FLAG = "title_second_close_action_flag";

    public static final String GO_TITLE_RIGHT_CLICK_ACTION = "go_title_right_click_action";
    public static final String GO_TITLE_RIGHT_CLICK_ACTION_FLAG = "go_title_right_click_action_flag";

}
