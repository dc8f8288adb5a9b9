/*
 * Shows a read-only list of strings for the doorbell screen. initData passes the launching intent
 * to DeviceAboutDoorBellPresenter, builds the adapter, then asks the presenter to query the list.
 * updateList is the View callback that puts a list into the adapter and attaches it to the
 * ListView. The back image in the title bar is the only click this screen handles, and it closes
 * the screen.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.adapter.DeviceAboutDoorBellAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutDoorBellConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceAboutDoorBellPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;

/**
 * @file DeviceAboutDoorBellActivity
 * @desc 关联门铃列表
 */
public class DeviceAboutDoorBellActivity<T extends DeviceAboutDoorBellConstract.Presenter> extends BaseMvpActivity<T>
        implements DeviceAboutDoorBellConstract.View, View.OnClickListener {

    private DeviceAboutDoorBellAdapter mDeviceAboutBellAdapter;
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_about_doorbell);
    }

    @Override
    protected void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.title_left_image);
        ivLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        ivLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(com.mm.logic.R.string.device_function_about_vto);

        // 已绑定铃铛列表
        mListView = (ListView) findViewById(R.id.relative_bell_lv);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T; the presenter gets this activity as its View.
        mPresenter = (T) new DeviceAboutDoorBellPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The adapter is built before the query on the next line because updateList writes into
        // it; a result delivered before this line would hit a null adapter.
        mDeviceAboutBellAdapter = new DeviceAboutDoorBellAdapter(this, R.layout.device_function_about_doorbell_item);
        mPresenter.queryAboutRingList();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.title_left_image:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * <p>
     * 更新已绑定铃铛列表
     * </p>
     * 
     * @param list
     */
    @Override
    public void updateList(ArrayList<String> list) {
        // The adapter is attached again on each update instead of notifying an existing one, so
        // the first call also does the initial binding.
        mDeviceAboutBellAdapter.setData(list);
        mListView.setAdapter(mDeviceAboutBellAdapter);
    }
}
