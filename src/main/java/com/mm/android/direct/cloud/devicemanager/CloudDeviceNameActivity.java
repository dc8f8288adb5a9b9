/*
 * Lets the user rename a device and returns the updated entity to the screen that opened it. The
 * current name is filled in when the screen opens. On save, modifyDeviceName checks the trimmed
 * text and starts SetDevNameTask for platform 2, or ModifyDevNameTask otherwise. The two result
 * callbacks behave identically. On code 20000 they store the new name in the per-account DeviceDao
 * and finish with RESULT_OK and the entity under "device", which CloudDeviceEditActivity reads
 * back. Any other code leaves the screen open with a failure toast.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.cloud.buss.task.ModifyDevNameTask;
import com.cloud.buss.task.SetDevNameTask;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

public class CloudDeviceNameActivity extends BaseActivity implements ModifyDevNameTask.ModifyDevNameListener, SetDevNameTask.ModifyDevNameListener {

    private ClearPasswordEditText nameText;
    /**
     * Read from the intent under "device". When it is null, initView skips filling in the name.
     */
    private DeviceEntity deviceEntity;
    private ImageView leftBtn;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_device_name);
        initData();
        initView();
    }

    private void initData() {
        deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("device");
    }

    private void initView() {

        leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(getResources().getString(com.mm.logic.R.string.cloud_device_name));
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);

        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyDeviceName();
            }
        });

        nameText = (ClearPasswordEditText) findViewById(R.id.name_text);
        
        /*
         * 设备名称去除眼睛
         */
        nameText.setNeedEye(false);
        // LengthFilter caps the typed name at 63 characters. WordInputFilter gets a negated class
        // of letters, digits, '-', '_', '@' and the u4e00–u9fa5 character range.
        nameText.setFilters(new InputFilter[] { 
                new WordInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]"), 
                new InputFilter.LengthFilter(63)});   
        if (deviceEntity != null) {
            nameText.setText(deviceEntity.getDeviceName());
            // Puts the cursor at the end of the name: a 6-character name puts the cursor at index
            // 6.
            int selection = nameText.getText().toString().length();
            nameText.setSelection(selection);
        }

    }

    private void modifyDeviceName(){
        // Checks run in this order: blank, rejected by UIUtility.stringFilter, longer than 80
        // characters, unchanged. Only a name that passes all four starts a task. Every check uses
        // the trimmed text, so typing "cam1 " over an existing "cam1" counts as unchanged.
        if (nameText.getEditableText().toString().trim().length() == 0) {

            showToast(com.mm.logic.R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
        }else if(!UIUtility.stringFilter(nameText.getText().toString().trim())){
            showToast(getString(com.mm.logic.R.string.common_name_invalid), Toast.LENGTH_SHORT);
        }else if(nameText.getText().toString().trim().length() > 80){
            showToast(getString(com.mm.logic.R.string.remote_chn_chn_name_too_long), Toast.LENGTH_SHORT);
        } else if (deviceEntity != null && deviceEntity.getDeviceName().equals(nameText.getEditableText().toString().trim())) {
            // An unchanged name closes the screen without calling setResult, so the caller gets no
            // RESULT_OK and keeps its own entity.
            finish();
        } else {
            hindSoftKeyboard();
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            if (deviceEntity.getDevPlatform() == 2){
                // Both tasks get only the serial number and the trimmed new name, not the entity.
                SetDevNameTask task = new SetDevNameTask(deviceEntity.getSN(), nameText.getEditableText().toString().trim(), this);
                task.execute("");
            }else {
                ModifyDevNameTask task = new ModifyDevNameTask(deviceEntity.getSN(), nameText.getEditableText().toString().trim(), this);
                task.execute("");
            }
        }
    }

    @Override
    public void onModifyDevNameResult(int result, String devName) {
        this.hindProgressDialog();
        if(result == 20000) {
            showToast(com.mm.logic.R.string.cloud_device_modify_dev_name_success, 20000);
            // The devName passed to the callback is what gets stored and returned, not the field's
            // text.
            deviceEntity.setDeviceName(devName);
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao dao = DeviceDao.getInstance(this, userName);
            dao.updateDevice(deviceEntity);
            Intent intent = new Intent();
            intent.putExtra("device", deviceEntity);
            // The caller checks for RESULT_OK and reads the entity back from the "device" extra.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast(com.mm.logic.R.string.cloud_device_modify_dev_name_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onModifyDevNameResult2(int result, String devName) {
        this.hindProgressDialog();
        if(result == 20000) {
            showToast(com.mm.logic.R.string.cloud_device_modify_dev_name_success, 20000);
            deviceEntity.setDeviceName(devName);
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao dao = DeviceDao.getInstance(this, userName);
            dao.updateDevice(deviceEntity);
            Intent intent = new Intent();
            intent.putExtra("device", deviceEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast(com.mm.logic.R.string.cloud_device_modify_dev_name_fail, Toast.LENGTH_SHORT);
        }
    }

}
