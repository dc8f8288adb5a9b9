/*
 * Event type that hands its Bundle extras to the MessageEvent constructor.
 */
package com.mm.android.direct.cloud.helper;

import android.os.Bundle;

import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;

public class CloudPwdResultEvent extends MessageEvent {

	public CloudPwdResultEvent(Bundle extras) {
		super(extras);
	}

}
