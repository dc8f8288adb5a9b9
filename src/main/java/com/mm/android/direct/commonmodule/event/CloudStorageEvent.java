/*
 * An event for cloud storage screens that carries an action string and an optional Bundle.
 * notifyEvent posts it to the default EventBus for subscribers to branch on the action.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class CloudStorageEvent extends BaseEvent {

    public static final String CLOUD_STORAGE_2PAGE_ACTION = "cloud_storage_2page_action";
    /**
     * A bundle key; the constants ending in FLAG or FLAG_TAG are string values offered alongside
     * it.
     */
    public static final String CLOUD_STORAGE_2PAGE_FLAG_KEY = "cloud_storage_2page_flag_key";
    public static final String CLOUD_STORAGE_LOGIN_FRAGMENT_FLAG = "cloud_storage_login_fragment_flag";
    public static final String CLOUD_STORAGE_LOGIN_FRAGMENT_FLAG_TAG = "cloud_storage_login_fragment_flag_tag";
    public static final String CLOUD_STORAGE_STORAGE_LIST_FRAGMENT_FLAG = "cloud_storage_storage_list_fragment_flag";
    public static final String CLOUD_STORAGE_STORAGE_LIST_FRAGMENT_FLAG_TAG = "cloud_storage_storage_list_fragment_flag_tag";
    public static final String CLOUD_STORAGE_LOGIN_SUCCESS_ACTION = "cloud_storage_login_success_action";
    public static final String CLOUD_STORAGE_ROCORD_LIST_FRAGMENT_FLAG = "cloud_storage_record_list_fragment_flag";
    /**
     * Null when built with the action-only constructor, unless setBundle is called later.
     */
    private Bundle bundle;

    public CloudStorageEvent(String action) {
        super(action);
    }

    public CloudStorageEvent(String action, Bundle bundle) {
        super(action);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Each call posts again, and EventBus hands subscribers this same instance, so a later
     * setBundle changes what they read.
     */
    public void notifyEvent() {
        EventBus.getDefault().post(this);
    }
}
