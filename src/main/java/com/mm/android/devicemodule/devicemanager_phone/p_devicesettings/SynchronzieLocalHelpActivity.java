/*
 * Shows a fixed help layout about local synchronization with no presenter or data; its only action
 * is the close icon in the title bar, which finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

/**
 * Help page for local synchronization.
 */
public class SynchronzieLocalHelpActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_synchronize_local_help);
    }

    @Override
    protected void initView() {
        ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
        title_left_image.setBackgroundResource(R.drawable.common_title_close);
        title_left_image.setOnClickListener(this);
    }


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the title close icon has this activity as its listener, so any other id falls
        // through and does nothing.
        if (vId == R.id.title_left_image) {
            finish();
            return;
        }
    }
}
