/*
 * Event type that carries only the Bundle handed on to MessageEvent.
 */
package com.mm.android.direct.cloud.helper;

import android.os.Bundle;

import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;

public class CloudPwdInputConfirmEvent extends MessageEvent {

    public CloudPwdInputConfirmEvent(Bundle extras) {
        super(extras);
    }

}
