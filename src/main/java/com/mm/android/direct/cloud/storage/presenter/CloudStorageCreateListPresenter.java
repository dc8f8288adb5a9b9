/*
 * Builds the device list for the create-list screen when the host passes its Intent or Bundle.
 * Both dispatch paths store the module string, then pair each device whose platform value is above
 * 1 with its channels and append the pair to one list kept for the presenter's life. The
 * constructor must have run initModel before either dispatch runs, since both read the model.
 * getDeviceListBean returns that same list, so it stays empty until a dispatch method has run.
 */
package com.mm.android.direct.cloud.storage.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.direct.cloud.storage.constract.CloudStorageCreateListConstract;
import com.mm.android.direct.cloud.storage.model.CloudStorageCreateListModel;
import com.mm.android.direct.cloud.storage.model.ICloudStorageCreateListModel;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageCreateListPresenter<T extends CloudStorageCreateListConstract.View, F extends ICloudStorageCreateListModel>
        extends BasePresenter<T> implements CloudStorageCreateListConstract.Presenter {

    /**
     * Assigned in initModel, which subclasses can override to supply another model; the cast to F
     * is unchecked.
     */
    protected F mCloudStorageCreateListModel;
    /**
     * Grows across dispatch calls and is never cleared; duplicates are kept out only by the
     * contains check, which relies on DeviceListBean's equals.
     */
    private List<DeviceListBean> mDeviceListBeans = new ArrayList<>();
    private String mModule;

    public CloudStorageCreateListPresenter(T view) {
        super(view);
        initModel();
    }

    protected void initModel() {
        mCloudStorageCreateListModel = (F) new CloudStorageCreateListModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // A null intent leaves mModule as it was, but the device list is still built below.
        if (intent != null) {
            mModule = intent.getStringExtra("module");
        }

        DeviceListBean deviceListBean;
        // Uses the filtered full list rather than getDeviceList(mModule), so the module string
        // does not change which devices are added.
        List<DeviceEntity> listAll = mCloudStorageCreateListModel.getAllDeviceList();

        for (int i = 0; i < listAll.size(); i++) {
            // Example: devices with platform 0 or 1 are skipped, while 2 and above are kept.
            if (listAll.get(i).getDevPlatform() > 1) {
                deviceListBean = new DeviceListBean();
                deviceListBean.setDeviceEntity(listAll.get(i));
                // One channel query per kept device, keyed by its serial number.
                deviceListBean.setChannelEntities(mCloudStorageCreateListModel.getChannelList(listAll.get(i).getSN()));

                if (!mDeviceListBeans.contains(deviceListBean)) {
                    mDeviceListBeans.add(deviceListBean);
                }
            }
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        // Same flow as dispatchIntentData, reading the module from a Bundle instead; a null bundle
        // still builds the list.
        if (bundle != null) {
            mModule = bundle.getString("module");
        }
        DeviceListBean deviceListBean;
        List<DeviceEntity> listAll = mCloudStorageCreateListModel.getAllDeviceList();

        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i).getDevPlatform() > 1) {
                deviceListBean = new DeviceListBean();
                deviceListBean.setDeviceEntity(listAll.get(i));
                deviceListBean.setChannelEntities(mCloudStorageCreateListModel.getChannelList(listAll.get(i).getSN()));

                // A second dispatch over the same devices adds a bean again only if equals does
                // not match it to one already stored.
                if (!mDeviceListBeans.contains(deviceListBean)) {
                    mDeviceListBeans.add(deviceListBean);
                }
            }
        }


    }

    @Override
    public List<DeviceListBean> getDeviceListBean() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up here.
        return mDeviceListBeans;
    }
}
