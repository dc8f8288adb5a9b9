package com.mm.android.mobilecommon.eventbus.event.account;

/**
 * A country was picked: its name and code
 */
public class SelectCountryEvent {

    public final String name;
    public final String code;

    public SelectCountryEvent(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
