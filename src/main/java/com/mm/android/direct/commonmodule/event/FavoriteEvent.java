/*
 * Carries a String code and an optional Bundle, posted on greenrobot's default EventBus as a
 * separate class, so only subscribers for FavoriteEvent or a supertype receive it.
 */
package com.mm.android.direct.commonmodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class FavoriteEvent extends BaseEvent{

    /**
     * Stays null unless set through the constructor or setBundle, and is shared by reference with
     * every receiver.
     */
    private Bundle bundle;
    public FavoriteEvent(String code) {
        super(code);
    }

    public FavoriteEvent(String code, Bundle bundle){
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

    public static final String DISPLAY_FAVORITE_GROUP = "display_favorite_group";
    public static final String DISPLAY_FAVORITE_CHANNEL_GROUP = "display_favorite_channel_group";
    public static final String OPEN_FAVORITE_ADD = "open_favorite_add";
    public static final String MODIFY_FAVORITE_CHANNEL_ACTION = "modify_favorite_channel_action";

    public static final String DISPLAY_FAVORITE_TREE_FRAGMENT = "display_favorite_tree_fragment";


}
