/*
 * Builds a new list of device beans each time the view asks. It reads every stored device through
 * CloudStorageModel, keeps those with a platform value above 1 and a non-empty name, attaches each
 * one's channels, and leaves out any bean whose channel list is null. Nothing is cached, so each
 * call repeats one channel query per kept device.
 */
package com.mm.android.direct.cloud.storage.presenter;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.direct.cloud.storage.constract.CloudStorageConstract;
import com.mm.android.direct.cloud.storage.model.CloudStorageModel;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CloudStoragePresenter<T extends CloudStorageConstract.View,F extends CloudStorageModel>
    extends BasePresenter<T> implements  CloudStorageConstract.Presenter {
    /**
     * Created in the constructor as a plain CloudStorageModel cast to F; initModel is private, so
     * subclasses cannot swap it.
     */
    protected F mCloudStorageModel;

    public CloudStoragePresenter(T view) {
        super(view);
        initModel();
    }

    private void initModel() {
        mCloudStorageModel = (F) new CloudStorageModel();
    }



    @Override
    public ArrayList<DeviceListBean> getDeviceListBean(String model) {
        List<DeviceEntity> devList =  mCloudStorageModel.getAllDeviceList();
        ArrayList<DeviceListBean> deviceListBeans = new ArrayList<>();
        for (int i = 0; i < devList.size(); i++) {
            // The null check must come before equals to avoid a NullPointerException; example:
            // platform 2 with name "" is skipped, as is platform 1 with any name.
            if (devList.get(i).getDevPlatform() > 1 && devList.get(i).getDeviceName()!=null && !devList.get(i).getDeviceName().equals("")){
                DeviceListBean deviceListBean = new DeviceListBean();
                deviceListBean.setDeviceEntity(devList.get(i));
                List<ChannelEntity> channelEntities = mCloudStorageModel.getChannelList(devList.get(i).getSN());
                deviceListBean.setChannelEntities(channelEntities);
                // A null channel result drops the device, but an empty channel list still passes.
                if (!deviceListBeans.contains(deviceListBean) && deviceListBean.getChannelEntities()!=null){
                    deviceListBeans.add(deviceListBean);
                }

            }
        }
        // Logs how many beans survived the filters.
        LogHelper.d("blue", "getDeviceListBeans = " + deviceListBeans.size(), null);
        return deviceListBeans;
    }


}
