/*
 * Callback that AlarmBoxDataCenter invokes after it shows an alarm notification.
 */
package com.mm.android.direct.commonmodule.c2dm;

public interface C2DMReciveListenter {
	void onReceive();
}
