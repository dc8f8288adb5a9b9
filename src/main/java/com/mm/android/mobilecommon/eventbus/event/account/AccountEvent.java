/*
 * Carries an account-related event code, optionally with a Bundle of extra data, and can post
 * itself to the default EventBus so that subscribers registered there receive it.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class AccountEvent extends BaseEvent {

    /**
     * These action names and flag keys are plain string constants; the class itself never reads
     * them.
     */
    public static final String REGISTER_OR_FORGET_SUCCESS_ACTION="register_or_forget_success_action";
    public static final String FORGET_PWD_SUCCESS_ACTION="forget_pwd_success_action";
    public static final String ACCOUNT_3PAGE_ACTION="account_3page_action";
    public static final String ACCOUNT_3PAGE_FLAG_KEY="account_3page_flag_key";
    public static final String ACCOUNT_USER_CHANGE_STEP1_FLAG="account_user_change_step1_flag_key";
    public static final String ACCOUNT_USER_CHANGE_STEP2_FLAG="account_user_change_step2_flag_key";

    /**
     * This is null when the event is built with the code-only constructor, until setBundle is
     * called.
     */
    private Bundle bundle;

    public AccountEvent(String eventCode) {
        super(eventCode);
    }

    public AccountEvent(String eventCode,Bundle bundle){
        super(eventCode);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Posts this event to the default EventBus instance; the thread each subscriber runs on
     * follows that subscriber's ThreadMode.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
