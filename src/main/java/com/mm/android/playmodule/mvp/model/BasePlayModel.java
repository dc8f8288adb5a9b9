/*
 * Backs the playback and preview presenters with device, channel and settings data. Data lives in
 * two stores: per-account cloud DAOs (DeviceDao, ChannelDao, MemoryPreviewDao), opened with the
 * app context and the account name, and the local managers (DeviceManager, ChannelManager,
 * MemoryChannelManager). Small settings are kept in SharedPreferences. Login, password checks,
 * batch preview inserts and memory-channel writes run as BaseRxOnSubscribe tasks on mRxThread, and
 * those that report back post a message with what 1 to the caller's Handler.
 */
package com.mm.android.playmodule.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cloud.db.dao.MemoryPreviewDao;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.MemoryChannel;
import com.mm.db.MemoryChannelManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

public class BasePlayModel implements IBasePlayModel {
    /**
     * Application context from ProviderManager, used for every DAO and SharedPreferences lookup in
     * this class.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();
    /**
     * One RxThread shared by every asynchronous method here; each call hands it a new task through
     * createThread.
     */
    RxThread mRxThread = new RxThread();

    @Override
    public int getMapPort(String deviceIp) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("mapport", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(deviceIp, -1);
    }

    @Override
    public int getCaptureMode() {
        return ProviderManager.getDMSSLocalDataProvider().getCaptureMode();
    }

    @Override
    public int getRealTime() {
        return ProviderManager.getDMSSLocalDataProvider().getPrePlaybackTime();
    }

    @Override
    public int getPtzStep() {
        return ProviderManager.getDMSSLocalDataProvider().getPTZConfig();
    }

    @Override
    public List<ChannelEntity> getChanneEntitys(String deviceSN) {
        List<ChannelEntity> mCameras = null;
        DeviceEntity deviceEntity = getDeviceEntity(deviceSN);
        if (deviceEntity != null){
            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            mCameras = channelDao.getChannelListBySN(deviceSN);
        }
        return mCameras;
    }

    @Override
    public ChannelEntity getChanneEntity(String deviceSN, int num) {
        ChannelEntity channel = null;
        DeviceEntity deviceEntity = getDeviceEntity(deviceSN);
        if (deviceEntity != null){
            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            channel = channelDao.getChannelBySNAndNum(deviceSN, num);
        }
        return channel;
    }

    @Override
    public ChannelEntity getChannelEntityById(int id) {
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        return channelDao.getChannelEntityById(id);
    }

    @Override
    public DeviceEntity getDeviceEntity(String deviceSN) {
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        return deviceDao.getDeviceBySN(deviceSN);
    }

    @Override
    public DeviceEntity getDeviceEntitybyId(int deviceId) {
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        return deviceDao.getDeviceById(deviceId);
    }

    @Override
    public DoorDevice getDoorDeviceById(int deviceId) {
        return (DoorDevice) getDeviceById(deviceId);
    }


    @Override
    public List<MemoryPreviewEntity> getMemoryPreviewList() {
        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        return memoryPreviewDao.getMemoryPreviewList();
    }

    @Override
    public MemoryChannel getMemoryChannel() {
        // Reads the local MemoryChannelManager record, the same one updateOrAddMemoryChannel
        // checks before it writes.
        return MemoryChannelManager.instance().getMemoryChannel();
    }

    @Override
    public void deleteAllMemoryPreview() {
        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        memoryPreviewDao.deleteAllMemoryPreview();
    }

    @Override
    public void addMemoryPreviewEntity(MemoryPreviewEntity entity) {
        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        memoryPreviewDao.add(entity);
    }

    @Override
    public void addMemoryPreviewEntityBatch(final List<MemoryPreviewEntity> entities) {
        if (entities != null && entities.size() > 0){
            BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(null) {
                @Override
                public void doTask() {
                    MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    for (MemoryPreviewEntity e : entities) {
                        memoryPreviewDao.add(e);
                    }
                }
            };
            mRxThread.createThread(rxOnSubscribe);
        }
    }

