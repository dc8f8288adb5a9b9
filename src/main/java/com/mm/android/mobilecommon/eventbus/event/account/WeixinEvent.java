/*
 * A Weixin event whose only data is the event code; the three static strings name codes for login,
 * login error and bind refresh.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class WeixinEvent extends BaseEvent {

    public static String weixin_login_event = "weixin_login_event";
    public static String weixin_login_error = "weixin_login_error";
    public static String weixin_bind_refresh = "weixin_bind_refresh";

    public WeixinEvent(String eventCode) {
        super(eventCode);
    }



}
