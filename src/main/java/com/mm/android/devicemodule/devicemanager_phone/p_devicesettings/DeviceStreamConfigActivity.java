/*
 * Lets the user choose which stream the device uses for live preview and which it uses for
 * playback. The presenter takes the launch intent, then works out the current stream types. The
 * labels are set through updatePreviewStreamType and updatePlaybackStreamType. Tapping either row
 * opens a wheel picker, filled with the presenter's options and preset to its current index.
 * Confirming hands the chosen index back to the presenter. The preview and playback paths are
 * identical except for the title and the index getter and setter they use.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceStreamConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceStreamConfigPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.UIUtils;

public class DeviceStreamConfigActivity<T extends DeviceStreamConfigConstract.Presenter> extends BaseMvpFragmentActivity<T> implements DeviceStreamConfigConstract.View, View.OnClickListener{

    private TextView mPreviewStreamText;
    private TextView mPlaybackStreamText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_stream_config);
    }

    @Override
    protected void initView() {
        ((ImageView) findViewById(R.id.title_left_image)).setBackgroundResource(R.drawable.title_btn_back);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_module_stream_config);

        findViewById(R.id.device_function_preview_stream_config).setOnClickListener(this);
        findViewById(R.id.device_function_playback_stream_config).setOnClickListener(this);

        mPreviewStreamText = (TextView)findViewById(R.id.device_function_preview_stream_config_value);
        mPlaybackStreamText = (TextView)findViewById(R.id.device_function_playback_stream_config_value);
    }

    @Override
    protected void initPresenter() {
        // This activity is passed as both constructor arguments.
        mPresenter = (T) new DeviceStreamConfigPresenter(this, this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // Runs only after the intent has been handed to the presenter.
        mPresenter.handleDeviceStreamType();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.device_function_preview_stream_config) {
            // The picker's second argument is an empty string. The options come from
            // getSelectData, and the wheel starts at the current preview index.
            final SingleWheelPickerDialog mSingleWheelPickerDialog = SingleWheelPickerDialog.newInstance(DeviceStreamConfigActivity.this.getResources().getString(R.string.device_module_stream_preview)
                    , "" , mPresenter.getSelectData(), mPresenter.getCurrentPreviewStreamIndex());
            mSingleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the isFastDoubleClick check. A click that
                    // check filters out still closes the picker but leaves the index unchanged.
                    if (mSingleWheelPickerDialog != null) {
                        mSingleWheelPickerDialog.dismiss();
                    }
                    if (!UIUtils.isFastDoubleClick()) {
                        if (mSingleWheelPickerDialog != null) {
                            int select = mSingleWheelPickerDialog.getCurrentSelectedIndex();
                            // Only the selected index is passed. The presenter maps it to a
                            // stream.
                            mPresenter.setCurrentPreviewStreamIndex(select);
                        }
                    }
                }
            });
            mSingleWheelPickerDialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_playback_stream_config) {
            // Same flow as preview, but it opens at the current playback index.
            final SingleWheelPickerDialog mSingleWheelPickerDialog = SingleWheelPickerDialog.newInstance(DeviceStreamConfigActivity.this.getResources().getString(R.string.device_module_stream_playback)
                    , "" , mPresenter.getSelectData(), mPresenter.getCurrentPlaybackStreamIndex());

            mSingleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSingleWheelPickerDialog != null) {
                        mSingleWheelPickerDialog.dismiss();
                    }
                    if (!UIUtils.isFastDoubleClick()) {
                        if (mSingleWheelPickerDialog != null) {
                            int select = mSingleWheelPickerDialog.getCurrentSelectedIndex();
                            // Writes the chosen index to the playback setting instead of the
                            // preview one.
                            mPresenter.setCurrentPlaybackStreamIndex(select);
                        }
                    }
                }
            });

            mSingleWheelPickerDialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id == R.id.title_left_image) {
            finish();
        }
    }


    @Override
    public void updatePreviewStreamType(String type) {
        // Only the exact string "main" shows the main-stream label. Any other value, including
        // null, shows the extra-stream label.
        if("main".equals(type)) {
            mPreviewStreamText.setText(R.string.dev_stream_main);
        } else {
            mPreviewStreamText.setText(R.string.dev_stream_extra);
        }
    }

    @Override
    public void updatePlaybackStreamType(String type) {
        // The playback label uses the same mapping: "main" shows main, and anything else shows
        // extra.
        if("main".equals(type)) {
            mPlaybackStreamText.setText(R.string.dev_stream_main);
        } else {
            mPlaybackStreamText.setText(R.string.dev_stream_extra);
        }
    }
}
