/*
 * Answers device questions from the current account's local device and channel tables, opening
 * DeviceDao or ChannelDao on each call with the app context and the account username from
 * ProviderManager. Reads return the cloud password, a numeric id, the type and sharing flags, or
 * the raw entity. Writes set a device's online state or every channel's online status and save the
 * rows back. init creates the RxThread and uninit releases it, so uninit must follow init.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.device.IDevice;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/DeviceProvider")
public class DeviceProvider implements IDevice<UniDeviceInfo> {
    /**
     * Created in init, then released and cleared in uninit; calling uninit without init would
     * dereference null.
     */
    private RxThread mRxThread;
    private static final int MAX_COUNT = 20;

    @Override
    public void init(Context application) {
        mRxThread = new RxThread();
    }

    @Override
    public void uninit() {
        mRxThread.uninit();
        mRxThread = null;
    }


    @Override
    public void setAlarmStatusAsync(String sn, boolean status, Handler handle) {

    }

    @Override
    public void getDeviceInfoBySnCodeAsync(String sn, boolean isSupportSync, Handler handle) {

    }


    @Override
    public boolean isRefreshDeviceInfoCompleted() throws BusinessException {
        return false;
    }

    @Override
    public boolean hasSLAlarmAbility(UniDeviceInfo deviceInfo) {
        return false;
    }

    @Override
    public String getDeviceEncryptionBySnCode(String snCode) {
        return null;
    }

    @Override
    public String getCloudEncryptionBySnCode(String deviceSnCode) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(deviceSnCode);
        // An unknown serial yields an empty string rather than null, so callers can compare
        // without a null check.
        return null ==  deviceEntity ? "" : deviceEntity.getCloudFreePwd();
    }

    @Override
    public void setDeviceEncryptionBySnCode(String snCode, String password) {

    }

    @Override
    public void setCloudEncryptionBySnCode(String snCode, String password) {

    }

    @Override
    public void getSpeechRecognitionAsync(String deviceUuid, String text, Handler handler) {

    }

    @Override
    public void verifyRTSPAuthPasswordAsync(String deviceSn, String userName, String password, Handler handler){

    }

    @Override
    public void renameCollectionPointAsync(String deviceSn, int channel, String name, String newName, Handler handler) {

    }

    @Override
    public void deleteCollectionPointsAsync(String deviceSn, int channel, ArrayList<String> points, Handler handler) {

    }

    @Override
    public void getWeatherAreaAsync(String deviceUuid, String option, Handler handler) {

    }

    @Override
    public void getRegionWeatherAsync(String deviceUuid, String region, Handler handler) {

    }

    @Override
    public void setCollectionPointAsync(String deviceSn, int channelId, CollectionPointInfo collectionPointInfo, Handler handler) {

    }

    @Override
    public void getCollectionPointsAsync(String deviceSn, int channelId, Handler handler) {

    }

    @Override
    public void turnCollectionAsync(String deviceSn, int channelId, String name, Handler handler) {

    }


    @Override
    public void getPtzAbilityOfNoPassDevice(String deviceSn, Handler handler) {

    }

    @Override
    public void getCompressedStrategyDeviceListAsync(Handler handler) {

    }

    @Override
    public int getDeviceIdBySn(String sn) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        // Offsets the table id by one million, so row id 7 becomes 1000007. The serial must have a
        // row, because the entity is read without a null check.
        return deviceEntity.getId() + 1000000;
    }

    @Override
    public boolean isDBDevice(String sn) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        // Compares the stored type code with 5 exactly; the serial must have a row, because the
        // entity is read without a null check.
        return deviceEntity.getDeviceType() == 5;

    }

    @Override
    public boolean isSharedDevice(String sn) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        // A missing row and any flag value other than 1 both give false.
        if(null != deviceEntity && deviceEntity.getIsShared() == 1){
            return true ;
        }
        return false;
    }

    @Override
    public void updateDeviceState(String sn, String state) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        // The state string is stored as given and reaches the database only through updateDevice
        // below; the serial must have a row.
        deviceEntity.setIsOnline(state);
        deviceDao.updateDevice(deviceEntity);
    }

    @Override
    public DeviceEntity getDeviceBySn(String sn) {
        DeviceDao deviceDao =  DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        // Returned straight from the DAO, so callers see whatever getDeviceBySN gives for an
        // unknown serial.
        return deviceEntity;
    }

    @Override
    public void updateAllChannelStatus(String sn, String state) {
        ChannelDao channelDao =  ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        List<ChannelEntity> channelEntities =  channelDao.getChannelListBySN(sn);
        // A null or empty channel list skips the update entirely.
        if(channelEntities != null && channelEntities.size() > 0){
            for(ChannelEntity channelEntity :  channelEntities){
                // Only the exact string "true" sets status 1, while "TRUE", "1" and null all set
                // 0; each row is then saved on its own with updateChannel.
                channelEntity.setOnlineStatus("true".equals(state)? 1 : 0);
                channelDao.updateChannel(channelEntity);
            }
        }
    }
}
