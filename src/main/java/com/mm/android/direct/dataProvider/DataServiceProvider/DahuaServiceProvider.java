/*
 * Creates a ResetPwdTask from the listener, the reset value and the fixed label "Plus", and starts
 * it with an empty argument array.
 */
package com.mm.android.direct.dataProvider.DataServiceProvider;

import com.mm.buss.commonmodule.device.ResetPwdTask;

public class DahuaServiceProvider {

	public static void onSetResetPwd(ResetPwdTask.ResetPwdListener listener, String resetPWD, String userMail) {
		ResetPwdTask resetPwd = new ResetPwdTask(listener, resetPWD, "Plus");
		resetPwd.execute(new String[0]);
	}

}
