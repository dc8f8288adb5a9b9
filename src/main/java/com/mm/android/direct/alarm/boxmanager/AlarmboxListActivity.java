/*
 * Shows the alarm boxes in a pull-to-refresh list through AlarmBoxAdapter. When there are none, it
 * shows a no-info view instead. onResume reloads the data and then picks which view to show, so
 * entries added on the add screen appear on return. Both the add button and the title's right
 * button open AddAlarmBoxActivity.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class AlarmboxListActivity extends BaseActivity implements View.OnClickListener {


	PullToRefreshListView mListView;
	AlarmBoxAdapter mAdapter;
	LinearLayout 		mNoInfoView;
	TextView mTitleCenter;
	ImageView mTitleRight;
	ImageView mTitleLeft;
	ImageView mAddView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmbox_list_view);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads before showTips because showTips decides visibility from the adapter's count.
		mAdapter.refreshData();
		showTips();
	}
	
	private void initView(){
		initTitle();
		mListView = (PullToRefreshListView)findViewById(R.id.alarmBox_list);
		mNoInfoView = (LinearLayout) findViewById(R.id.alarmbox_no_info);
		mAddView = (ImageView) findViewById(R.id.add_btn);
		mAddView.setOnClickListener(this);
		// Passes null where BoxManagerFragment passes itself as the action listener.
		mAdapter = new AlarmBoxAdapter(this, null, mListView);
		mListView.setAdapter(mAdapter);

	}

	private void initTitle(){
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
		
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleCenter.setText(com.mm.logic.R.string.fun_alarm_box);
	}
	
	private void showTips(){
		// On an empty list, the list is removed from the layout and only the no-info view is
		// shown.
		if(mAdapter.getCount() == 0){
			mNoInfoView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			mNoInfoView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids fall through to the same case, so either control opens the add screen.
		case R.id.add_btn:
		case R.id.title_right_image:
			Intent init = new Intent(this, AddAlarmBoxActivity.class);
			startActivity(init);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request code of 1001 that returns RESULT_OK opens the add screen again.
		if(requestCode == 1001 && resultCode == RESULT_OK){
			Intent init = new Intent(this, AddAlarmBoxActivity.class);
			startActivity(init);
		}
	}
	
}
