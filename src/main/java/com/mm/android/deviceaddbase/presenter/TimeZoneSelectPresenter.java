/*
 * Keeps the area index passed in through the intent for the time-zone selection screen and hands
 * it to the view through getAreaIndex.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Intent;

import com.mm.android.deviceaddbase.constract.TimeZoneSelectConstract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class TimeZoneSelectPresenter<T extends TimeZoneSelectConstract.View> extends BasePresenter<T>
		implements TimeZoneSelectConstract.Presenter {

	// 选中的时区 Index
	private int mAreaIndex;

	public TimeZoneSelectPresenter(T mView) {
		super(mView);
	}

	@Override
	public void dispatchIntentData(Intent intent) {
		super.dispatchIntentData(intent);
		if (intent != null) {
			// A missing "AreaIndex" extra gives 0, and with a null intent the field keeps its int
			// default of 0.
			mAreaIndex = intent.getIntExtra("AreaIndex", 0);
		}
	}

	@Override
	public int getAreaIndex() {
		return mAreaIndex;
	}
}
