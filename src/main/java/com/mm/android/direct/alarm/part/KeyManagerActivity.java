/*
 * Entry screen for smart-lock key management. It shows a code, card or finger row only when the
 * register info from the "outGetParam" extra holds an entry of type 2, 1 or 3. The bluetooth row
 * is always hidden. Tapping a shown row forwards this activity's own intent to KeyDisplayActivity
 * with the chosen "pwdType". onActivityResult replaces this activity's intent with the returned
 * one, so renames collected further down are forwarded on the next launch.
 */
package com.mm.android.direct.alarm.part;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KeyManagerActivity extends BaseActivity implements View.OnClickListener{
	
	private NET_OUT_GET_SMART_LOCK_REGISTER_INFO mOutGetParam;

	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	
	private View mCodeLayout;
	private View mCardLayout;
	private View mFingerLayout;
	private View mBluetoothLayout;
	
	/**
	 * Holds one emType per register entry in array order, with duplicates kept.
	 */
	private List<Integer> mCardTypeList;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_key_manager);
        initData();
        initUI();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
			 {
		// The returned intent is adopted whatever the result code, so its extras, including
		// changedPwdDetailList, are sent along when another row is opened.
		setIntent(data);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	 
	
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mOutGetParam = (NET_OUT_GET_SMART_LOCK_REGISTER_INFO)intent.getSerializableExtra("outGetParam");
			mCardTypeList = new ArrayList<Integer>();
			// outGetParam is dereferenced without a check, so the launching intent must supply it.
			for(int i = 0; i < mOutGetParam.stuRegisterInfo.length; i++) {
				mCardTypeList.add(mOutGetParam.stuRegisterInfo[i].emType);
			}		
		}
	}
	
	private void initUI() {
		initTitle();
	    mCodeLayout = findViewById(R.id.alarm_key_manager_code);
	    mCardLayout = findViewById(R.id.alarm_key_manager_card);
	    mFingerLayout = findViewById(R.id.alarm_key_manager_finger);
	    mBluetoothLayout = findViewById(R.id.alarm_key_manager_bluetooth);
	    
	    mCodeLayout.setOnClickListener(this);
	    mCardLayout.setOnClickListener(this);
	    mFingerLayout.setOnClickListener(this);
	    mBluetoothLayout.setOnClickListener(this);
	    mBluetoothLayout.setVisibility(View.GONE);
	    // 通过智能锁注册信息数组中的类型，显示相应的密码类型
	    onUpdateCardType();
	}
	
	private void initTitle() {
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText(com.mm.logic.R.string.part_detail_key_manager_title);
		
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
	    mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
	    
	    mTitleRight = (ImageView) findViewById(R.id.title_right_image);
	    mTitleRight.setVisibility(View.INVISIBLE);
	    
	    mTitleLeft.setOnClickListener(this);
	}

	private void onUpdateCardType() {
		// The three checks do not depend on i, so each pass gives the same result. With an empty
		// list the body never runs and the rows keep their layout visibility.
		for(int i = 0; i <mCardTypeList.size(); i++) {
			// Example: types [1, 3, 3] show the card and finger rows and hide the code row.
			if (mCardTypeList.contains(2)) {
				mCodeLayout.setVisibility(View.VISIBLE);
			} else {
				mCodeLayout.setVisibility(View.GONE);
			}
			if (mCardTypeList.contains(1)) {
				mCardLayout.setVisibility(View.VISIBLE);
			} else {
				mCardLayout.setVisibility(View.GONE);
			}
			if (mCardTypeList.contains(3)) {
				mFingerLayout.setVisibility(View.VISIBLE);
			} else {
				mFingerLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void onGoDisplay(int pwdType) {
		// Reusing the intent forwards outGetParam and any changedPwdDetailList; pwdType is
		// overwritten on each launch.
		Intent intent = getIntent();
        intent.setClass(this, KeyDisplayActivity.class);
        intent.putExtra("pwdType", pwdType);
        
        startActivityForResult(intent, 88);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.alarm_key_manager_code:
				// The row-to-type mapping (code 2, card 1, finger 3) matches the title mapping in
				// both key display screens.
				onGoDisplay(2);
			break;
		case R.id.alarm_key_manager_card:
			onGoDisplay(1);
			break;
		case R.id.alarm_key_manager_finger:
			onGoDisplay(3);
			break;
		case R.id.title_left_image:
			finish();
			break;
	        default:
	            break;
		}
	}
}
