/*
 * Shows a read-only list of one device's hard disks, using an SDK_HARDDISK_STATE passed in the
 * launching Intent, with the device name as the title. onCreate reads the extras before building
 * the UI, because initUI needs both mDevice and mDiskInfo. One row is inflated per disk, showing
 * its number, status, free space and total size.
 */
package com.mm.android.direct.cctv.remoteconfig.disk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.Locale;

public class DiskStateActivity extends BaseActivity {
	private LayoutInflater mInflater;
	private LinearLayout mParentLayout;
	private SDK_HARDDISK_STATE mDiskInfo;
	
	private Device mDevice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disk_state);
		
		mInflater = LayoutInflater.from(this);
		
		initData();
		initUI();
	}
	
	@Override
    protected void onDestroy() {
        if(null != mParentLayout)
        mParentLayout = null;
        super.onDestroy();
    }
	
	private void initData() {
		// The default is -1 when the extra is absent; a device that cannot be found leaves mDevice
		// null, and the title is then shown empty.
		int mDeviceId = getIntent().getIntExtra("deviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
		mDiskInfo = (SDK_HARDDISK_STATE) getIntent().getSerializableExtra(
				"disk_info");
	}
	
	private void initUI() {
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center
				.setText(mDevice == null ? "" : mDevice.getDeviceName());
		ImageView btnBack = (ImageView)findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	DiskStateActivity.this.finish();
            }
        });
		
		mParentLayout = (LinearLayout) findViewById(R.id.disk_layout_parent);
		// Indexed by the low four bits of the disk status
		String[] diskStatus = {getString(com.mm.logic.R.string.hdd_report_disk_status_offline),getString(com.mm.logic.R.string.hdd_report_disk_status_running),getString(com.mm.logic.R.string.hdd_report_disk_status_other)};
		// The number of rows comes from dwDiskNum, not from the length of stDisks.
		for (int i = 0; i < mDiskInfo.dwDiskNum; i++) {
			View v = mInflater.inflate(R.layout.disk_state_item, null);
			TextView tv = (TextView)v.findViewById(R.id.disk_item_name_value);
			// The stored disk number starts at zero and is shown starting at one, padded to two
			// digits, so bDiskNum 0 shows as "01".
			String strIndex = String.format(Locale.US, getString(com.mm.logic.R.string.hdd_report_disk) + " %02d", mDiskInfo.stDisks[i].bDiskNum+1);
			tv.setText(strIndex);
			
			tv = (TextView)v.findViewById(R.id.disk_item_status_value);
			int status = (int) (mDiskInfo.stDisks[i].dwStatus & 0xf);
			// Status values past the end of the array are clamped to the last entry, so 0 and 1
			// map directly while 2 through 15 all show the "other" text; for example, 5 gives
			// index 2.
			tv.setText(diskStatus[status < diskStatus.length ? status : diskStatus.length - 1]);
			
			tv = (TextView)v.findViewById(R.id.disk_item_free_value);
			// Sizes carry an "M" suffix; when integer division by 1024 is at least 1 they are
			// shown in G with two decimals, so 2048 becomes "2.00 G" and 1000 stays "1000 M".
			// Locale.US keeps the decimal point as a dot.
			String freeStr = mDiskInfo.stDisks[i].dwFreeSpace / 1024 > 0 ? String.format(Locale.US,"%.2f",mDiskInfo.stDisks[i].dwFreeSpace / 1024f) + " G" : mDiskInfo.stDisks[i].dwFreeSpace + " M";
			tv.setText(freeStr);
			
			tv = (TextView)v.findViewById(R.id.disk_item_total_value);
			String totalStr = mDiskInfo.stDisks[i].dwVolume / 1024 > 0 ? String.format(Locale.US,"%.2f",mDiskInfo.stDisks[i].dwVolume / 1024f) + " G" : mDiskInfo.stDisks[i].dwVolume + " M";
			tv.setText(totalStr);
			mParentLayout.addView(v);
		}
	}
}
