/*
 * Plain event, not a BaseEvent, that carries one Bundle exposed both as a public field and through
 * accessors.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class GoLoginSuccessEvent {

	public GoLoginSuccessEvent(Bundle bundle) {
		mBundle = bundle;
	}

	public Bundle mBundle;

	public Bundle getmBundle() {
		return mBundle;
	}

	public void setmBundle(Bundle mBundle) {
		this.mBundle = mBundle;
	}

}
