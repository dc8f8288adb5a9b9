/*
 * Shows a device's version when no newer firmware is available. initData puts the "currentVersion"
 * intent extra in the version field and a fixed already-latest message in the description. The
 * back image in the title bar closes the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class CloudUpgradeLatestActivity extends BaseMvpActivity implements View.OnClickListener{
    private TextView mCurrentVersion;
    private TextView mDescription;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_cloud_device_update_latest);
    }

    @Override
    protected void initView() {
        // The left title image is the only view given this listener, so onClick's id check matches
        // only it.
        ImageView mLeftBtn = (ImageView) findViewById(R.id.title_left_image);
        mLeftBtn.setBackgroundResource(R.drawable.title_btn_back);
        mLeftBtn.setOnClickListener(this);

        TextView mTitleTxt = (TextView) findViewById(R.id.title_center);
        mTitleTxt.setText(R.string.device_settings_cloud_upgrade_title);

        ImageView mRightBtn = (ImageView) findViewById(R.id.title_right_image);
        mRightBtn.setVisibility(View.INVISIBLE);

        mCurrentVersion = (TextView) findViewById(R.id.current_version);
        mDescription = (TextView) findViewById(R.id.upgrage_description);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // If the extra is missing this is null, and the version field shows nothing.
        String currentVersion = getIntent().getStringExtra("currentVersion");
        mCurrentVersion.setText(currentVersion);
        mDescription.setText(R.string.device_upgrade_alreay_latest_version);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        }
    }
}
