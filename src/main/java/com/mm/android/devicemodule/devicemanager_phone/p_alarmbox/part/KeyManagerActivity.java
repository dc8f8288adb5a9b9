/*
 * Offers one row for each kind of key found in the smart-lock register info from the `outGetParam`
 * extra. It collects each entry's `emType`, and shows the code, card and finger rows only when
 * their type is present. A tapped row forwards this activity's own intent to `KeyDisplayActivity`
 * with the matching `pwdType`. The intent returned from there, holding any renames, replaces this
 * activity's intent. That way the next forward carries the renames along.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.part;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KeyManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the display screen; `onActivityResult` does not check it or the result
     * code.
     */
    private static final int REQUEST_CODE_MANANGER_DISPLAY = 0x0058;
    /**
     * One `emType` per register entry, duplicates included; only membership is checked.
     */
    private List<Integer> mCardTypeList;
    
    private View mCodeLayout;
    private View mCardLayout;
    private View mFingerLayout;
    private View mBluetoothLayout;
    
    private ImageView mTitleLeft;
    private ImageView mTitleRight;
    
    private NET_OUT_GET_SMART_LOCK_REGISTER_INFO mOutGetParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarm_key_manager);

        initData();
        initUI();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child closed without a result returns no data; keep the current intent then
        if (data != null) {
            setIntent(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            mOutGetParam = (NET_OUT_GET_SMART_LOCK_REGISTER_INFO) intent.getSerializableExtra("outGetParam");
            mCardTypeList = new ArrayList<Integer>();
            for (int i = 0; i < mOutGetParam.stuRegisterInfo.length; i++) {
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
        // The bluetooth row is hidden whatever the register info holds.
        mBluetoothLayout.setVisibility(View.GONE);
        
        onUpdateCardType();
    }
    
    private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.part_detail_key_manager_title);
		
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setVisibility(View.INVISIBLE);
		
		mTitleLeft.setOnClickListener(this);
	}
    
    /**
     * Type 2 controls the code row, 1 the card row and 3 the finger row. For example, types
     * [1,1,3] show the card and finger rows and hide the code row. With no register entries the
     * loop never runs, so the rows keep the visibility set by the layout.
     */
    private void onUpdateCardType() {
        for (int i = 0; i < mCardTypeList.size(); i++) {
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
    
    private void onGoDisplay(int type) {
        // Forwarding the same intent keeps `outGetParam`, any other incoming extras and the latest
        // `changedPwdDetailList` for the display screen.
        Intent intent = getIntent();
        intent.setClass(this, KeyDisplayActivity.class);
        intent.putExtra("pwdType", type);
        startActivityForResult(intent, REQUEST_CODE_MANANGER_DISPLAY);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left_image) {
			finish();
		} else if (id == R.id.alarm_key_manager_code) {
		    // These numbers match the `pwdType` values that `KeyDisplayActivity` filters on and
		    // titles by.
		    onGoDisplay(2);
		} else if (id == R.id.alarm_key_manager_card) {
		    onGoDisplay(1);
		} else if (id == R.id.alarm_key_manager_finger) {
		    onGoDisplay(3);
		} else if (id == R.id.alarm_key_manager_bluetooth) {
		}
	}
}
