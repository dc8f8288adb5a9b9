package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.logic.utility.StringUtility;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.motiondetect.MotionDetectModule;
import com.mm.buss.cctv.motiondetect.SetMotionDetectTask;

/**
 * Lazily created singleton. The setters change the given CFG_MOTION_INFO in place and do nothing
 * when it is null.
 */
public class MotionDetectManager {

    private static MotionDetectManager mManager;
    
    private MotionDetectManager() {
        
    }
    
    public static MotionDetectManager instance() {
        if (mManager == null) {
            mManager = new MotionDetectManager();
        }
        return mManager;
    }
    
    /**
     * Both config calls are asynchronous, and results come back only through the listener.
     */
    public void getMotionDetectConfig(Device device, int channelNum, final GetMotionDetectTask.OnGetMotionDetectResultListener listener) {
        MotionDetectModule.instance().getMotionDetectAsync(device, channelNum, listener);
    }
    
    public void setMotionDetectConfig(Device device, int channelNum, final CFG_MOTION_INFO motionDetectInfo, final SetMotionDetectTask.OnSetMotionDetectResultListener listener) {
        MotionDetectModule.instance().setMotionDetectAsync(device, channelNum, motionDetectInfo, listener);
    }
    
    public void setMotionDetectEnable(CFG_MOTION_INFO motionDetectInfo, boolean enable) {
        if (motionDetectInfo != null) {
            motionDetectInfo.bEnable = enable;
        }
    }
    
    public void setTimeSetion(CFG_MOTION_INFO motionDetectInfo, CFG_TIME_SECTION[][] timesetion) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuTimeSection = timesetion;
        }
    }
    
    /**
     * Writes into the existing destination arrays, which must be at least 32 by 32. Cells outside
     * the given region are cleared to 0, and anything beyond 32 rows or columns in region is
     * ignored. For example, an 18x22 region fills rows 0–17, columns 0–21, and zeroes the rest.
     * region must not be null.
     */
    public void setRegion(CFG_MOTION_INFO motionDetectInfo, byte[][] region) {
        if (motionDetectInfo != null) {
            byte[][] desRegion;
            // Same branch as the one used when the grid was read, so edits land where they came
            // from.
            if (motionDetectInfo.abDetectRegion) {
                desRegion = motionDetectInfo.stuRegion[0].byRegion;
            } else {
                desRegion = motionDetectInfo.byRegion;
            }
            for (int i = 0; i < 32; i++) {
                if (i < region.length) {
                    for (int j = 0; j < 32; j++) {
                        if (j < region[i].length) {
                            desRegion[i][j] = region[i][j];
                        } else {
                            desRegion[i][j] = 0;
                        }
                    }
                } else {
                    for (int j = 0; j < 32; j++) {
                        desRegion[i][j] = 0;
                    }
                }
            }
        }
    }
    
    public void setDejitterLatch(CFG_MOTION_INFO motionDetectInfo, int delay) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.nEventLatch = delay;
        }
    }
    
    public void setLevel(CFG_MOTION_INFO motionDetectInfo, int level) {
        if (motionDetectInfo != null) {
            // The level follows the same abDetectRegion split as the region grid.
            if (motionDetectInfo.abDetectRegion) {
                motionDetectInfo.stuRegion[0].nSenseLevel = level;
            } else {
                motionDetectInfo.nSenseLevel = level;
            }
        }
    }
    
    public void setFlashLightEnable(CFG_MOTION_INFO motionDetectInfo, boolean enable) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.bFlashEnable = enable;
        }
    }
    
    public void setFlashLatch(CFG_MOTION_INFO motionDetectInfo, int delay) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.nFlashLatch = delay;
        }
    }
    
    public void setRecordEnable(CFG_MOTION_INFO motionDetectInfo, boolean enable) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.bRecordEnable = enable;
        }
    }
    
    public void setRecordMask(CFG_MOTION_INFO motionDetectInfo, int[] userfulChannel) {
        if (motionDetectInfo != null) {
            // Fills the existing dwRecordMask array from the channel list, then sets abRecordMask
            // alongside it.
            StringUtility.intArrayToMask(userfulChannel, motionDetectInfo.stuEventHandler.dwRecordMask);
            motionDetectInfo.stuEventHandler.abRecordMask = true;
        }
    }
    
    public void setRecordLatch(CFG_MOTION_INFO motionDetectInfo, int delay) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.nRecordLatch = delay;
        }
    }
    
    public void setAlarmEnable(CFG_MOTION_INFO motionDetectInfo, boolean enable) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.bAlarmOutEn = enable;
        }
    }
    
    public void setAlarmOutMask(CFG_MOTION_INFO motionDetectInfo, int[] userfulChannel) {
        if (motionDetectInfo != null) {
            // Same pattern as setRecordMask: fills dwAlarmOutMask in place and sets
            // abAlarmOutMask.
            StringUtility.intArrayToMask(userfulChannel, motionDetectInfo.stuEventHandler.dwAlarmOutMask);
            motionDetectInfo.stuEventHandler.abAlarmOutMask = true;
        }
    }
    
    public void setAlarmOutLatch(CFG_MOTION_INFO motionDetectInfo, int delay) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.nAlarmOutLatch = delay;
        }
    }
    
    public void setSnapEnable(CFG_MOTION_INFO motionDetectInfo, boolean enable) {
        if (motionDetectInfo != null) {
            motionDetectInfo.stuEventHandler.bSnapshotEn = enable;
        }
    }
}
