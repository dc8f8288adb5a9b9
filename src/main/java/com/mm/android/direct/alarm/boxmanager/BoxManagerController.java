/*
 * Watches the search field and passes the whole text to the callback on every change, so the
 * screen can filter its list.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the search text of the alarm box list to its screen.
 */
public class BoxManagerController implements TextWatcher {

	public interface BoxManagerCallBack {
		void dissmisSoftKey();

		void onChangeLikeStr(String likeStr);
	}

	private final BoxManagerCallBack mCallBack;

	public BoxManagerController(BoxManagerCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full current text is sent, not only the changed part, so a cleared field sends "".
		mCallBack.onChangeLikeStr(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
