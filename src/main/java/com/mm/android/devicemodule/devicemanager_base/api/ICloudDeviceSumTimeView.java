package com.mm.android.devicemodule.devicemanager_base.api;

import android.content.Context;

/**
 * View side of CloudDeviceSumTimeController for the summer time screen.
 */
public interface ICloudDeviceSumTimeView {
	
	public void showToastInfoByView(String info_msg, int time);
	public void startActivityforResult(Context context, int mode);
	public String getStartTime();
	public String getEndTime();
	public void returnSumTime();
	public void titleBack();

}
