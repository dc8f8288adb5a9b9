/*
 * Declares a siren contract in which the Presenter queries the ringtone and reads or sets a
 * linkage on/off state asynchronously, reporting back through View callbacks for a ringtone
 * string, a boolean status, set success, or a separate failure callback for each operation.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SirenConfigConstract {
    interface Presenter extends IBasePresenter {
        public RingstoneConfig getConfig();

        public Device getDevice();

        void queryDeviceRingtone();

        void getLinkageSirenStatusAsync();

        /**
         * The boolean is the requested state; outcomes arrive only through setLinkageSirenSuccess
         * or setLinkageSirenFailed, which carry no value.
         */
        void setLinkageSirenStatusAsync(boolean opened);
    }

    interface View extends IBaseView {
        public void updateDeviceRingtone(String string);

        public void queryDeviceRingtoneFailed();

        public void getLinkageSirenFailed();

        public void setLinkageSirenFailed();

        public void setLinkageSirenSuccess();

        public void getLinkageSirenStatusResult(boolean isDeviceSirenOpened);
    }
}
