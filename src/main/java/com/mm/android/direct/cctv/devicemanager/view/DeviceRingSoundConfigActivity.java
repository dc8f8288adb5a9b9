/*
 * Shows the ring sounds supplied by the presenter in a list and sends the checked choice back to
 * it. initData passes the launching intent to the presenter, builds the adapter, then requests the
 * list, which arrives through updateList. The title-bar save button and the exit prompt both call
 * setRingMusic with the index of each checked entry. The screen closes through viewFinish or
 * through the cancel button of the exit prompt.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.adapter.DeviceRingSoundConfigAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingSoundConfigConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceRingSoundConfigPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceRingSoundConfigActivity<T extends DeviceRingSoundConfigConstract.Presenter>
        extends BaseMvpActivity<T> implements DeviceRingSoundConfigConstract.View, View.OnClickListener {
    /**
     * 列表
     */
    private ListView mListView;
    /**
     * Created in initData but attached to mListView only in updateList, so the save handlers read
     * whatever list was last set on it.
     */
    private DeviceRingSoundConfigAdapter mDeviceRingConfigAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_ring_config);
    }

    @Override
    protected void initView() {
        ImageView goBack = (ImageView) findViewById(R.id.title_left_image);
        goBack.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        goBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.device_function_ring_sound_config);

        ImageView imgRightKeep = (ImageView) findViewById(R.id.title_right_image);
        imgRightKeep.setBackgroundResource(com.mm.logic.R.drawable.common_nav_keep_selector);
        imgRightKeep.setVisibility(View.VISIBLE);
        imgRightKeep.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.device_function_ring_config_list);
    }

    @Override
    protected void initPresenter() {
        // initData uses mPresenter and also casts it back to DeviceRingSoundConfigPresenter for
        // the adapter, so this must run before initData.
        mPresenter = (T) new DeviceRingSoundConfigPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());

        // The adapter has to exist before getRingMusicList is called, because the returned list is
        // pushed into it in updateList.
        mDeviceRingConfigAdapter = new DeviceRingSoundConfigAdapter(this, R.layout.device_function_ring_config_item,  (DeviceRingSoundConfigPresenter)mPresenter);
        mPresenter.getRingMusicList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                onExitRingConfig();
                break;
            case R.id.title_right_image:
                // Unlike the exit prompt, cancel here only closes the dialog and keeps the screen
                // open.
                new CommonAlertDialog.Builder(this)
                        .setMessage(com.mm.logic.R.string.device_function_ring_sound_config_tips)
                        .setPositiveButton(com.mm.logic.R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        List<RingsInfo> ringsInfos = mDeviceRingConfigAdapter.getData();
                        // Each checked entry makes its own setRingMusic call; if no entry is
                        // checked, nothing is sent.
                        for (RingsInfo ringsInfo : ringsInfos) {
                            if (ringsInfo.isChecked()) {
                                mPresenter.setRingMusic(ringsInfo.getIndex());
                            }
                        }
                    }
                }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateList(List<RingsInfo> ringsInfo) {
        mDeviceRingConfigAdapter.setData(ringsInfo);
        // Setting the adapter again after setData makes the list rebuild its rows from the new
        // data.
        mListView.setAdapter(mDeviceRingConfigAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the save prompt and consumes the key; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExitRingConfig();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back arrow and the hardware back key; cancel discards the choice and finishes
     * the screen.
     */
    public void onExitRingConfig() {
        new CommonAlertDialog.Builder(this)
                .setMessage(com.mm.logic.R.string.device_function_ring_sound_config_tips)
                .setPositiveButton(com.mm.logic.R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                List<RingsInfo> ringsInfos = mDeviceRingConfigAdapter.getData();
                for (RingsInfo ringsInfo : ringsInfos) {
                    if (ringsInfo.isChecked()) {
                        mPresenter.setRingMusic(ringsInfo.getIndex());
                    }
                }
            }
        }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
