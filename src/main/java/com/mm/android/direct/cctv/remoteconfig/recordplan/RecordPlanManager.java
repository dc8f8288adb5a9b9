/*
 * A process-wide entry point for reading and writing a channel's record plan. Each call hands the
 * device, channel and listener straight to RecordPlanModule, which reports the outcome
 * asynchronously.
 */
package com.mm.android.direct.cctv.remoteconfig.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;
import com.mm.buss.cctv.recordplan.RecordPlanModule;
import com.mm.buss.cctv.recordplan.SetRecordPlanTask;

public class RecordPlanManager
{

    private static RecordPlanManager mManager;

    /**
     * Created lazily on the first call and then reused.
     */
    public static RecordPlanManager instance()
    {
        if (null == mManager)
            mManager = new RecordPlanManager();
        return mManager;
    }

    public void getRecordPlanConfig(Device device, int channelNum,
                                    GetRecordPlanTask.OnGetRecordPlanResultListener listener)
    {
        RecordPlanModule.instance().getRecordPlanAsync(device, channelNum, listener);
    }

    /**
     * Writes the given plan for the channel through setRecordPlanAsync; the listener gets the
     * result.
     */
    public void setBlindDetectConfig(Device device, int channelNum, CFG_RECORD_INFO blindInfo,
                                     SetRecordPlanTask.OnSetRecordPlanResultListener listener)
    {
        RecordPlanModule.instance().setRecordPlanAsync(device, channelNum, blindInfo, listener);
    }
}
