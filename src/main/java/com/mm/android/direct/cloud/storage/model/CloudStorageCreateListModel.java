/*
 * Reads devices and channels from local DAOs built from the app context and the account name
 * returned by getUsername(3), so each lookup sees that account's stored data. getDeviceList
 * chooses between the door list and the general list by module string, getChannelList looks
 * channels up by device serial number, and getAllDeviceList asks the DAO for a full list narrowed
 * by a fixed set of codes.
 */
package com.mm.android.direct.cloud.storage.model;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class CloudStorageCreateListModel implements ICloudStorageCreateListModel {

    @Override
    public List<DeviceEntity> getDeviceList(String module) {
        List<DeviceEntity> devList;
        // The account name is read again on every call, so each lookup uses whatever account is
        // current at that moment.
        DeviceDao daoLocal = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),
                ProviderManager.getAccountCustomProvider().getUsername(3));
        // Exact, case-sensitive match with the literal first, so a null module does not throw and,
        // like "Door" or any other string, falls through to the general list.
        if ("door".equals(module)) {
            devList = daoLocal.getDoorDeviceList();
        } else {
            devList = daoLocal.getDeviceList();
        }
        return devList;
    }

    @Override
    public List<ChannelEntity> getChannelList(String deviceSN) {
        ChannelDao daoChannelLocal = ChannelDao.getInstance(ProviderManager
                .getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        return daoChannelLocal.getChannelListBySN(deviceSN);
    }

    @Override
    public List<DeviceEntity> getAllDeviceList() {
        DeviceDao daoLocal = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),
                ProviderManager.getAccountCustomProvider().getUsername(3));
        // The fixed int codes are passed straight to the DAO, which decides what they keep or
        // drop; CloudStorageModel's getAllDeviceList passes no such codes.
        return daoLocal.getAllDeviceListWithNeedWithOutShared(2,3,5,7,9,8,10);
    }
}
