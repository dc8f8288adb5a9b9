/*
 * Shows a list of cities for picking a time zone and returns the chosen one. The list comes from
 * CityHelper. The row at the "AreaIndex" extra (0 if absent) is marked in TimeZoneAdapter and
 * scrolled into view. Tapping any row makes it current and finishes the screen with RESULT_OK and
 * the adapter's current city under "city".
 */
package com.mm.android.direct.cloud.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.devicemanager.adapter.TimeZoneAdapter;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class CloudDeviceSelectTimeZoneActivity extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TimeZoneAdapter mTimeZoneAdapter;
	private ListView mTimeZoneList;
	private int mAreaIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here. initUI's findViewById calls run later,
		// once the layout is in place.
		setContentView(R.layout.device_settings_choose_timezone);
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
		((TextView)findViewById(R.id.title_center)).setText(com.mm.logic.R.string.cloud_add_device_time_zone);
		ImageView titleLeft = (ImageView)findViewById(R.id.title_left_image);
		titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
		titleLeft.setOnClickListener(this);
		
		mTimeZoneList = (ListView)findViewById(R.id.time_zone_list);
		mTimeZoneList.setAdapter(mTimeZoneAdapter);
		mTimeZoneList.setOnItemClickListener(this);
	}
	
	private void initUIData() {
		// Marks the preselected row in the adapter and scrolls the list to that position.
		mTimeZoneAdapter.setCurPosition(mAreaIndex);
		mTimeZoneList.setSelection(mAreaIndex);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is set on the adapter before getCurCity is read for the result.
		mTimeZoneAdapter.setCurPosition(position);
		mTimeZoneAdapter.notifyDataSetChanged();
		Intent data = new Intent();
		data.putExtra("city", mTimeZoneAdapter.getCurCity());
		setResult(RESULT_OK, data);
		finish();
	}

}
