/*
 * Handles clicks on the summer-time screen. The title buttons go back or return the chosen range,
 * and the two range rows open a picker through the view. The range is returned only when the start
 * and end times pass onCheckSumTimeRules.
 */
package com.mm.android.direct.cloud.devicemanager.controller;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView;
import com.mm.logic.utility.TimeUtils;

public class CloudDeviceSumTimeController implements View.OnClickListener {

	private Activity mActivity;
	private ICloudDeviceSumTimeView mView;
	private boolean mIsPad = false;

	public CloudDeviceSumTimeController(Activity activity, ICloudDeviceSumTimeView view) {
		this.mActivity = activity;
		this.mView = view;
	}
	
	public void setIsPad(boolean isPad) {
		this.mIsPad = isPad;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			mView.titleBack();
			break;
		case R.id.title_right_image:
			if(onCheckSumTimeRules()) {
				mView.returnSumTime();
			}
			break;
		case R.id.summer_time_from_layout:
			// Mode 0 picks the start time and mode 1 picks the end time.
			mView.startActivityforResult(mActivity, 0);
			break;
		case R.id.summer_time_to_layout:
			mView.startActivityforResult(mActivity, 1);
			break;
		default:
			break;
		}
	}
	
	private boolean onCheckSumTimeRules() {
		boolean isSettingRulesTips = true;		
		long fromTime = TimeUtils.changeDateToUnix(mView.getStartTime());
		long endTime = TimeUtils.changeDateToUnix(mView.getEndTime());
		// Math.abs makes the order of the two times irrelevant. For example, parsed values 1,000
		// and 500,000 differ by 499,000, which is within 3,600,000, so the range is refused with a
		// toast.
		if(Math.abs(endTime - fromTime) <= (60 * 60 * 1000)) {
			isSettingRulesTips = false;
			mView.showToastInfoByView(mActivity.getResources()
					.getString(com.mm.logic.R.string.cloud_add_device_settings_summertime_rule), Toast.LENGTH_SHORT);
		}
		return isSettingRulesTips;
	}
}
