/*
 * Lists the accounts a device is shared with, with a count of the form (n/6) above the list, and
 * lets the user add a share or cancel one. The presenter takes the launching intent in initData
 * and reloads the shares from the network on every resume. It hands each result back through
 * updateList, which fills the adapter and the counter. A cancel tap from the adapter opens a
 * confirmation dialog before the presenter is asked to cancel. Leaving by the back key or the
 * title back icon returns the current list size.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.adapter.DeviceSharedListAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceShareListConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceShareListPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceShareListActivity<T extends DeviceShareListConstract.Presenter> extends BaseMvpActivity<T> implements DeviceShareListConstract.View, View.OnClickListener, DeviceSharedListAdapter.OnCancelBtnListener {
    private TextView  mSharedUser;
    private ListView mListView;
    private DeviceSharedListAdapter mAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function_share_list);
    }

    @Override
    protected void initView() {
        TextView center = (TextView) findViewById(R.id.title_center);
        center.setText(com.mm.logic.R.string.device_function_share);
        ImageView imgleft = (ImageView) findViewById(R.id.title_left_image);
        imgleft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        imgleft.setOnClickListener(this);
        ImageView imgRight = (ImageView) findViewById(R.id.title_right_image);
        imgRight.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(this);

        mSharedUser = (TextView) findViewById(R.id.share_shared_user);
        mListView = (ListView) findViewById(R.id.share_list);

    }

    @Override
    protected void initPresenter() {
        // The presenter is built with this activity as its view, and the unchecked cast assumes T
        // matches DeviceShareListPresenter.
        mPresenter = (T) new DeviceShareListPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // This activity is passed as the adapter's cancel listener, which is how onCancelBtnResult
        // gets called, and exit later reads the list size from this adapter.
        mAdapter = new DeviceSharedListAdapter(this, R.layout.device_function_share_list_item, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume means the list is reloaded when the user comes back from
        // DeviceAddShareActivity, which is started without a result.
        mPresenter.fetchDataFromNet();
    }

    @Override
    protected void onDestroy() {
        // The presenter's resources are released before the base class tears the activity down.
        mPresenter.recycleResource();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Returning true consumes the back key, so the default finish does not run and exit can
        // attach the share count to the result first.
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 返回键处理
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_image:
            exit();
            break;
        case R.id.title_right_image: {
            Intent intent = new Intent(this, DeviceAddShareActivity.class);
            // The device's getIp value goes out under the key "deviceSN", together with the
            // presenter's current shared accounts.
            intent.putExtra("deviceSN", mPresenter.getDevice().getIp());
            intent.putExtra("shareUsers", mPresenter.getSharedAccountEntities());
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void updateList(List<SharedAccountEntity> sharedAccounts) {
        // The adapter is set on the list again on each update, and the counter uses the new size:
        // with 2 accounts the label reads "(2/6)".
        mAdapter.setData(sharedAccounts);
        mListView.setAdapter(mAdapter);
        mSharedUser.setText(getString(com.mm.logic.R.string.device_function_shared_user) + "(" + sharedAccounts.size() + "/6)");
    }



    @Override
    public void onCancelBtnResult(final SharedAccountEntity entity) {
        new CommonAlertDialog.Builder(this)
                .setMessage(com.mm.logic.R.string.device_function_cancel_share_tips)
                .setCancelable(false)
                .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        // Only the confirm button reaches the presenter; the cancel listener below
                        // has an empty body.
                        mPresenter.cancelShare(entity);
                    }
                }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int which) {

                    }
                }).show();
    }

    /**
     * The result is RESULT_CANCELED but still carries "CurrentShareNum", taken from the adapter's
     * data, so the caller can read the updated share count.
     */
    protected void exit() {
        Intent intent = new Intent();
        intent.putExtra("CurrentShareNum",mAdapter.getData().size());
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
