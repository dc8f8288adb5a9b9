/*
 * Contract whose presenter reads the auth mode and reads and writes the password, protection state
 * and AES flag, as IPasswordSettingModel does, and adds aes256Encode for encoding content.
 */
package com.mm.android.direct.more.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface PasswordSettingConstract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends IBasePresenter {
        int getAuthMode();

        String getPassword();

        void setPassword(String password);

        int getPwdProtectState();

        void setPwdProtectState(int state);

        boolean isEncodeAes();

        void setIsAes(boolean isAes);

        String aes256Encode(String content);

    }

}
