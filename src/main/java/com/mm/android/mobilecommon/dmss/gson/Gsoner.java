/*
 * Hands out one shared Gson, created lazily by the holder class on the first getInstance call and
 * reused after that.
 */
package com.mm.android.mobilecommon.dmss.gson;

import com.google.gson.Gson;

public class Gsoner {
    private Gsoner() {
    }

    public static Gson getInstance() {
        return GsonerInstance.INSTANCE;
    }

    private static class GsonerInstance {
        private static final Gson INSTANCE = new Gson();
    }
}
