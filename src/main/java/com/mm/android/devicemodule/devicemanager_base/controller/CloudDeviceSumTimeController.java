/*
 * Checks the summer time range entered on an ICloudDeviceSumTimeView before it is accepted. The
 * view supplies the start and end strings, TimeUtils converts them, and the view shows the rule
 * toast when the range is too short.
 */
package com.mm.android.devicemodule.devicemanager_base.controller;

import android.app.Activity;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView;
import com.mm.logic.utility.TimeUtils;

public class CloudDeviceSumTimeController {
    private boolean mIsPad = false;


    private Activity mActivity;
    private ICloudDeviceSumTimeView mView;

    public CloudDeviceSumTimeController(Activity activity, ICloudDeviceSumTimeView view) {
        mActivity = activity;
        mView = view;

    }

    /**
     * Sets whether the controller is used on a pad.
     *
     * @param isPad the is pad
     */
    public void setIsPad(boolean isPad) {
        mIsPad = isPad;
    }

    /**
     * On check summer time rules boolean.
     *
     * @return the boolean
     */
    public boolean onCheckSumTimeRules() {
        // Returns true only when the range passes, and shows the rule toast otherwise, so callers
        // can simply stop on false.
        boolean result = false;

        long startTime = TimeUtils.changeDateToUnix(mView.getStartTime());
        long endTime = TimeUtils.changeDateToUnix(mView.getEndTime());

        // Math.abs makes the order of start and end irrelevant, and the gap must be larger than
        // 3600000 in the units changeDateToUnix returns; equal start and end times give 0, so they
        // fail and show the toast.
        if (Math.abs(endTime - startTime) <= 3600000) {
            mView.showToastInfoByView(mActivity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule),
                    Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }


}
