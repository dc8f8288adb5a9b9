/*
 * Asks the main screen to switch pages by posting a GO_MAIN_PAGE_ACTION DMSSCommonEvent on the
 * default EventBus, with the FunctionMode stored under "seria_param" for
 * BaseCCTVMainActivity.onMessageEvent to read.
 */
package com.mm.android.base.devicemain;

import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;

import org.greenrobot.eventbus.EventBus;

public class MainNativationHelper {

    public static void goMainPage(FunctionMode functionMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("seria_param", functionMode);
        DMSSCommonEvent event = new DMSSCommonEvent(DMSSCommonEvent.GO_MAIN_PAGE_ACTION, bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * A non-null caller bundle is written to and posted as is, so the receiver's changes, such as
     * goMessagePage clearing it, reach the caller's object.
     */
    public static void goMainPage(FunctionMode functionMode, Bundle bundle) {
        if(bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("seria_param", functionMode);
        DMSSCommonEvent event = new DMSSCommonEvent(DMSSCommonEvent.GO_MAIN_PAGE_ACTION, bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * The last three modes are handled directly by onMessageEvent, and goSpecialPage has no case
     * for them.
     */
    public static enum FunctionMode {
        preivew,
        playback,
        cloud,
        devicemanager,
        message,
        door,
        alarmbox,
        localfile,
        favorite,
        settings,
        user,
        cloud_playback,
        message_playback,
        file_play
    }
}