    @Override
    public void updateOrAddMemoryChannel(final MemoryChannel memoryChannel) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() {
                MemoryChannel memoryChannel1 = MemoryChannelManager.instance().getMemoryChannel();
                if (memoryChannel1 != null && memoryChannel1.getChannelIds().size() > 0){
                    MemoryChannelManager.instance().upDateMemoryChannel(memoryChannel);
                } else {
                    MemoryChannelManager.instance().addMemoryChannel(memoryChannel);
                }
            }
        };

        mRxThread.createThread(rxOnSubscribe);
    }

    @Override
    public Channel getChannelByDIDAndNum(int deviceId, int num) {
        return ChannelManager.instance().getChannelByDIDAndNum(deviceId, num);
    }

    @Override
    public Channel getChannelById(int channelId) {
        return ChannelManager.instance().getChannelByID(channelId);
    }

    @Override
    public Device getDeviceById(int deviceId) {
        return DeviceManager.instance().getDeviceByID(deviceId);
    }

    @Override
    public Device getDeviceByChannelId(int channelId) {
        return DeviceManager.instance().getDeviceByChannelID(channelId);
    }

    @Override
    public boolean isPaasDevHasAbility(int deviceId, int channelId, String ability) {
        boolean result = true;
        DeviceEntity entity = getDeviceEntitybyId(deviceId);
        if (entity == null || entity.getAbility() == null || !entity.getAbility().contains(ability)){
            ChannelEntity channelEntity = getChannelEntityById(channelId);
            if (channelEntity == null || channelEntity.getAbility() == null || !channelEntity.getAbility().contains(ability)){
                result = false;
            }
        }

        return result;
    }

    @Override
    public void deviceLogin(final Device device, final Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                long handle = loginDevice(device);
                handler.obtainMessage(1, handle).sendToTarget();
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

    /**
     * Stores pwd encrypted, in one of two stores chosen by deviceId.
     */
    @Override
    public void updateDevicePwd(int deviceId, String pwd) {
        // ids from 1000000 on belong to cloud devices
        if (deviceId >= 1000000){
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            // The cloud row id is deviceId minus 1000000, so 1000007 reads row 7; an unknown row
            // leaves everything unchanged.
            DeviceEntity entity = deviceDao.getDeviceById(deviceId - 1000000);
            if (entity != null){
                // Cloud passwords are encrypted together with the account's login password, so the
                // stored value depends on the account that is logged in.
                String afterAes = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
                entity.setPassWord(afterAes);
                deviceDao.updateDevice(entity);
            }
        } else {
            // Local devices use Aes256Utiles with a fixed key string; any exception from
            // encryption or from the manager update is caught and printed, so the caller gets no
            // failure signal.
            try {
                String afterAes = Aes256Utiles.encrypt("AES_KEY_PLACEHOLDER", pwd);
                DeviceManager.instance().updateDevicePwd(afterAes, deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveSplit(int mode) {
        // Shares the dss_config file and the preSplit key with getPreSplit; apply writes to disk
        // in the background, while later reads in this process see the new value at once.
        SharedPreferences sharePreference = mContext.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreference.edit();
        editor.putInt("preSplit", mode);
        editor.apply();
    }

    @Override
    public int getPreSplit() {
        SharedPreferences sharePreference = mContext.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        // Defaults to 4 when no split has ever been saved.
        return sharePreference.getInt("preSplit", 4);
    }

    /**
     * Runs synchronously and returns the handle field of LoginModule's login result; deviceLogin
     * calls it inside its task, and a subclass can override it to change how the handle is
     * obtained.
     */
    protected long loginDevice(Device loginDevice){
        return LoginModule.instance().getLoginHandle(loginDevice).handle;
    }


    @Override
    public void verifyDevPwdAsync(final String deviceSn, final String devUserName, final String devPwd, final Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Passes 15 * 1000 = 15000 as the timeout argument, then posts the Boolean result
                // as a message with what 1; a BusinessException thrown here leaves doTask before
                // any message is sent.
                boolean result = ProviderManager.getSassProvider().verifyPassword(deviceSn, devUserName, devPwd, 15 * 1000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

    @Override
    public void setStoreCloudStreamType(int channelId, int streamType) {
        LogHelper.d("blue", "cloud: channelId = " + channelId + ", streamType = " + streamType, null);
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // Cloud channels are stored under their row id with an offset stream value: channelId
        // 1000003 and streamType 1 update row 3 with the value 3.
        channelDao.updateChannelStreamType(channelId - 1000000, streamType + 2);
    }

    @Override
    public void setStoreLocalStreamType(int channelId, int streamType) {
        LogHelper.d("blue", "local: channelId = " + channelId + ", streamType = " + streamType, null);
        // Unlike the cloud path, the local manager gets channelId and streamType unchanged.
        ChannelManager.instance().updateChannelStreamType(channelId, streamType);
    }

}
