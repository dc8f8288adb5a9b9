/*
 * Lists the bells linked to a device and lets the user unlink them or open related screens. The
 * presenter reads the launching intent and refreshes the linked list each time the screen resumes.
 * It delivers serial numbers through updateList, which turns them into ConnectBellInfo rows named
 * from the local DeviceDao. The sound-config and add-ring buttons open other screens, passing the
 * device SN and the current linked list. Tapping a row's cancel button opens a confirm dialog
 * whose positive choice sends that one SN to unAboutRing.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.cloud.bean.ConnectBellInfo;
import com.mm.android.direct.cctv.devicemanager.adapter.DeviceAboutRingAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutRingConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceAboutRingPresenter;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @file DeviceAboutRingActivity
 * @desc 设备加铃
 */
public class DeviceAboutRingActivity<T extends DeviceAboutRingConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAboutRingConstract.View, View.OnClickListener, DeviceAboutRingAdapter.OnCancelBtnListener {

    private DeviceAboutRingAdapter mDeviceAboutRingAdapter;
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_about_ring);
    }

    @Override
    protected void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(com.mm.logic.R.string.devcei_function_about_ring);
        View v = findViewById(R.id.device_function_ring_sound_config);
        v.setOnClickListener(this);
        v = findViewById(R.id.device_function_ring_add_ring);
        v.setOnClickListener(this);
        // 已绑定铃铛列表
        mListView = (ListView) findViewById(R.id.device_function_ring_list);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceAboutRingPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // This activity is also the adapter's cancel listener, so row cancel taps arrive in
        // onCancelBtnResult.
        mDeviceAboutRingAdapter = new DeviceAboutRingAdapter(this, R.layout.device_function_about_ring_list_item, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initData refreshes the list whenever the user returns, for
        // example after linking bells in DeviceAddRingActivity. It relies on the adapter from
        // initData already existing.
        mPresenter.queryAboutRingList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.device_function_ring_sound_config:
                Intent ringSoundConfigIntent = new Intent(this, DeviceRingSoundConfigActivity.class);
                // Both target screens get the same two extras: the device SN under "devSN" and the
                // presenter's current linked SN list under "aboutedRingList".
                ringSoundConfigIntent.putExtra("devSN", mPresenter.getDeviceEntity().getSN());
                ringSoundConfigIntent.putStringArrayListExtra("aboutedRingList", mPresenter.getAboutedRingList());
                startActivity(ringSoundConfigIntent);
                break;
            case R.id.device_function_ring_add_ring:
                Intent addRingIntent = new Intent(this, DeviceAddRingActivity.class);
                addRingIntent.putExtra("devSN", mPresenter.getDeviceEntity().getSN());
                addRingIntent.putStringArrayListExtra("aboutedRingList", mPresenter.getAboutedRingList());
                startActivity(addRingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 更新已关联铃铛列表
     * </p>
     * @param list 已关联铃铛序列号列表
     */
    @Override
    public void updateList(List<String> list) {
        // A fresh list is built on each call, so an empty input clears the displayed rows rather
        // than keeping old ones.
        List<ConnectBellInfo> ringList = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ConnectBellInfo info = new ConnectBellInfo();
                // Empty or null serial numbers are skipped, so the row count can be less than
                // list.size(); for example, ["A", "", "B"] gives two rows.
                if (!TextUtils.isEmpty(list.get(i))) {
                    // The DAO is looked up per item with the account username from the custom
                    // provider (argument 3). Each name comes from the local device record that has
                    // the same SN.
                    DeviceDao deviceDao = DeviceDao.getInstance(this,
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                    info.setBellSN(list.get(i));
                    info.setBellName(deviceDao.getDeviceBySN(list.get(i)).getDeviceName());
                    ringList.add(info);
                }
            }
        }
        mDeviceAboutRingAdapter.setData(ringList);
        mListView.setAdapter(mDeviceAboutRingAdapter);
    }

    @Override
    public void onCancelBtnResult(final ConnectBellInfo entity) {
        new CommonAlertDialog.Builder(DeviceAboutRingActivity.this)
                .setMessage(com.mm.logic.R.string.device_function_about_ring_cancel_tips)
                .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // unAboutRing takes a list, so the single SN is wrapped in a one-element
                        // list.
                        List<String> bellSnList = new ArrayList<>();
                        String clearBellSN = entity.getBellSN();
                        bellSnList.add(clearBellSN);
                        mPresenter.unAboutRing(bellSnList);
                    }
                }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                // Cancel only closes the dialog; the link and the list stay unchanged.
                dialog.dismiss();
            }
        }).show();
    }

}
