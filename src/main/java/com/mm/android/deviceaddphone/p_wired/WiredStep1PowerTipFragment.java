/*
 * Runs the first screen of the wired add-device flow. It inflates the power-tip layout and routes
 * the back button, the more button and the next button to one click handler. initPresenter creates
 * a WiredStep1Presenter bound to this view. On next, the presenter's checkWIFI result decides
 * whether the flow moves to the second wired step. On back, the add way stored in the shared
 * AddDeviceModel decides whether the whole activity closes or the fragment stack returns to an
 * edit fragment.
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

import com.mm.android.deviceaddbase.constract.WiredStep1Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.WiredStep1Presenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class WiredStep1PowerTipFragment<T extends WiredStep1Constract.Presenter> extends BaseMvpFragment<T> implements WiredStep1Constract.View, View.OnClickListener {

    /**
     * Builds the fragment with no arguments bundle, because everything it needs is read later from
     * AddDeviceModel or the presenter.
     */
    public static Fragment newInstance() {
        WiredStep1PowerTipFragment fragment = new WiredStep1PowerTipFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.wired_step1_power_tip, container, false);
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

        view.findViewById(R.id.wired_step1_next).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast: this works only while T is WiredStep1Presenter or one of its supertypes.
        mPresenter = (T) new WiredStep1Presenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // An add way of exactly 104 finishes the activity; every other value pops back through
            // AddDeviceHelper.
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                getActivity().finish();
            } else {
                AddDeviceHelper.popAddSEditFragment(getFragmentManager());
            }
        } else if (id == R.id.wired_step1_next) {
            boolean isWired = mPresenter.checkWIFI(getActivity());
            // The screen advances only when checkWIFI returns true; on false it stays where it is.
            if (isWired) AddDeviceHelper.goWiredStep2Fragment(this);
        } else if (id == R.id.title_right_image) {
            // OPTION2 makes MoreOptionsPopWindow list restart, change to wireless and change to
            // soft AP.
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION2);
        }
    }
}
