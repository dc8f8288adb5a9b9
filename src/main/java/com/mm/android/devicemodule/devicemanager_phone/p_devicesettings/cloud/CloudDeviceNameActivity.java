/*
 * Lets the user edit the name of the device passed in the "device" extra and saves it through one
 * of two background tasks, chosen by the entity's platform. Before sending, the save button checks
 * the trimmed text. An empty name, a name rejected by StringHelper.stringFilter, or a name over 80
 * characters each stop with a message, and an unchanged name simply closes. On code 20000 either
 * result callback stores the new name in the entity and the per-user device database, then returns
 * it to the caller as "deviceName" with RESULT_OK. Any other code leaves the screen open with a
 * failure message.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.buss.task.ModifyDevNameTask;
import com.cloud.buss.task.SetDevNameTask;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

public class CloudDeviceNameActivity extends BaseMvpActivity implements ModifyDevNameTask.ModifyDevNameListener,SetDevNameTask.ModifyDevNameListener {

	private ImageView leftBtn;
	
	private TextView titleText;
	
	private ClearPasswordEditText nameText;
	
	/**
	 * Null when the "device" extra is missing. In that case the name field starts empty and no
	 * prefill happens.
	 */
	private DeviceEntity deviceEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_cloud_device_name);
		// Data is read before the views are built, because initChildView prefills the field from
		// the entity.
		initChildData();
		initChildView();
	}

	private void initChildData() {
		deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("device");
	}

	@Override
	protected void initLayout() {
		//Base class
	}

	@Override
	protected void initView() {
		//Base class
	}

	private void initChildView() {
		leftBtn = (ImageView) findViewById(R.id.title_left_image);
		leftBtn.setBackgroundResource(R.drawable.title_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(getResources().getString(R.string.cloud_device_name));
		
		ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyDeviceName();
			}
		});
		
		nameText = (ClearPasswordEditText) findViewById(R.id.name_text);
		nameText.setNeedEye(false);
		// The standard LengthFilter caps typed input at 63 characters, alongside the
		// WordInputFilter.
		nameText.setFilters(new InputFilter[] { new WordInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]"), new InputFilter.LengthFilter(63) });
		if (deviceEntity != null) {
			nameText.setText(deviceEntity.getDeviceName());
			// Puts the cursor after the prefilled name. For example, "Door" places the selection
			// at 4, so typing appends.
			nameText.setSelection(nameText.getText().toString().length());
		}
		
	}

	@Override
	protected void initPresenter() {
		//Base class
	}

	@Override
	protected void initData() {
		//Base class
	}
	
	
	private void modifyDeviceName() {
		// The checks form one else-if chain, so a failing check shows exactly one message and
		// sends no request.
		if (nameText.getEditableText().toString().trim().length() == 0) {
			showToastInfo(R.string.dev_msg_name_null, 0);
			return;
		} else if (!StringHelper.stringFilter(nameText.getText().toString().trim())) {
			showToastInfo(getString(R.string.common_name_invalid), 0);
		} else if (nameText.getText().toString().trim().length() > 80) {
			showToastInfo(getString(R.string.remote_chn_chn_name_too_long), 0);
		} else if (deviceEntity != null && deviceEntity.getDeviceName().equals(nameText.getEditableText().toString().trim())) {
			finish();
		} else {
			hideSoftKeyBoard();
			showProgressDialog(R.string.common_msg_wait, false);
			LogUtil.debugLog("lyw","deviceEntity.getDevPlatform():"+deviceEntity.getDevPlatform());
			// Platform 2 uses SetDevNameTask and every other platform uses ModifyDevNameTask. Both
			// receive the serial and the trimmed name.
			if (deviceEntity.getDevPlatform() == 2) {
				new SetDevNameTask(deviceEntity.getSN(), nameText.getEditableText().toString().trim(), this).execute("");
			} else {
				new ModifyDevNameTask(deviceEntity.getSN(), nameText.getEditableText().toString().trim(), this).execute("");
			}

		}
	}

	@Override
	public void onModifyDevNameResult(int result, String devName) {
		hideProgressDialog();
		if (result == 20000) {
			showToastInfo(R.string.cloud_device_modify_dev_name_success, 20000);
			// The entity is updated before updateDevice so the database receives the new name. The
			// name written is the one the callback supplies, not a fresh read of the field.
			deviceEntity.setDeviceName(devName);
			//更新数据库
			String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao dao = DeviceDao.getInstance(this,userName);
			dao.updateDevice(deviceEntity);
			Intent data=new Intent();
			data.putExtra("deviceName", devName);
			// CloudDeviceEditActivity reads the "deviceName" extra only when the result is
			// RESULT_OK, so both the key and the code must match there.
			setResult(RESULT_OK, data);
			finish();
		} else {
			showToastInfo(R.string.cloud_device_modify_dev_name_fail, 0);
		}
	}

	@Override
	public void onModifyDevNameResult2(int result, String devName) {
		hideProgressDialog();
		if (result == 20000) {
			showToastInfo(R.string.cloud_device_modify_dev_name_success, 20000);
			deviceEntity.setDeviceName(devName);
			//更新数据库
			String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao dao = DeviceDao.getInstance(this,userName);
			dao.updateDevice(deviceEntity);
			Intent data=new Intent();
			data.putExtra("deviceName", devName);
			setResult(RESULT_OK, data);
			finish();
		}else{
			showToastInfo(R.string.cloud_device_modify_dev_name_fail, 0);
		}
	}
}
