/*
 * MessageEvent subtype that only passes its string code to the parent constructor.
 */
package com.mm.android.direct.gdmssphone;

import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;

public class CheckMessageEvent extends MessageEvent {

    public CheckMessageEvent(String code) {
        super(code);
    }
}
