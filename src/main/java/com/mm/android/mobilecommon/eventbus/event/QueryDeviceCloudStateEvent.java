/*
 * Event passing a code to BaseEvent. The two constants are the code values defined for it.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class QueryDeviceCloudStateEvent extends BaseEvent {

    public static final String CODE_QUERY_ING = "CODE_QUERY_ING";
    public static final String CODE_QUERY_OVER = "CODE_QUERY_OVER";

    public QueryDeviceCloudStateEvent(String code) {
        super(code);
    }
}
