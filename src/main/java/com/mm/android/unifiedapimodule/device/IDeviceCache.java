/*
 * Declares a device cache generic in its entry type T. Single-device lookups by serial or serial
 * code return T and may throw BusinessException, while list queries return UniDeviceInfo entries
 * shaped by two flags, isRestrict and isLocalEdit.
 */
package com.mm.android.unifiedapimodule.device;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface IDeviceCache<T> extends IBaseProvider {
    boolean isChildExist(String childSnCode);

    boolean isDeviceExist(String deviceSn);

    T getDeviceInfo(String deviceSn) throws BusinessException;

    T getDeviceInfoBySnCode(String deviceSnCode) throws BusinessException;

    /**
     * RTSP auth username and password are set on the cached entry for a serial code, one field per
     * call.
     */
    void setDeviceCacheRTSPAuthPassword(String deviceSnCode , String password);

    void setDeviceCacheRTSPAuthUsername(String deviceSnCode , String username);

    List<UniDeviceInfo> getCCTVDevices(boolean isRestrict , boolean isLocalEdit);

    List<UniDeviceInfo> getBoxDevices(boolean isRestrict , boolean isLocalEdit);

    List<UniDeviceInfo> getAllDevices(boolean isRestrict , boolean isLocalEdit);

    boolean isCanLinkAp(UniDeviceInfo device);

    List<UniDeviceInfo> getDBDevices(boolean isRestrict , boolean isLocalEdit);
}
