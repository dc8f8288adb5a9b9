/*
 * Lets the user choose bells to link to a device and submits their serial numbers. The candidate
 * list comes from the presenter after it has read the launching intent. The adapter tracks which
 * entries are chosen. The title-bar confirm sends the chosen SNs to addAboutRing behind a progress
 * dialog. Both the back key and the back image go through exit(). exit() closes at once when
 * nothing is chosen, and otherwise asks whether to save first. viewFinish is the View callback
 * that closes the screen.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.adapter.DeviceAddRingAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAddRingConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceAddRingPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @file DeviceAddRingActivity
 * @desc 设备加铃
 */
public class DeviceAddRingActivity<T extends DeviceAddRingConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAddRingConstract.View, View.OnClickListener {

    private DeviceAddRingAdapter mDeviceAddRingAdapter;
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_add_ring);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.device_function_add_ring_list);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T; the presenter receives this activity as its View.
        mPresenter = (T) new DeviceAddRingPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        mDeviceAddRingAdapter = new DeviceAddRingAdapter(this, R.layout.device_function_add_ring_item);
        // getAllRingList is called after dispatchIntentData so the presenter already holds the
        // intent's data when it builds the candidates.
        mDeviceAddRingAdapter.setData(mPresenter.getAllRingList());
        mListView.setAdapter(mDeviceAddRingAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default close does not run and exit()
        // decides whether to prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.title_left_image:
                exit();
                break;
            case R.id.title_right_text:
                // With nothing chosen the confirm tap does nothing.
                if (mDeviceAddRingAdapter.getChoosedList().size() != 0) {
                    showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                    List<String>  list = new ArrayList<>();
                    // Only the serial number of each chosen DeviceEntity is sent to the presenter.
                    for (DeviceEntity entity : mDeviceAddRingAdapter.getChoosedList()) {
                        list.add(entity.getSN());
                    }
                    mPresenter.addAboutRing(list);
                }
                break;
        }
    }

    protected void exit() {
        // An empty selection means there is nothing to lose, so the screen closes without asking.
        if (mDeviceAddRingAdapter.getChoosedList().size() == 0) {
            finish();
        } else {
            new CommonAlertDialog.Builder(DeviceAddRingActivity.this)
                    .setMessage(com.mm.logic.R.string.device_function_ring_sound_config_tips)
                    .setPositiveButton(com.mm.logic.R.string.device_force_change_pwd_save,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();
                                    // The selection is checked again at click time; if it is empty
                                    // by then, the screen just closes.
                                    if (mDeviceAddRingAdapter.getChoosedList().size() == 0) {
                                        finish();
                                        return;
                                    }
                                    // This repeats the confirm-button submit, so saving from the
                                    // dialog behaves like tapping confirm.
                                    showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                                    List<String>  list = new ArrayList<>();
                                    for (DeviceEntity entity : mDeviceAddRingAdapter.getChoosedList()) {
                                        list.add(entity.getSN());
                                    }
                                    mPresenter.addAboutRing(list);
                                }
                            })
                    .setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            // Declining to save discards the selection and closes the screen
                            // without linking anything.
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
}
