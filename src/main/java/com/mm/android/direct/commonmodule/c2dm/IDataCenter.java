/*
 * Single entry point for passing a raw push message to a handler.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;

public interface IDataCenter {
    void handleMessage(Context context, String message, int... args);
}
