/*
 * Screen with one toggle for the "flurryEnable" setting. onCreate reads the stored value into
 * mIsOpen, then shows it as the checkbox's selected state. A tap on the checkbox flips it: turning
 * on needs a confirmation dialog, while turning off applies at once. setFlurryEnable writes to the
 * "dss_config" preferences and keeps mIsOpen and the checkbox in step. The back key and the title
 * back button both leave through exit.
 */
package com.mm.android.direct.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

public class UserExperienceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Mirrors the checkbox's selected state; setFlurryEnable is the only place that changes it
	 * after initData.
	 */
	private boolean mIsOpen = false;
	private ImageView mCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_experience_layout);
		
		// initData must run before initCheckBox, since the checkbox's initial state is taken from
		// mIsOpen.
		initData();
		initTitle();
		initCheckBox();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed so that exit's reverse slide animation replaces the default
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void exit() {
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
	
	private void initData() {
		mIsOpen = SharedPreferUtility.enableFlurry(UserExperienceActivity.this);
	}
	
	private void initTitle() {
		ImageView left = (ImageView) findViewById(R.id.title_left_image);
		left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(com.mm.logic.R.string.user_experience);
	}
	
	private void initCheckBox() {
		mCheckBox = (ImageView) findViewById(R.id.user_experience_checkbox);
		mCheckBox.setOnClickListener(this);
		
		mCheckBox.setSelected(mIsOpen);
	}
	
	private void setFlurryEnable(boolean enable) {
		SharedPreferences settings = getSharedPreferences("dss_config", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("flurryEnable", enable);
		// commit writes synchronously before the UI is updated, so the stored value and the
		// checkbox agree once this returns.
		editor.commit();
		
		mCheckBox.setSelected(enable);
		mIsOpen = enable;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
			exit();
			break;

		case R.id.user_experience_checkbox:
			// Enabling asks first, and Cancel leaves both preference and checkbox unchanged;
			// disabling skips the dialog.
			if (!mIsOpen) {
				new CommonAlertDialog.Builder(this).setMessage(com.mm.logic.R.string.user_experience_alert)
				.setNegativeButton(com.mm.logic.R.string.common_cancel, null)
				.setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialogInterface, int which) {
						// mIsOpen is still false when confirmed, so this always turns the setting
						// on.
						setFlurryEnable(!mIsOpen);
					}})
				.show();
			} else {
				setFlurryEnable(!mIsOpen);
			}
			break;
            default:
                break;
		}
	}

}
