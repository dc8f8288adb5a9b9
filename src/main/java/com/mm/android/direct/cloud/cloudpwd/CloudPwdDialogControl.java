/*
 * Click listener shared by the password dialog's three buttons. It drops clicks that
 * UIUtility.isFastClick flags, then maps the view id to the matching CloudPwdDialogViewInterface
 * callback. Views with any other id are ignored.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.view.View;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.logic.R;

public class CloudPwdDialogControl implements View.OnClickListener {
    private CloudPwdDialogViewInterface mCloudPwdDialogViewInterface;

    public CloudPwdDialogControl(CloudPwdDialogViewInterface cloudPwdDialogViewInterface) {
        mCloudPwdDialogViewInterface = cloudPwdDialogViewInterface;
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before the id lookup, so a quick second tap is dropped
        // whichever button it lands on.
        if (UIUtility.isFastClick())
            return;
        int id = v.getId();
        switch (id) {
            case R.id.pwd_cancel_btn:
                mCloudPwdDialogViewInterface.onPwdCancelClick();
                break;
            case R.id.pwd_confirm_btn:
                mCloudPwdDialogViewInterface.onPwdConfirmClick();
                break;
            case R.id.cloud_pwd_forget:
                mCloudPwdDialogViewInterface.onGoCloudPwdForget();
                break;

        }
    }
}
