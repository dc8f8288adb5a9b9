/*
 * Generic holder carrying one UniMessageInfo subtype in a public field.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

public class Message<T extends UniMessageInfo> {
    public T data;
}
