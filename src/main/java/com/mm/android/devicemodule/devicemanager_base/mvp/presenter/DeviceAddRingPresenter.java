/*
 * Associates rings with a device and sets that device's third-party chime type. The device serial
 * and the serials already associated come from the Intent or a Bundle. The view lists candidates
 * from getAllRingList, which reads all devices for the current account from DeviceDao. It keeps
 * type-6 devices not already associated. addAboutRing saves a selection and closes the view on
 * success. setThirdPartyChimeType sends a new type only when it differs from mCurThirdPartyType,
 * and updates that field only after the device confirms.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAddRingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceAddRingModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IDeviceAddRingModel;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddRingPresenter<T extends DeviceAddRingConstract.View, F extends IDeviceAddRingModel> extends BasePresenter<T> implements DeviceAddRingConstract.Presenter {

    private String mDeviceSN;
    private List<String> mAboutedRingList;
    private F mDeviceAddRingModel;
	/**
	 * Starts at 0 and changes only after a confirmed successful set. A request for 0 before any
	 * set is therefore skipped as unchanged.
	 */
	protected int mCurThirdPartyType;

    public DeviceAddRingPresenter(T view) {
        super(view);
        mDeviceAddRingModel = (F)new DeviceAddRingModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent!=null){
            mDeviceSN=intent.getStringExtra("devSN");
            mAboutedRingList=(List<String>) intent.getSerializableExtra("aboutedRingList");
        }

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle!=null){
            mDeviceSN=bundle.getString("devSN");
            mAboutedRingList=(List<String>) bundle.getSerializable("aboutedRingList");
        }
    }

    @Override
    public String getDeviceSN() {
        return mDeviceSN;
    }

    @Override
    public List<DeviceEntity> getAboutedRingDeviceEntityList() {
        List<DeviceEntity> aboutedRingDeviceEntityList = new ArrayList<>();
        DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
        if(mAboutedRingList!=null){
            for(String sn:mAboutedRingList){
                aboutedRingDeviceEntityList.add(deviceDao.getDeviceBySN(sn));
            }
        }
        return aboutedRingDeviceEntityList;
    }

    @Override
    public List<DeviceEntity> getAllRingList() {
        DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
        List<DeviceEntity> DeviceList = deviceDao.getALLDeviceList();
        List<DeviceEntity> allRings= new ArrayList<>();
        // Collect rings (device type 6) that are not yet associated
        for(DeviceEntity deviceEntity:DeviceList){
            if(deviceEntity.getDeviceType() == 6){
                if(mAboutedRingList==null||mAboutedRingList.size()==0){
                    allRings.add(deviceEntity);
                }else {
                    boolean isAboutedRing = false;
                    for(String sn:mAboutedRingList){
                        if(sn.equals(deviceEntity.getSN())){
                            isAboutedRing = true;
                        }
                    }
                    if(!isAboutedRing){
                        allRings.add(deviceEntity);
                    }

                }

            }
        }
        return allRings;
    }

    @Override
    public void addAboutRing(List<String> list) {
        // mDeviceSN must already be dispatched. On a what of 20000 the handler shows a success
        // toast and finishes the view. Otherwise it shows a failure toast and leaves the view
        // open.
        mDeviceAddRingModel.addAboutRing(mDeviceSN, list, addAboutRingHandler);
    }

    Handler addAboutRingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, msg.what);
                mView.get().viewFinish();
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }
    };
	
	
	
	@Override
    public void setThirdPartyChimeType(final int type) {
        if (mCurThirdPartyType != type){
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            // A new handler is created for each request, so the type it captures belongs to this
            // call even if several requests overlap.
            Handler mSetThirdPartyChimeTypeHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mView.get().hideProgressDialog();
                    // If the view has gone inactive, the reply is dropped apart from hiding the
                    // dialog. The stored type is then left as it was.
                    if (mView.get().isViewActive()) {
                        if (msg.what == 1){
                            // On success msg.obj must be a boolean. A false result leaves the
                            // stored type unchanged and shows no message. On failure,
                            // BusinessErrorTip turns arg1 into the toast text.
                            boolean result = (boolean) msg.obj;
                            if (result) {
                                mCurThirdPartyType = type;
                                mView.get().showToastInfo(R.string.emap_save_success);
                            }
                        } else {
                            mView.get().showToastInfo(BusinessErrorTip.getErrorTipInt(msg.arg1));
                        }
                    }
                }
            };

            mDeviceAddRingModel.setThirdChimeTypeAsync(mDeviceSN, type, mSetThirdPartyChimeTypeHandler);
        }
    }
	
	@Override
    public int getCurThirdPartyChimeType(){
        return mCurThirdPartyType;
    }
}
