/*
 * Lets the user choose doorbells to associate with a device and pick a third-party chime type. The
 * adapter shows every candidate from the presenter and tracks the user's selection. Saving
 * collects the selected devices' serial numbers and passes them to presenter.addAboutRing. The
 * presenter closes the screen through viewFinish. Leaving with a pending selection, whether by the
 * title back button or the hardware back key, goes through exit(), which offers to save first.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAddRingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceAddRingPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceAddRingAdapter;
import com.mm.android.devicemodule.devicemanager_phone.views.popwindow.ThirdPartyChimePopWindow;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加门铃界面
 */
public class DeviceAddRingActivity<T extends DeviceAddRingConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAddRingConstract.View, View.OnClickListener {

    private DeviceAddRingAdapter mDeviceAddRingAdapter;
    private ListView mListView;
    /**
     * Recreated each time the chime option is tapped.
     */
    private ThirdPartyChimePopWindow mChimePopWindow;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_add_ring);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        findViewById(R.id.add_third_party_chime).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.device_function_add_ring_list);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceAddRingPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        mDeviceAddRingAdapter = new DeviceAddRingAdapter(this, R.layout
                .device_module_device_function_add_ring_item);
        // The candidates come straight from the presenter, so dispatchIntentData must run first.
        mDeviceAddRingAdapter.setData(mPresenter.getAllRingList());
        mListView.setAdapter(mDeviceAddRingAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through exit() so unsaved selections trigger the same prompt
        // as the title back button; the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.title_right_text) {
            // An empty selection makes save a no-op. Otherwise the wait dialog is shown and every
            // chosen device's serial number is sent.
            if (mDeviceAddRingAdapter.getChoosedList().size() != 0) {
                showProgressDialog(R.string.common_msg_wait, false);
                List<String> list = new ArrayList<>();
                for (DeviceEntity device : mDeviceAddRingAdapter.getChoosedList()) {
                    list.add(device.getSN());
                }
                mPresenter.addAboutRing(list);
            }
        } else if (id == R.id.add_third_party_chime) {
            initThirdChimePopWindow(mPresenter.getCurThirdPartyChimeType());
        }
    }

    /**
     * Finishes at once when nothing is selected. Otherwise it asks whether to save, and save sends
     * the selection as on the save button while cancel discards it and finishes.
     */
    protected void exit() {
        if (mDeviceAddRingAdapter.getChoosedList().size() == 0) {
            finish();
        } else {
            new CommonAlertDialog.Builder(DeviceAddRingActivity.this).setMessage(R.string
                    .device_function_ring_sound_config_tips).setPositiveButton(R.string
                    .device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                    // The selection is checked again when the dialog button is pressed, falling
                    // back to a plain finish if it is empty.
                    if (mDeviceAddRingAdapter.getChoosedList().size() == 0) {
                        finish();
                    } else {
                        showProgressDialog(R.string.common_msg_wait, false);
                        List<String> list = new ArrayList<>();
                        for (DeviceEntity device : mDeviceAddRingAdapter.getChoosedList()) {
                            list.add(device.getSN());
                        }
                        mPresenter.addAboutRing(list);
                    }
                }
            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void updateList() {

    }

    @Override
    public void viewFinish() {
        finish();
    }

    /**
     * Inflates a fresh chime popup at the bottom of the window, draws it, then preselects the
     * given current type. Saving in the popup forwards the chosen type to the presenter.
     */
    private void initThirdChimePopWindow(int type) {
        View view = LayoutInflater.from(DeviceAddRingActivity.this).inflate(R.layout.pop_third_party_chime_view, null);
        mChimePopWindow = new ThirdPartyChimePopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        mChimePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mChimePopWindow.drawContent(DeviceAddRingActivity.this);
        mChimePopWindow.setCurrentType(type);

        mChimePopWindow.setSaveListener(new ThirdPartyChimePopWindow.OnSaveListener() {
            @Override
            public void onSave(int type) {
                mPresenter.setThirdPartyChimeType(type);
            }
        });
    }

}
