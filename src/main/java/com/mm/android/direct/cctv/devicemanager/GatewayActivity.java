/*
 * Lists the camera and USB peripherals of a device, grouped under headers that show counts.
 * onCreate reads the capability flags and the device from the intent and, when a device is
 * present, runs GatewayListTask with localized labels. Its callback replaces mGateways, makeData
 * inserts a type -1 header row before each group, and the adapter draws headers and entries with
 * different sizes and margins. Tapping an entry opens GatewayPartActivity for that peripheral,
 * while taps on headers are ignored.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.buss.cctv.iot.GatewayListTask;
import com.mm.entity.GatewayInfo;

import java.util.LinkedList;
import java.util.List;

public class GatewayActivity extends BaseActivity implements GatewayListTask.GatewayListCallback {
	private ListView mGatewayList;
	/**
	 * Shared by the adapter and makeData; it holds the entries plus the inserted header rows, so
	 * list positions count headers too.
	 */
	private List<GatewayInfo> mGateways = new LinkedList<GatewayInfo>();
	private GatewayAdapter adapter;
	private Device mDevice;
	private boolean mUsbCap; // USB外设能力
	private boolean mCameraCap; // 通道外设能力

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_gateway);
		initView();

		mUsbCap = getIntent().getBooleanExtra("usbCap", false);
		mCameraCap = getIntent().getBooleanExtra("cameraCap", false);

		mDevice = (Device) getIntent().getSerializableExtra("dev");
		// Without a device no task runs and no progress dialog appears, so the list stays empty.
		if (mDevice == null) {
			return;
		}

		showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);

		// The task gets the localized labels and the capability flags and reports back through
		// onGatewayListResult.
		GatewayListTask task = new GatewayListTask(mDevice, getString(com.mm.logic.R.string.gateway_usb), getString(com.mm.logic.R.string.gateway_camera), mUsbCap, mCameraCap, this);
		task.execute();
	}

	private void initView() {
		initTitle();
		
		mGatewayList = (ListView) findViewById(R.id.gateway_listview);
		mGatewayList.setDividerHeight(0);
		
		adapter = new GatewayAdapter();
		mGatewayList.setAdapter(adapter);
		
		mGatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GatewayInfo gateway = (GatewayInfo) parent.getItemAtPosition(position);
				// Header rows (type -1, with a null sn) are skipped. For entries, sn is parsed as
				// the channel number, so a non-numeric sn throws NumberFormatException.
				if (gateway == null || gateway.getType() == -1){
					return;
				}
				Intent intent = new Intent(GatewayActivity.this, GatewayPartActivity.class);
				intent.putExtra("type", gateway.getType());
				intent.putExtra("dev", mDevice);
				intent.putExtra("chn", Integer.parseInt(gateway.getSn()));
				startActivity(intent);
			}
		});
	}
	
	private void initTitle() {
		((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.fun_gateway_info);
		
		// Despite its name this is the left title image, used as back: it finishes with the
		// reverse slide animation.
		ImageView rightBtn = (ImageView) findViewById(R.id.title_left_image);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GatewayActivity.this.finish();
				GatewayActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});
	}

	// Inserts a header row (type -1) with the count before the first camera and the first USB entry
	private void makeData() {
		// An empty list gets no headers.
		if (mGateways == null || mGateways.size() == 0) return;
		
		int camPos = -1;
		int usbPos = -1;
		int camCount = 0;
		int usbCount = 0;
		// Type 0 entries are cameras and type 1 entries are USB. The loop records the first index
		// and the count of each; other types get neither a count nor a header.
		for (int i=0; i<mGateways.size(); i++) {
			GatewayInfo gateway = mGateways.get(i);
			if (gateway.getType() == 0) {
				camCount++;
				if (camPos == -1) camPos = i;
			}
			if (gateway.getType() == 1) {
				usbCount++;
				if (usbPos == -1) usbPos = i;
			}
		}
		// Inserting the camera header shifts later indexes by one, so extra moves the USB
		// position. Example: [cam, cam, usb] gives camPos 0 and usbPos 2; the camera header with
		// "(2)" goes to 0, giving [H, cam, cam, usb], and the USB header with "(1)" goes to 2 + 1
		// = 3, right before the USB entry.
		int extra = 0;
		if (camPos != -1) {
			mGateways.add(camPos, new GatewayInfo(null, getString(com.mm.logic.R.string.gateway_camera) + "(" + camCount + ")", -1));
			extra = 1;
		}
		if (usbPos != -1) {
			mGateways.add(usbPos + extra, new GatewayInfo(null, getString(com.mm.logic.R.string.gateway_usb) + "(" + usbCount + ")", -1));
		}
	}
	
	/**
	 * Caches one row's views in its tag so that recycled rows skip findViewById.
	 */
	class GatewayHolder{
		ImageView typeImg;
		TextView gatewayName;
		ImageView arrowImg;
		View line; // 底部横线
	}

	@Override
	public void onGatewayListResult(int result, List<GatewayInfo> gateways) {
		// The dialog is dismissed whatever the outcome. The result code is not checked, and a null
		// or empty list leaves the current rows untouched.
		hindProgressDialog();
		if (gateways == null || gateways.size() <= 0) {
			return;
		}
		
		// Clearing before refilling keeps makeData from counting headers inserted by an earlier
		// call.
		mGateways.clear();
		mGateways.addAll(gateways);

		makeData();
		adapter.notifyDataSetChanged();
	}

	class GatewayAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;

		public GatewayAdapter() {
			super();
			inflater = LayoutInflater.from(GatewayActivity.this);
		}

		@Override
		public int getCount() {
			return mGateways.size();
		}

		@Override
		public Object getItem(int position) {
			return mGateways.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GatewayHolder holder;
			if (convertView == null) {
				holder = new GatewayHolder();
				convertView = inflater.inflate(R.layout.device_gateway_item, null);
				holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
				holder.gatewayName = (TextView) convertView.findViewById(R.id.gateway_name);
				holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
				holder.line = (View) convertView.findViewById(com.mm.logic.R.id.line);
				convertView.setTag(holder);
			}else{
				holder = (GatewayHolder) convertView.getTag();
			}
			
			GatewayInfo gateway = mGateways.get(position);
			// Rows are recycled between headers and entries, so each branch sets visibility, text
			// size and margins explicitly; otherwise a header row reused as an entry would keep
			// its hidden icons. Headers use text size 16 and 5dp margins, entries use 18 and 15dp.
			if (gateway.getType() == -1) {
				holder.typeImg.setVisibility(View.GONE);
				holder.arrowImg.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.gatewayName.setTextSize(16);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
				params.topMargin = UIUtils.dip2px(GatewayActivity.this, 5);
				params.bottomMargin = UIUtils.dip2px(GatewayActivity.this, 5);
				holder.gatewayName.setLayoutParams(params);
				holder.gatewayName.setText(gateway.getName());
				
			} else {
				holder.typeImg.setVisibility(View.VISIBLE);
				holder.arrowImg.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				// Type 0 gets the camera icon; any other non-header type gets the USB icon.
				holder.typeImg.setImageResource(gateway.getType() == 0 ? com.mm.logic.R.drawable.devicemanager_xvr_list_camera_n : com.mm.logic.R.drawable.devicemanager_xvr_list_usb_n);
				holder.gatewayName.setTextSize(18);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
				params.topMargin = UIUtils.dip2px(GatewayActivity.this, 15);
				params.bottomMargin = UIUtils.dip2px(GatewayActivity.this, 15);
				holder.gatewayName.setLayoutParams(params);
				holder.gatewayName.setText(gateway.getName());
			}
			return convertView;
		}
	}
}
