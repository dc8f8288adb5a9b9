/*
 * Plain event carrying an optional name, which the no-argument constructor leaves null.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class PopupWindowDismissEvent {
    String name;

    public PopupWindowDismissEvent(){

    }

    public PopupWindowDismissEvent(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
