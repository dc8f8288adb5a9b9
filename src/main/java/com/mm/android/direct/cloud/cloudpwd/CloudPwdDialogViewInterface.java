/*
 * Callbacks that CloudPwdDialogControl invokes for the dialog's cancel, confirm and
 * forgot-password clicks.
 */
package com.mm.android.direct.cloud.cloudpwd;

public interface CloudPwdDialogViewInterface {
    public void onPwdCancelClick();

    public void onPwdConfirmClick();

    public void onGoCloudPwdForget();
}
