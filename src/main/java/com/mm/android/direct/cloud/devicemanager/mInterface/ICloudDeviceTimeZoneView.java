/*
 * Declares what a time-zone settings view offers: reading switch states, opening the zone and
 * summer-time pickers, showing the chosen zone and times, showing progress and toasts, and
 * exiting.
 */
package com.mm.android.direct.cloud.devicemanager.mInterface;

public interface ICloudDeviceTimeZoneView {
	
	public boolean getDefSwitch();
	public boolean getSumSwitch();
	public void setSumTimeVisibility(int mdTypeIntValue);
	public void setSumSwitch(boolean sumSwitch);
	public void goTimeZoneSelect(int devType_UIRING_BELL);
	public void goSumTime(String startTime, String endTime);
	public void setTimeZoneUTC(String utc);
	public void setDateTimeFrom(String startTime);
	public void setDateTimeTo(String endTime);
	public void goPreview();
	public void showProgressDialogByView();
	public void hideProgressDialogByView();
	public void showToastInfoByView(String string, int infoError);
	public void exit_pad();
	public void exit();

}
