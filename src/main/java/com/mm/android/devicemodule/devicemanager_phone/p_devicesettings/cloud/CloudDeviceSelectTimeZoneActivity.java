/*
 * Shows the list from CityHelper.getCityList in a TimeZoneAdapter. It highlights and scrolls to
 * the entry at the "AreaIndex" extra (0 when absent), and returns the tapped entry as the "city"
 * extra with RESULT_OK. The back arrow closes without setting a result. initData must create the
 * adapter before initUI attaches it to the list and initUIData sets its position.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.helper.CityHelper;
import com.mm.android.devicemodule.devicemanager_phone.adapter.TimeZoneAdapter;
import com.mm.android.mobilecommon.base.BaseActivity;

public class CloudDeviceSelectTimeZoneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView	 mTimeZoneList;
	private TimeZoneAdapter mTimeZoneAdapter;
	/**
	 * Index into the adapter's list, taken from the caller's "AreaIndex" extra and defaulting to
	 * 0. It serves as both the highlighted position and the scroll target.
	 */
	private int			  mAreaIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.device_module_device_settings_choose_timezone);
		super.onCreate(savedInstanceState);

		initData();
		initUI();
		initUIData();
	}
	
	private void initData() {
		mTimeZoneAdapter = new TimeZoneAdapter(this, CityHelper.getHelper().getCityList(this));
		mAreaIndex = getIntent().getIntExtra("AreaIndex", 0);
	}
	
	private void initUI() {
		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.cloud_add_device_time_zone);
		
		ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
		titleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
		titleLeft.setOnClickListener(this);
	
		mTimeZoneList = (ListView) findViewById(R.id.time_zone_list);
		
		mTimeZoneList.setAdapter(mTimeZoneAdapter);
		mTimeZoneList.setOnItemClickListener(this);
	}
	
	private void initUIData() {
		mTimeZoneAdapter.setCurPosition(mAreaIndex);
		mTimeZoneList.setSelection(mAreaIndex);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		// This activity is the click listener only for the title back image, so that is the only
		// id handled.
		if(R.id.title_left_image == viewId){
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The current position is set before getCurCity so that the call returns the tapped entry,
		// not the preselected one. notifyDataSetChanged redraws the highlight just before the
		// screen finishes.
		mTimeZoneAdapter.setCurPosition(position);
		mTimeZoneAdapter.notifyDataSetChanged();
		Intent data=new Intent();
		data.putExtra("city", mTimeZoneAdapter.getCurCity());
		setResult(RESULT_OK, data);
		finish();
	}
}
