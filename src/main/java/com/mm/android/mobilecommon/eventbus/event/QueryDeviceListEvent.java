/*
 * Event passing a code to BaseEvent, with two code constants and a manual-refresh flag.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class QueryDeviceListEvent extends BaseEvent {

    public static final String CODE_QUERY_DEVICE_ING = "CODE_QUERY_DEVICE_ING";
    public static final String CODE_QUERY_DEVICE_OVER = "CODE_QUERY_DEVICE_OVER";

    public boolean ismIsManualRefresh() {
        return mIsManualRefresh;
    }

    public void setIsManualRefresh(boolean isManualRefresh) {
        this.mIsManualRefresh = isManualRefresh;
    }

    /**
     * Defaults to false. It is not a constructor argument, so senders set it after construction.
     */
    private boolean mIsManualRefresh;

    public QueryDeviceListEvent(String code) {
        super(code);
    }
}
