package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.logic.utility.StringUtility;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.blinddetect.BlindDetectModule;
import com.mm.buss.cctv.blinddetect.GetBlindDetectTask;
import com.mm.buss.cctv.blinddetect.SetBlindDetectTask;

/**
 * Thin front for blind-detect config. Get and set run asynchronously through BlindDetectModule and
 * answer through the given listener. The setters only change a caller-owned CFG_SHELTER_INFO in
 * place and do nothing when it is null. Nothing reaches the device until setBlindDetectConfig
 * sends the edited object.
 */
public class BlindDetectManager {
    private static BlindDetectManager mManager;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static BlindDetectManager instance() {
        if (mManager == null) {
            mManager = new BlindDetectManager();
        }

        return mManager;
    }

    public void getBlindDetectConfig(Device mDevice, int mChannelNum, final GetBlindDetectTask.OnGetBlindDetectResultListener listener){
        BlindDetectModule.instance().getBlindDetectAsync(mDevice, mChannelNum, listener);
    }

    public void setBlindDetectConfig(final Device mDevice, final int mChannelNum, final CFG_SHELTER_INFO mShelterinfo, SetBlindDetectTask.OnSetBlindDetectResultListener lis){
        BlindDetectModule.instance().setBlindDetectAsync(mDevice, mChannelNum, mShelterinfo, lis);
    }

    public void setBlindDetectEnable(CFG_SHELTER_INFO mShetlerInfo, boolean isEnable){
        if(null != mShetlerInfo){
            mShetlerInfo.bEnable = isEnable ;
        }
    }

    /**
     * Stores the array reference itself, so later changes to timesetion show up in the config.
     */
    public void setTimeSetion(CFG_SHELTER_INFO mShetlerInfo,CFG_TIME_SECTION[][] timesetion ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuTimeSection = timesetion;
        }
    }
    public void setDejitterLatch(CFG_SHELTER_INFO mShetlerInfo, int nEventLatch ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.nEventLatch = nEventLatch;
        }
    }

    public void setLevel(CFG_SHELTER_INFO mShetlerInfo, int nSenseLevel ){
        if(null != mShetlerInfo){
            mShetlerInfo.nSenseLevel = nSenseLevel;
        }
    }

    public void setFlashLightEnable(CFG_SHELTER_INFO mShetlerInfo, boolean bFlsshLightEnable ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.bFlashEnable = bFlsshLightEnable;
        }
    }


    public void setFlashLatch(CFG_SHELTER_INFO mShetlerInfo, int nFaceLatch ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.nFlashLatch = nFaceLatch;
        }
    }

    public void setRecordEnable(CFG_SHELTER_INFO mShetlerInfo, boolean bFunctionEnable ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.bRecordEnable = bFunctionEnable;
        }
    }


    /**
     * The mask array is passed in and the return value is dropped, so the conversion has to fill
     * dwRecordMask in place. abRecordMask is set only after that write.
     */
    public void setRecordMask(CFG_SHELTER_INFO mShetlerInfo, int[] channel){
        if(null != mShetlerInfo){
             StringUtility.intArrayToMask(channel,mShetlerInfo.stuEventHandler.dwRecordMask);
             mShetlerInfo.stuEventHandler.abRecordMask = true;
        }
    }

    public void setRecordLatch(CFG_SHELTER_INFO mShetlerInfo, int nRecordLatch ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.nRecordLatch = nRecordLatch;
        }
    }

    public void setAlarmEnable(CFG_SHELTER_INFO mShetlerInfo,boolean bFunctionEnable ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.bAlarmOutEn = bFunctionEnable;
        }
    }

    /**
     * Same pattern as setRecordMask: dwAlarmOutMask is filled in place, then abAlarmOutMask is
     * raised.
     */
    public void setAlarmOutMask(CFG_SHELTER_INFO mShetlerInfo, int[] channel){
        if(null != mShetlerInfo){
            StringUtility.intArrayToMask(channel,mShetlerInfo.stuEventHandler.dwAlarmOutMask);
            mShetlerInfo.stuEventHandler.abAlarmOutMask = true;
        }
    }

    public void setAlarmOutLatch(CFG_SHELTER_INFO mShetlerInfo, int nPtzActivationLatch ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.nAlarmOutLatch = nPtzActivationLatch;
        }
    }

    public void setSnapEnable(CFG_SHELTER_INFO mShetlerInfo,boolean bSnapCutEnable ){
        if(null != mShetlerInfo){
            mShetlerInfo.stuEventHandler.bSnapshotEn = bSnapCutEnable;
        }
    }

}
