/*
 * Shows the used and free capacity of a device's SD card and lets the user refresh those values or
 * format the card. Capacity starts from the UsedSpace and UnuseSpace intent extras, and the device
 * is looked up by DeviceId through DeviceManager. Refresh runs QuerySDCardStateTask, and format
 * runs FormatSDCardTask after a confirmation dialog; each shows a wait dialog that the matching
 * callback closes before reporting its result.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.remotedevice.FormatSDCardTask;
import com.mm.buss.cctv.remotedevice.QuerySDCardStateTask;

import java.util.Locale;

public class SDCardStateActivity extends BaseActivity implements View.OnClickListener,
		QuerySDCardStateTask.OnQuerySDCardListener, FormatSDCardTask.OnFormatSDCardListener {
	private ImageView mTitleLeftBtn;
	private TextView mTitleCenterBtn;
	private View mRefresh;
	private View mSDCardFormat;
	private Device mDevice;
	private int mDeviceID;
	private TextView mUsedCapacity;
	private TextView mUnUseCapacity;
	/**
	 * Capacities as received, in units of 1/1024 GB; both default to 0, which displays as 0.00 GB.
	 */
	private int mUsedSpace;
	private int mUnuseSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_sdcard_state);

		// initData must run first: initView ends with setUseAndUnuseState, which formats
		// mUsedSpace and mUnuseSpace.
		initData();
		initView();
	}

	private void initView() {
		initTitle();

		mRefresh = findViewById(R.id.device_sdcard_save_state);
		mUsedCapacity = (TextView) findViewById(R.id.device_sdcard_used_text);
		mUnUseCapacity = (TextView) findViewById(R.id.device_sdcard_unuse_text);
		mSDCardFormat = findViewById(R.id.device_sdcard_format);

		mRefresh.setOnClickListener(this);
		mSDCardFormat.setOnClickListener(this);
		setUseAndUnuseState();
	}

	private void initTitle() {
		mTitleLeftBtn = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		mTitleLeftBtn.setOnClickListener(this);

		mTitleCenterBtn = (TextView) findViewById(R.id.title_center);
		mTitleCenterBtn.setVisibility(View.VISIBLE);
		mTitleCenterBtn.setText(com.mm.logic.R.string.dev_sdcard_state);
	}

	private void setUseAndUnuseState() {
		// Divides by 1024 and keeps two decimals, e.g. 1536 becomes 1.50 GB; Locale.US keeps the
		// decimal separator a dot whatever the device locale.
		String mUsedSpaceText = String.format(Locale.US, "%.2f", ((float)mUsedSpace) / 1024) + " GB";
		String mUnuseSpaceText = String.format(Locale.US, "%.2f", ((float)mUnuseSpace) / 1024) + " GB";

		mUsedCapacity.setText(mUsedSpaceText);
		mUnUseCapacity.setText(mUnuseSpaceText);
	}

	private void initData() {
		// A missing DeviceId falls back to -1 for the lookup.
		mDeviceID = getIntent().getIntExtra("DeviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(mDeviceID);
		mUsedSpace = getIntent().getIntExtra("UsedSpace", 0);
		mUnuseSpace = getIntent().getIntExtra("UnuseSpace", 0);
	}

	private void refrehSDCard() {
		showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
		QuerySDCardStateTask querySDCardStateTask = new QuerySDCardStateTask(mDevice, this);
		querySDCardStateTask.execute();
	}

	private void formatSDCard() {
		CommonAlertDialog.Builder farmatConfirm = new CommonAlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its two buttons.
		farmatConfirm.setMessage(com.mm.logic.R.string.dev_sdcard_format_confirm).setCancelable(false)
				.setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						// Formatting starts only after the user confirms and only when the device
						// was found.
						if (mDevice != null) {
							showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
							FormatSDCardTask formatSDCardTask = new FormatSDCardTask(mDevice, SDCardStateActivity.this);
							formatSDCardTask.execute();
						}
					}
				}).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			break;
		case R.id.device_sdcard_save_state:
			refrehSDCard();
			break;
		case R.id.device_sdcard_format:
			formatSDCard();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFormatSDResult(int errorId) {
		hindProgressDialog();
		// errorId 0 means success; any other value is turned into a message by ErrorHelper. The
		// capacity shown is not queried again here; the refresh button does that.
		if (errorId != 0) {
			showToast(ErrorHelper.getError(errorId, this), 0);
		} else {
			showToast(com.mm.logic.R.string.dev_sdcard_format_success, 20000);
		}

	}

	@Override
	public void onQuerySDCardResult(int sdcardState, int usedSpace, int unuseSpace) {
		hindProgressDialog();
		// sdcardState -1 reports a failed query and 0 reports no card; both leave the shown
		// capacity unchanged. Any other state stores the new values and redraws them.
		if (sdcardState == -1) {
			showToast(com.mm.logic.R.string.dev_sdcard_get_faile, 0);
		} else if (sdcardState == 0) {
			showToast(com.mm.logic.R.string.dev_sdcard_nocard, 0);
		} else {
			mUsedSpace = usedSpace;
			mUnuseSpace = unuseSpace;
			setUseAndUnuseState();
		}

	}
}
