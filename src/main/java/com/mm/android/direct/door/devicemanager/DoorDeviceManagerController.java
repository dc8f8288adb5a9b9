/*
 * Routes the search bar's two buttons and every text change to one DoorDeviceManagerCallBack. The
 * owner registers it as both click listener and text watcher.
 */
package com.mm.android.direct.door.devicemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.Clearview.Direct.R;

/**
 * Turns the search bar's clicks and typing into DoorDeviceManagerCallBack events.
 */
public class DoorDeviceManagerController implements View.OnClickListener, TextWatcher {

	private final DoorDeviceManagerCallBack mCallBack;

	public DoorDeviceManagerController(DoorDeviceManagerCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Clicks on views with other ids are ignored.
		if (v.getId() == R.id.device_search_normal) {
			mCallBack.onDeviceSearchNormalClick();
		} else if (v.getId() == R.id.device_search_cancel) {
			mCallBack.onDeviceSearchCancelClick();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Sent on every change, including deletions; clearing the field sends "".
		mCallBack.onDeviceSearchByLikeStr(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
