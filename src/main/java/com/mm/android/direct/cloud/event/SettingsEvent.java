/*
 * Event type whose only payload is the Bundle passed to MessageEvent.
 */
package com.mm.android.direct.cloud.event;

import android.os.Bundle;

import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;

public class SettingsEvent extends MessageEvent {

	public SettingsEvent(Bundle extras) {
		super(extras);
	}

}
