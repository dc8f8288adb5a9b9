/*
 * Holds a context and an RxThread for a provider: init creates both, and uninit releases the
 * RxThread and clears both fields, so init must run before uninit.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.mm.android.mobilecommon.thread.RxThread;

public class BaseProvider implements IBaseProvider {

	public RxThread mRxThread;
	public Context mContext;

	@Override
	public void uninit() {
		mRxThread.uninit();
		mRxThread = null;
		mContext = null;
	}

	@Override
	public void init(Context context) {
		mRxThread = new RxThread();
		mContext = context;
	}
}
