/*
 * Shows one smart-lock entry's name in an edit box where it can be cleared, edited and saved to
 * the device. Saving shows a progress dialog and runs a SetSmarLockUsername task with the device,
 * part serial, new name and entry id. The task reports back through onSetSmarLockUsernameResult.
 * On success the returned name and id are appended to the intent's "changedPwdDetailList" and the
 * intent is returned with RESULT_OK. On failure a toast is shown and the screen stays open.
 */
package com.mm.android.direct.alarm.part;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.alarmbox.SetSmarLockUsername;

import java.util.ArrayList;

public class KeyDisplayDetailActivity extends BaseActivity implements View.OnClickListener, SetSmarLockUsername.OnSetSmarLockUsernameListener {
	private Device mAlarmBoxDevice ;
	private String mPartSN;
	/**
	 * This supplies the name first shown in the edit box and the id sent with the save request.
	 */
	private PwdDetail mPwdDetail;
	private int mPwdType;
	
	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	
	private EditText mDetailEdit;
	private ImageView mDetailClose;
	
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_key_display_detail);
        initData();
        initUI();
    }
	
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mAlarmBoxDevice = (Device) intent.getSerializableExtra("device");
			mPartSN = (String) intent.getSerializableExtra("partSN");
			mPwdDetail = (PwdDetail) intent.getSerializableExtra("pwdDetail");
			mPwdType = intent.getIntExtra("pwdType", -1);
		}
	}
	
	private void initUI() {
		initTitle();
		
		mDetailClose = (ImageView) findViewById(R.id.alarm_key_display_detail_close);
		mDetailClose.setOnClickListener(this);
		
		mDetailEdit = (EditText) findViewById(R.id.alarm_key_display_detail_edit);
		onUpdateTitle();
		onUpdatePwdName();
	}
	
	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
	    mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
	    
	    mTitleRight = (ImageView) findViewById(R.id.title_right_image);
	    // Unlike the list screen, this screen shows its right title image as the save button.
	    mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
	    mTitleRight.setVisibility(View.VISIBLE);
	    
	    mTitleLeft.setOnClickListener(this);
	    mTitleRight.setOnClickListener(this);
	}
	
	private void onUpdateTitle() {
		String title = "";
        switch (mPwdType) {
            case 1:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_card);
                break;
            case 2:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_code);
                break;
            case 3:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_finger);
                break;
            default:
                break;
        }
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(title);
	}
	
	private void onUpdatePwdName() {
		// This needs a "pwdDetail" extra; the list screen always adds one before launching this
		// screen.
		mDetailEdit.setText(mPwdDetail.getPwdName());
	}
	
	private void onSavePwdName() {
		showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
		// This activity implements the task's listener interface and is passed in. The name is
		// whatever the edit box holds at tap time, which may be empty after the close button.
		SetSmarLockUsername usernameTask = new SetSmarLockUsername(mAlarmBoxDevice, KeyDisplayDetailActivity.this,
                mPartSN, mDetailEdit.getText().toString(), mPwdDetail.getIdName());
		usernameTask.execute();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
				// Finishing without setResult leaves the result cancelled, and the list screen
				// ignores any result other than RESULT_OK.
				finish();
			 break;
		case R.id.title_right_image:
				onSavePwdName();
			break;
		case R.id.alarm_key_display_detail_close:
				mDetailEdit.setText("");
			break;
	        default:
	            break;
		}
	}


	@Override
	public void onSetSmarLockUsernameResult(final int result,
			final String szName, final String szUserID,
			final String partSN) {
		hindProgressDialog();
		// The view, toast and finish work is posted to the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only a result of 1 counts as success; any other value shows the failure toast
				// and keeps the screen open.
				if (result == 1) {
					// collect renamed entries so the list screen can refresh them
					Intent intent = getIntent();
					// The list from the intent is extended rather than replaced, so renames from
					// earlier visits in the same flow are kept. Renaming one entry twice adds two
					// items, and the list screen applies them in order, so the last one wins.
					ArrayList<PwdDetail> changedDetail = (ArrayList<PwdDetail>) intent.getSerializableExtra("changedPwdDetailList");
					if (changedDetail == null) {
						changedDetail = new ArrayList<PwdDetail>();
					}				
					// The name and id come from the callback, not from the edit box.
					changedDetail.add(new PwdDetail(szName, szUserID));
					intent.putExtra("changedPwdDetailList", changedDetail);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
				}
			}
		});
	}
}
