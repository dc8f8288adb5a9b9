/*
 * Shows the error page reached after the soft-AP network check fails. It lets the user rerun the
 * connection test through the presenter and moves on when goDetail is called. initView wires the
 * title bar buttons and the retry button to onClick, and picks an extra hint from the device type
 * stored in AddDeviceModel. In goDetail, add way 104 asks the presenter to update the device
 * password and finishes the activity with result 301. Any other add way opens the device detail
 * page.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SoftAPStep7ErrorConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep7ErrorPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.UIUtils;

/**
 * The class is generic over the presenter contract so that initPresenter can cast its concrete
 * presenter to T, while newInstance builds it with a raw type.
 */
public class SoftAPStep7ConfirmNetErrorFragment<T extends SoftAPStep7ErrorConstract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep7ErrorConstract.View, View.OnClickListener {
    private TextView mTips3;

    public static Fragment newInstance() {
        Fragment fragment = new SoftAPStep7ConfirmNetErrorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step7_confirm_net_error_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        TextView title_center = (TextView) titleView.findViewById(R.id.title_center);
        title_center.setText(R.string.device_add_title);
        ImageView backImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        ImageView right_image = (ImageView) view.findViewById(R.id.title_right_image);
        right_image.setVisibility(View.VISIBLE);
        right_image.setOnClickListener(this);
        right_image.setBackgroundResource(R.drawable.common_nav_more_selector);
        View tryView = view.findViewById(R.id.deivce_soft_ap_step7_error_try_again);
        tryView.setOnClickListener(this);
        mTips3 = (TextView) view.findViewById(R.id.tips3);
        // The device type comes from the shared add-device info. Every check uses contains, so a
        // type matching several groups gets the first branch's tip, and a type matching none
        // leaves tips3 untouched by this code.
        String devicetype = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if (devicetype.contains(AddDeviceModel.DB) || devicetype.contains(AddDeviceModel.DOORBELL)) {
            mTips3.setText(R.string.device_add_softap_step7_error_DB11_tip3);
            mTips3.setVisibility(View.VISIBLE);
        } else if (devicetype.contains(AddDeviceModel.L26) || devicetype.contains(AddDeviceModel.CODE_IPC_L26)) {
            mTips3.setText(R.string.device_add_softap_step7_error_C26_tip3);
            mTips3.setVisibility(View.VISIBLE);
        } else if (devicetype.contains(AddDeviceModel.C26) || devicetype.contains(AddDeviceModel.CODE_IPC_C26E) || devicetype.contains(AddDeviceModel.CODE_ADC2W)) {
            mTips3.setText(R.string.device_add_softap_step7_error_C26_tip3);
            mTips3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        // Built with this view and the hosting activity, and used for both testConnect in onClick
        // and updateDevPwd in goDetail.
        mPresenter = (T) new SoftAPStep7ErrorPresenter<>(this,getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a retry or navigation is not started
        // twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        } else if (id == R.id.deivce_soft_ap_step7_error_try_again) {
            // Reruns the connection test; what the page does next depends on the presenter's calls
            // back into this view, such as goDetail.
            mPresenter.testConnect();
        }
    }

    @Override
    public void goDetail() {
        // add way 104 hands the result back to the calling activity instead of opening the device detail
        if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
            // The password update is requested before the result is set and the activity finishes.
            mPresenter.updateDevPwd();
            getActivity().setResult(301);
            getActivity().finish();
        } else {
            // Other add ways stay inside the flow and go on to the device detail page.
            AddDeviceHelper.goDeviceDetailFragment(this);
        }
    }
}
