package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

/**
 * The cctv device manager's contract for linking rings to a device, with the third-party chime
 * type that the device module's page also reads and sets.
 */
public interface DeviceAddRingConstract {
    public interface View extends com.mm.android.direct.cctv.devicemanager.constract.DeviceAddRingConstract.View {
    }

    public interface Presenter extends com.mm.android.direct.cctv.devicemanager.constract.DeviceAddRingConstract.Presenter {
        void setThirdPartyChimeType(int type);

        int getCurThirdPartyChimeType();
    }
}
