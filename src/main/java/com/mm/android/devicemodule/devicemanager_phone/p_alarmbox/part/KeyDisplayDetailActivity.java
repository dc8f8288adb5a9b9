/*
 * Edits the name of one registered entry and saves it to the device through a
 * `SetSmarLockUsername` task. The entry, device, part serial and type come from the intent built
 * by `KeyDisplayActivity`. A progress dialog is shown while the task runs, and
 * `onSetSmarLockUsernameResult` ends it. On success it appends the new name and id to the
 * `changedPwdDetailList` on that same intent, returns the intent as the result and closes. On
 * failure it shows a toast and stays open.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.part;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.alarmbox.SetSmarLockUsername;

import java.util.ArrayList;

public class KeyDisplayDetailActivity extends BaseMvpActivity implements View.OnClickListener, SetSmarLockUsername.OnSetSmarLockUsernameListener {
	private Device mAlarmBoxDevice;
    private String mPartSN;
    private int mPwdType;
    /**
     * Read in `onUpdatePwdName` and `onSavePwdName`, so the `pwdDetail` extra must be present.
     */
    private PwdDetail mPwdDetail;

    private EditText mDetailEdit;
    private ImageView mDetailClose;
    
    private ImageView mTitleLeft;
    private ImageView mTitleRight;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_alarm_key_display_detail);
		
		initChildData();
        initUI();
	}
	
	/**
	 * The base class hooks are left empty here; all setup runs from `onCreate` through
	 * `initChildData` and `initUI`.
	 */
	@Override
	protected void initPresenter() {
		
	}

	@Override
	protected void initLayout() {
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}
	
	
	private void initChildData() {
	    Intent intent =  getIntent();
	    if (null != intent) {
	        mAlarmBoxDevice = (Device) intent.getSerializableExtra("device");
	        mPartSN = (String) intent.getSerializableExtra("partSN");
	        mPwdDetail = (PwdDetail) intent.getSerializableExtra("pwdDetail");
	        // -1 is used when the extra is missing, which gives an empty title in `onUpdateTitle`.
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
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
	}

    private void onUpdateTitle() {
        String title = "";
        switch (mPwdType) {
            case 1:
                title = getString(R.string.part_detail_key_manager_card);
                break;
            case 2:
                title = getString(R.string.part_detail_key_manager_code);
                break;
            case 3:
                title = getString(R.string.part_detail_key_manager_finger);
                break;
        }
        
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(title);
    }
    
    private void onUpdatePwdName() {
        mDetailEdit.setText(mPwdDetail.getPwdName());
    }
    
    /**
     * Sends the edited text together with the id of the entry. The outcome arrives in
     * `onSetSmarLockUsernameResult`, which also hides the dialog shown here.
     */
    private void onSavePwdName() {
        showProgressDialog(R.string.common_msg_connecting, false);
        SetSmarLockUsername task = new SetSmarLockUsername(mAlarmBoxDevice,
                this, mPartSN, mDetailEdit.getText().toString(), mPwdDetail.getIdName());
        task.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_image) {
            onSavePwdName();
        } else if (id == R.id.alarm_key_display_detail_close) {
            // Only clears the field; nothing is sent until the save button is pressed.
            mDetailEdit.setText("");
        }
    }
    
    @Override
    public void onSetSmarLockUsernameResult(final int result,
            final String szName, final String szUserID, String partSN) {
        hideProgressDialog();
        // Toasts, result setting and `finish` run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result of 1 counts as success; any other value is treated as failure.
                if (result == 1) {
                    Intent intent = getIntent();
                    @SuppressWarnings("unchecked")
                    ArrayList<PwdDetail> changedPwdDetailList = (ArrayList<PwdDetail>) intent
                            .getSerializableExtra("changedPwdDetailList");
                    if (null == changedPwdDetailList) {
                        changedPwdDetailList = new ArrayList<PwdDetail>();
                    }
                    // Appended even if the id is already listed; the parent applies the entries in
                    // order, so this newest name wins.
                    changedPwdDetailList.add(new PwdDetail(szName, szUserID));
                    
                    intent.putExtra("changedPwdDetailList", changedPwdDetailList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The activity stays open with the edited text so the user can retry.
                    showToastInfo(R.string.common_msg_save_cfg_failed, 0);
                }
            }
        });
    }

}
