/*
 * Forwards a password reset request, with its listener, verification code and user name, unchanged
 * to DahuaServiceProvider.onSetResetPwd; the class holds no state and adds no logic.
 */
package com.mm.android.direct.more.model;

import com.mm.android.direct.dataProvider.DataServiceProvider.DahuaServiceProvider;
import com.mm.buss.commonmodule.device.ResetPwdTask;

public class MoreModel implements IMoreModel {

    @Override
    public void onSetResetPwdSync(ResetPwdTask.ResetPwdListener listener, String vCode, String userName) {
        DahuaServiceProvider.onSetResetPwd(listener, vCode, userName);
    }
}
