/*
 * Resetting takes two presenter calls: getValidCodeAsync requests a code, and
 * checkValidCodeAndCommitPasssWord sends that code together with the new password. Neither returns
 * anything, so outcomes come back only through the View callbacks.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Resetting a forgotten encryption password with an SMS/e-mail code.
 */
public interface EncryptionForgetPasswordConstract {
    interface View extends IBaseView {
        void activityFinish();

        void restartTimeCount();

        void showImageCaptchaDialog(String methodName);

        void onVerifySucceed(String token);

        void settingPasswordSignError();
    }

    interface Presenter extends IBasePresenter {
        void getValidCodeAsync();

        void checkValidCodeAndCommitPasssWord(String validCode, String password);
    }
}
