/*
 * Manages the doorbells linked to a device: lists them, opens the sound configuration and
 * add-doorbell screens, and unlinks a doorbell after the user confirms. The presenter is built in
 * initPresenter and fed the Intent in initData. The list is re-queried on every onResume, so
 * changes made on the screens opened from here show up on return. The presenter returns serial
 * numbers through updateList, which resolves each one to a display name from the local device
 * database. The adapter's cancel button calls onCancelBtnResult.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutRingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceAboutRingPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceAboutRingAdapter;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联门铃界面
 */
public class DeviceAboutRingActivity<T extends DeviceAboutRingConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAboutRingConstract.View, View.OnClickListener, DeviceAboutRingAdapter.OnCancelBtnListener {

    private DeviceAboutRingAdapter mDeviceAboutRingAdapter;
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_about_ring);
    }

    @Override
    protected void initView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(R.string.devcei_function_about_ring);

        View soundConfig = findViewById(R.id.device_function_ring_sound_config);
        soundConfig.setOnClickListener(this);
        View addRing = findViewById(R.id.device_function_ring_add_ring);
        addRing.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.device_function_ring_list);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceAboutRingPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // Passes this Activity both as context and as the listener for each row's cancel button.
        mDeviceAboutRingAdapter = new DeviceAboutRingAdapter(this,
                R.layout.device_module_device_function_about_ring_list_item, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume, not initData, so the list is refreshed after returning from the sound
        // config or add screens.
        mPresenter.queryAboutRingList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_ring_sound_config) {
            Intent intent = new Intent(DeviceAboutRingActivity.this, DeviceRingSoundConfigActivity.class);
            // Both child screens receive the device serial number and the currently associated
            // list. They need them to show or avoid already-linked doorbells.
            intent.putExtra("devSN", mPresenter.getDeviceEntity().getSN());
            intent.putStringArrayListExtra("aboutedRingList", mPresenter.getAboutedRingList());
            startActivity(intent);

        } else if (id == R.id.device_function_ring_add_ring) {
            Intent addIntent = new Intent(DeviceAboutRingActivity.this, DeviceAddRingActivity.class);
            addIntent.putExtra("devSN", mPresenter.getDeviceEntity().getSN());
            addIntent.putStringArrayListExtra("aboutedRingList", mPresenter.getAboutedRingList());
            startActivity(addIntent);
        }
    }

    /**
     * Turns serial numbers into ConnectBellInfo rows; empty strings are skipped. An empty input
     * list yields an empty adapter, which clears the list.
     */
    @Override
    public void updateList(List<String> snlist) {
        List<ConnectBellInfo> entity = new ArrayList<>();
        if (snlist.size() > 0) {
            for (int i = 0; i < snlist.size(); i++) {
                ConnectBellInfo info = new ConnectBellInfo();
                if (!TextUtils.isEmpty(snlist.get(i))) {
                    // The database is opened for the current account's username, so names come
                    // from that account's stored devices.
                    DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider()
                            .getUsername(3));
                    info.setBellSN(snlist.get(i));
                    // The display name comes from the local device record matching this serial
                    // number.
                    info.setBellName(deviceDao.getDeviceBySN(snlist.get(i)).getDeviceName());
                    entity.add(info);
                }
            }
        }
        mDeviceAboutRingAdapter.setData(entity);
        mListView.setAdapter(mDeviceAboutRingAdapter);
    }

    /**
     * Asks for confirmation before unlinking. On confirm, the presenter receives a one-element
     * list holding that doorbell's serial number.
     */
    @Override
    public void onCancelBtnResult(ConnectBellInfo entity) {
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_about_ring_cancel_tips)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        List<String> bellSnList = new ArrayList<>();
                        String clearBellSN = entity.getBellSN();
                        bellSnList.add(clearBellSN);
                        mPresenter.unAboutRing(bellSnList);
                    }
                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

}
