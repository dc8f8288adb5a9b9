/*
 * The old and new passwords go to the presenter in a single call, which returns nothing; the view
 * hears back through activityFinish or through verifyPasswordFailed with a message string.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Changing the encryption password after checking the old one.
 */
public interface EncryptionModifyPasswordConstract {
    interface View extends IBaseView {
        void activityFinish();

        void verifyPasswordFailed(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void checkOldPasswordAndModifyPassword(String oldPassword, String newPassword);
    }
}
