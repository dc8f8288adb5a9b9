/*
 * Shows a device's SD card used and free capacity, lets the user query those figures again from
 * the device, and formats the card after a confirmation dialog. onCreate reads the device ID and
 * the starting capacities from the launching intent, looks up the Device, then binds the views and
 * renders both figures. Refresh and format each show a progress dialog and start a background
 * task, which calls back into onQuerySDCardResult or onFormatSDResult. Those callbacks hide the
 * dialog and then either show a toast or store the new figures and redraw them. Capacities are
 * kept as ints, divided by 1024 and labelled "GB".
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.remotedevice.FormatSDCardTask;
import com.mm.buss.cctv.remotedevice.QuerySDCardStateTask;

import java.util.Locale;

public class SDCardStateActivity extends BaseMvpActivity implements View.OnClickListener, QuerySDCardStateTask.OnQuerySDCardListener, FormatSDCardTask.OnFormatSDCardListener {

    private Device mDevice;
    private int mDeviceID;

    private int mUsedSpace;
    private int mUnuseSpace;

    private ImageView mTitleLeftBtn;
    private TextView mTitleCenterBtn;
    private View mRefresh, mSDCardFormat;
    private TextView mUsedCapacity, mUnUseCapacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initChildData must run before initChildView, because initChildView ends in
        // setUseAndUnuseState, which reads mUsedSpace and mUnuseSpace.
        setContentView(R.layout.device_module_device_sdcard_state);
        initChildData();
        initChildView();
    }

    /**
     * The base-class setup hooks are left empty; all setup is done directly in onCreate.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initChildView() {
        initTitle();

        mRefresh = findViewById(R.id.device_sdcard_save_state);
        mUsedCapacity = (TextView) findViewById(R.id.device_sdcard_used_text);
        mUnUseCapacity = (TextView) findViewById(R.id.device_sdcard_unuse_text);
        mSDCardFormat = findViewById(R.id.device_sdcard_format);

        mRefresh.setOnClickListener(this);
        mSDCardFormat.setOnClickListener(this);

        setUseAndUnuseState();
    }

    private void initTitle() {
        mTitleLeftBtn = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
        mTitleLeftBtn.setOnClickListener(this);

        mTitleCenterBtn = (TextView) findViewById(R.id.title_center);
        mTitleCenterBtn.setVisibility(View.VISIBLE);
        mTitleCenterBtn.setText(R.string.dev_sdcard_state);
    }

    private void setUseAndUnuseState() {

        // Locale.US keeps a dot as the decimal separator on every device locale; for example, 1536
        // becomes 1536 / 1024 = 1.50, giving "1.50 GB".
        String mUsedSpaceText = String.format(Locale.US, "%.2f", mUsedSpace / 1024.f ) + " GB";
        String mUnuseSpaceText = String.format(Locale.US, "%.2f", mUnuseSpace / 1024.f ) + " GB";

        mUsedCapacity.setText(mUsedSpaceText);
        mUnUseCapacity.setText(mUnuseSpaceText);
    }

    private void initChildData() {
        // A missing "DeviceId" extra gives -1, and that value is still passed to the lookup.
        mDeviceID = getIntent().getIntExtra("DeviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceID);
        // Missing capacity extras default to 0, which displays as "0.00 GB" until a refresh
        // succeeds.
        mUsedSpace = getIntent().getIntExtra("UsedSpace", 0);
        mUnuseSpace = getIntent().getIntExtra("UnuseSpace", 0);

    }

    private void refrehSDCard() {
        // The dialog stays up until onQuerySDCardResult hides it.
        showProgressDialog(R.string.common_msg_wait, false);

        QuerySDCardStateTask querySDCardStateTask = new QuerySDCardStateTask(mDevice, this);
        querySDCardStateTask.execute();
    }

    private void formatSDCard() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(R.string.dev_sdcard_format_confirm).setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {

                        // A format task starts only when a Device was resolved; otherwise
                        // confirming just closes the dialog without doing anything.
                        if (null != mDevice) {
                            showProgressDialog(R.string.common_msg_wait, false);

                            FormatSDCardTask formatSDCardTask = new FormatSDCardTask(mDevice, SDCardStateActivity.this);
                            formatSDCardTask.execute();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_sdcard_save_state) {
            refrehSDCard();
        } else if (id == R.id.device_sdcard_format) {
            formatSDCard();
        } else if (id == R.id.title_left_image) {
            finish();
        }
    }


    /**
     * 格式化SD卡回调
     */
    @Override
    public void onFormatSDResult(int errorCode) {

        hideProgressDialog();
        // A nonzero code is turned into readable text by the main provider; zero counts as success
        // and shows its toast with the literal duration 20000.
        if (0 != errorCode) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, errorCode, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        } else {
            showToastInfo(R.string.dev_sdcard_format_success, 20000);
        }
    }




    /**
     * 请求SD卡状态回调
     */
    @Override
    public void onQuerySDCardResult(int errorCode, int hardSize, int remain) {
        hideProgressDialog();
        // -1 means the query failed and 0 means there is no card; any other code counts as
        // success, and hardSize and remain replace the shown values.
        if (-1 == errorCode) {
            showToastInfo(R.string.dev_sdcard_get_faile, Toast.LENGTH_SHORT);
        } else if (0 == errorCode) {
            showToastInfo(R.string.dev_sdcard_nocard, Toast.LENGTH_SHORT);
        } else {
            mUsedSpace = hardSize;
            mUnuseSpace = remain;
            setUseAndUnuseState();
        }
    }

}
