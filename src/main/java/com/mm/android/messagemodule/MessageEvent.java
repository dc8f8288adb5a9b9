/*
 * Holds one public, non-final static string used as a message tag.
 */
package com.mm.android.messagemodule;

public class MessageEvent {
    public static String TAG = "messageTag";
}
