package com.mm.android.devicemodule.devicemanager_base.api;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.List;

/**
 * Device check outcome codes from 700 to 708; each must stay distinct, so a new outcome needs the
 * next free number.
 */
public interface IDeviceDetailView {
    public static final int NOTREGISTER = 700;//设备未注册

    public static final int BOUNDBYSELF = 701;//绑定个人账号
    public static final int BOUNDBYOTHER = 702;//绑定他人账号
    public static final int BOUNDBYUNKNOWN = 703;//绑定他人账号，且管理员未知

    public static final int DEVICEOFFLINE = 704;//设备不在线

    public static final int CONNECTERROR = 705;//连接错误

    public static final int NOSUPPORTADD = 706;//不支持添加设备

    public static final int UNSUPPORTUSORCA = 707;//不支持添加设备

    public static final int BINDDEVICEFAILED = 708;//绑定设备失败

    /**
     * errorID is one of the outcome codes above, and object carries whatever goes with that
     * outcome.
     */
    void CheckDeviceResult(int errorID, Object object);

    void CheckDeviceLoginResult(int temp, int errorID);

    void GoDahuaDeviceConnnect();

    void GoTimeZoneConfig(DeviceEntity deviceEntity);

    void GoDeviceList();

    void GoPreview(String deviceSN);

    boolean getSynchronizedState();

    void goSynchronizeLocal(List<String> snList, String mainSN);
}
