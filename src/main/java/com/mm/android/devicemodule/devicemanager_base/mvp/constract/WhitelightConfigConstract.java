/*
 * Declares a white-light contract that mirrors the siren one, except that the config is an int
 * that the Presenter can both read and set, and the View receives an int value instead of a
 * ringtone string.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface WhitelightConfigConstract {
    interface Presenter extends IBasePresenter {
        public int getConfig();

        public Device getDevice();

        void queryDeviceWhitelightValue();

        void getLinkageWhitelightStatusAsync();

        void setLinkageWhitelightStatusAsync(boolean opened);

        /**
         * Pairs with getConfig so the int config is held by the Presenter, not passed through the
         * View callbacks.
         */
        void setConfig(int config);
    }

    interface View extends IBaseView {
        public void updateDeviceWhitelightValue(int value);

        public void queryDeviceWhitelightValueFailed();

        public void getLinkageWhitelightFailed();

        public void setLinkageWhitelightFailed();

        public void setLinkageWhitelightSuccess();

        public void getLinkageWhitelightStatusResult(boolean isDeviceWhitelightOpened);
    }
}
