/*
 * Shows the accounts a device is shared with. From here the user can open a screen to add another
 * share, or confirm cancelling an existing one. The presenter reads the launch intent, fetches the
 * list again on every resume and sends results back through updateList. Cancel taps come from the
 * adapter rows into onCancelBtnResult and reach the presenter only after the user confirms.
 * Leaving by the back key or the title button returns the current share count to the caller.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceShareListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceShareListPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceSharedListAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceShareListActivity<T extends DeviceShareListConstract.Presenter> extends BaseMvpActivity<T> implements DeviceShareListConstract.View, View.OnClickListener,
        DeviceSharedListAdapter.OnCancelBtnListener{

    private ListView mListView;
    private DeviceSharedListAdapter mAdapter;
    private TextView  mSharedUser;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_share_list);
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.device_function_share);
        ((ImageView) findViewById(R.id.title_left_image)).setBackgroundResource(R.drawable.title_btn_back);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setBackgroundResource(R.drawable.title_add_btn);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        mSharedUser = (TextView) findViewById(R.id.share_shared_user);
        mListView = (ListView)findViewById(R.id.share_list);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T. The presenter gets this activity as its view.
        mPresenter = (T) new DeviceShareListPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());

        // This activity is both the context and the cancel listener, so a cancel tap in any row
        // arrives in onCancelBtnResult.
        mAdapter = new DeviceSharedListAdapter(this, R.layout.device_module_device_function_share_list_item, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, so it is refreshed after returning from
        // DeviceAddShareActivity.
        mPresenter.fetchDataFromNet();
    }

    @Override
    protected void onDestroy() {
        // Presenter resources are released before the superclass teardown runs.
        mPresenter.recycleResource();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet;
        // The back key goes through exit so the share count is set as the result. Returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
            bRet = true;
        }
        else
        {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.title_left_image) {
            exit();
        } else if(id == R.id.title_right_image) {
            Intent intent = new Intent(this, DeviceAddShareActivity.class);
            // The value from getIp is sent under the key deviceSN, together with the presenter's
            // current shared accounts.
            intent.putExtra("deviceSN", mPresenter.getDevice().getIp());
            intent.putExtra("shareUsers", mPresenter.getSharedAccountEntities());
            startActivity(intent);
        }
    }

    @Override
    public void updateList(List<SharedAccountEntity> list) {
        mAdapter.setData(list);
        // The adapter is set again on each update, which rebinds the list to the new data.
        mListView.setAdapter(mAdapter);
        // The header shows the count against a fixed limit of 6. For example, three entries show
        // "(3/6)".
        mSharedUser.setText(getString(R.string.device_function_shared_user) + "(" + list.size() + "/6)");
    }

    @Override
    public void onCancelBtnResult(final SharedAccountEntity entity) {

        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        // The dialog cannot be cancelled by touching outside it, so the user must pick a button.
        // Only the confirm button calls cancelShare, and the negative listener does nothing.
        builder.setMessage(R.string.device_function_cancel_share_tips).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int id) {
                mPresenter.cancelShare(entity);
            }
        }).setNegativeButton(R.string.common_cancel,
                new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                    }
                }).show();


    }

    protected void exit()
    {
        Intent intent = new Intent();
        // Returns the number of rows the adapter holds, under the CurrentShareNum key, even though
        // the result code is RESULT_CANCELED.
        intent.putExtra("CurrentShareNum", mAdapter.getData().size());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

}
