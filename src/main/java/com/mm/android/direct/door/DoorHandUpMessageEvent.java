/*
 * A MessageEvent subtype distinguished only by its class, built from either a Bundle or a String,
 * both of which go straight to the base constructors.
 */
package com.mm.android.direct.door;

import android.os.Bundle;

import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;

public class DoorHandUpMessageEvent extends MessageEvent {
    public DoorHandUpMessageEvent(Bundle bundle) {
        super(bundle);
    }

    public DoorHandUpMessageEvent(String message) {
        super(message);
    }
}
