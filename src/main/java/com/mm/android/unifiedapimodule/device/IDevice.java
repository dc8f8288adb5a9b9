/*
 * Declares device-level services keyed by device serial or serial code. These cover synchronous
 * lookups, encryption values read and written in get/set pairs, and asynchronous requests that
 * take a Handler for their results. The type parameter T is bounded by UniDeviceInfo.
 */
package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;

public interface IDevice<T extends UniDeviceInfo> extends IBaseProvider {
    DeviceEntity getDeviceBySn(String deviceSn);

    int getDeviceIdBySn(String deviceSn);

    /**
     * Device encryption and cloud encryption are held separately, each with its own getter and
     * setter keyed by the same serial code.
     */
    String getDeviceEncryptionBySnCode(String deviceSnCode);

    void setDeviceEncryptionBySnCode(String deviceSnCode , String encryption);

    String getCloudEncryptionBySnCode(String deviceSnCode);

    void setCloudEncryptionBySnCode(String deviceSnCode , String encryption);

    boolean isSharedDevice(String deviceSn);

    boolean isDBDevice(String deviceSn);

    /**
     * Both status updates take the status as a String rather than a typed value.
     */
    void updateDeviceState(String sn , String status);

    void updateAllChannelStatus(String sn , String state);

    boolean hasSLAlarmAbility(UniDeviceInfo info);

    /**
     * The password travels as an MD5 digest, together with both the serial code and the serial.
     */
    void verifyRTSPAuthPasswordAsync(String deviceSnCode, String passwordMD5 , String sn , Handler handler);

    void getCompressedStrategyDeviceListAsync(Handler handler);

    /**
     * Declares the checked BusinessException, so callers asking whether the device-info refresh
     * has completed must handle it.
     */
    boolean isRefreshDeviceInfoCompleted()  throws BusinessException;

    void getDeviceInfoBySnCodeAsync(String deviceSnCode, boolean needPwd, Handler handler);

    void getPtzAbilityOfNoPassDevice(String sn, Handler handler);

    /**
     * Collection-point calls address a device serial and int channel id. Rename and turn add one
     * collection id as a String, delete takes a list of ids, and set takes a whole
     * CollectionPointInfo.
     */
    void renameCollectionPointAsync(String deviceSn, int channelId, String collectionId, String collectionName, Handler handler);

    void getWeatherAreaAsync(String deviceSn, String areaId,  Handler handler);

    void getRegionWeatherAsync(String deviceSn, String areaId,  Handler handler);

    void setAlarmStatusAsync(String deviceSn, boolean enable, Handler handler);

    void getSpeechRecognitionAsync(String deviceSn, String text,  Handler handler);

    void deleteCollectionPointsAsync(String deviceSn, int channelId, ArrayList<String>deleteIds,  Handler handler);

    void getCollectionPointsAsync(String deviceSn, int channelId,  Handler handler);

    void setCollectionPointAsync(String deviceSn, int channelId, CollectionPointInfo collectionPoint, Handler handler);

    void turnCollectionAsync(String deviceSn, int channelId, String collectionId,  Handler handler);
}
