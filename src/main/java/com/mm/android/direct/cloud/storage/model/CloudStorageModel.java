/*
 * Reads devices and channels from local DAOs for the current account, doing the same lookups as
 * CloudStorageCreateListModel except that getAllDeviceList calls getALLDeviceList with no filter
 * codes. CloudStoragePresenter uses this class to build its device beans.
 */
package com.mm.android.direct.cloud.storage.model;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class CloudStorageModel implements ICloudStorageModel {

    @Override
    public List<DeviceEntity> getDeviceList(String module) {
        List<DeviceEntity> devList;
        // The DAO is requested with the account name read on each call, so no account is cached
        // between calls.
        DeviceDao daoLocal = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),
                ProviderManager.getAccountCustomProvider().getUsername(3));
        // Literal-first comparison: a null module does not throw and selects the general device
        // list.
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
        // Unlike the create-list model, no filter codes are passed; any narrowing happens later in
        // the presenter.
        return daoLocal.getALLDeviceList();
    }


}
