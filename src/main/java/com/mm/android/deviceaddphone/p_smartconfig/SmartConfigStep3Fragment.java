/*
 * Handles the last SmartConfig step: in initData the presenter's handleEverInit starts the work,
 * and the fragment offers goInit and goDetail as next steps. The title back button asks for
 * confirmation in a dialog whose message and action depend on whether the add way equals 104. The
 * dialog is kept in mDialog so hideDialog can dismiss it. goInit and goDetail act only while the
 * fragment is visible.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.SmartConfigStep3Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep3Presenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

/**
 *
 * Description:SmartConfig 配网 step3
 *
 */
public class SmartConfigStep3Fragment<T extends SmartConfigStep3Constract.Presenter> extends BaseMvpFragment<T> implements SmartConfigStep3Constract.View, View.OnClickListener{

    /**
     * The exit dialog from either branch is stored here, so hideDialog can dismiss it.
     */
    private CommonAlertDialog mDialog;

    public static Fragment newInstance() {

        Fragment fragment = new SmartConfigStep3Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step3_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView mLeftImageView = (ImageView) view.findViewById(R.id.title_left_image);
        mLeftImageView.setBackgroundResource(R.drawable.title_btn_back);
        mLeftImageView.setOnClickListener(this);
        TextView mTitleCenterTextView = (TextView) view.findViewById(R.id.title_center);
        mTitleCenterTextView.setText(R.string.device_add_title);
        ImageView mRightImageView = (ImageView) view.findViewById(R.id.title_right_image);
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setOnClickListener(this);
        mRightImageView.setBackgroundResource(R.drawable.common_nav_more_selector);
    }

    @Override
    protected void initPresenter() {
        // Unlike steps 1 and 2, this presenter is built with the view only and no activity.
        mPresenter = (T) new SmartConfigStep3Presenter(this);
    }

    @Override
    protected void initData() {
        ((T)mPresenter).handleEverInit();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_image) {
            // When the add way is 104, confirming leaves the whole activity; otherwise it pops
            // back to the add-scan screen inside it.
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        getActivity().finish();
                    }
                });
                // Cancel keeps the user on this step.
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                // Each back click builds a new dialog and overwrites mDialog, so hideDialog
                // reaches only the latest one.
                mDialog = builder.show();

            } else {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_tips);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        AddDeviceHelper.popAddScanFragment(getFragmentManager());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                mDialog = builder.show();
            }

        } else if (i == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);
        }
    }

    /**
     * Lets the presenter ask whether the fragment is visible through the View contract.
     */
    @Override
    public boolean getIsVisible() {
        return isVisible();
    }

    @Override
    public void hideDialog() {
        // mDialog is null until the back button is first pressed, and the isShowing check skips
        // dialogs that are already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX devicNetInfo) {
        // When the fragment is hidden or detached the navigation is skipped, not deferred.
        if (isVisible()) {
            AddDeviceHelper.goInitStep1Fragment(this, devicNetInfo);
        }
    }

    @Override
    public void goDetail() {
        if (isVisible()) {
            // When the add way is 104 there is no detail page: the device password is updated,
            // result 301 is set, and the activity is finished. setResult comes before finish so
            // the result reaches the caller.
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                ((T)mPresenter).updateDevPwd();
                getActivity().setResult(301);
                getActivity().finish();

            } else {
                // In every other add way the flow continues to the device detail screen inside the
                // same activity.
                AddDeviceHelper.goDeviceDetailFragment(this);
            }
        }

    }
}
