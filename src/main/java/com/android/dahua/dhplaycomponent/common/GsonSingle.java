package com.android.dahua.dhplaycomponent.common;

import com.google.gson.Gson;

/**
 * One shared Gson for turning cameras and talk parameters into the JSON the player reads.
 */
public class GsonSingle {
    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
