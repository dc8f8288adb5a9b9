/*
 * Runs the second wired step, which asks the user to keep the phone on the same network before a
 * search. Tapping next calls startSearch on a WiredStep2Presenter. The presenter then reports the
 * result through one of the view callbacks: goWiredStep2Error, goInit, goDetail or goDeviceType.
 * Each callback navigates with AddDeviceHelper, except goDetail in the 104 add way, which updates
 * the password and closes the activity with a result. onDestroyView releases the presenter's
 * resources before the base class tears down the view.
 */
package com.mm.android.deviceaddphone.p_wired;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.WiredStep2Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.WiredStep2Presenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class WiredStep2SameNetTipFragment<T extends WiredStep2Constract.Presenter> extends BaseMvpFragment<T> implements
        WiredStep2Constract.View, View.OnClickListener {


    public static Fragment newInstance() {
        WiredStep2SameNetTipFragment fragment = new WiredStep2SameNetTipFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wired_step2_same_net_tip, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.title_center);
        title.setText(R.string.device_add_title);

        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setOnClickListener(this);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);

        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        titleRight.setBackgroundResource(R.drawable.common_nav_more_selector);

        view.findViewById(R.id.wired_step2_next).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast, valid only while T accepts WiredStep2Presenter.
        mPresenter = (T) new WiredStep2Presenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        // Runs before super so the presenter releases what it holds while the view still exists;
        // it depends on initPresenter having set mPresenter.
        mPresenter.clearSrc();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.wired_step2_next) {
            // Nothing is returned here; the outcome arrives later through the callbacks below.
            mPresenter.startSearch();
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION2);
        }
    }

    @Override
    public void goWiredStep2Error() {
        AddDeviceHelper.goWiredStep2ErrorFragment(this);
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX netInfo) {
        // Passes the device's network info on unchanged so the init step can use the device that
        // was found.
        AddDeviceHelper.goInitStep1Fragment(this, netInfo);
    }

    @Override
    public void goDetail() {
        // Same add-way test as step 1: with 104, the password is updated and the activity returns
        // result code 301 before finishing; with any other value, the flow opens the detail
        // fragment.
        if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
            mPresenter.updateDevPwd();
            getActivity().setResult(301);
            getActivity().finish();
        } else {
            AddDeviceHelper.goDeviceDetailFragment(this);
        }
    }

    @Override
    public void goDeviceType() {
        AddDeviceHelper.goDeviceTypeSelectFragment(this);
    }


}
