/*
 * Declares a video encryption contract: the Presenter handles setting, verifying, closing and
 * modifying a password and reports permission and live-share support as booleans, while the View
 * shows dialogs, a loading flag and Bundle-based navigation, and receives verification results.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public class VideoEncryptionConstract {
    public interface View extends IBaseView {
        void displayCloseIpcLiveDialog();

        void displayCloseNvrLiveDialog();

        void displayCheckPasswordDialog();

        void setEncryptionEnable(boolean isLive);

        void setLoadingVisible(boolean visible);

        void gotoSettingPwdActivity(Bundle bundle);

        void gotoForgetPasswordActivity(Bundle bundle);

        void gotoModifyPasswordActivity(Bundle bundle);

        /**
         * Carries a boolean outcome and a uuid string; the failure path uses verifyPasswordFailed
         * with a string return code instead.
         */
        void verifyPasswordComplete(boolean passwordResult, String uuid);

        void verifyPasswordFailed(String returnCode);

        void showImageCaptchaDialog(String capaImgId);
    }

    public interface Presenter extends IBasePresenter {

        void handleLiveShare();

        void dispatchSettingPwdAction(String pwd, String rePwd);

        void dispatchForgetPasswordAction();

        void handleCloseOrModifyEncryption(String password);

        void verifyPassword(String captchaContent);

        void dispatchCloseEncryptionAction();

        void modifyEncryptionPassword();

        boolean isNoAuthority();

        boolean isSupportLiveShare();
    }
}
