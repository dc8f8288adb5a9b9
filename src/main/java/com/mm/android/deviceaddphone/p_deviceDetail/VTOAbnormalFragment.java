/*
 * Shows a failure screen with two possible reasons and two recommendations, and a retry button.
 * After the presenter is created with this fragment as its view, initData asks it to work out the
 * device type. Through the AbnormalConstract.View callback updateTips, alarm-host types get their
 * own texts. On a retry tap, the presenter's device type is checked again to choose between going
 * back to the scan screen and going to the first wired step.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.AbnormalConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.AbnormalPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class VTOAbnormalFragment<T extends AbnormalConstract.Presenter> extends BaseMvpFragment<T> implements AbnormalConstract.View, View.OnClickListener {
    /**
     * The reason and recommendation views keep their layout texts unless updateTips replaces them
     * for an alarm host.
     */
    private TextView reason1;
    private TextView reason2;
    private TextView recommendation1;
    private TextView recommendation2;
    private TextView mReBtn;

    /**
     * Unlike the other screens, no argument bundle is attached, so all device data has to come
     * from the presenter.
     */
    public static Fragment newInstance() {
        Fragment fragment = new VTOAbnormalFragment<>();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vto_abnormal_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView title_left = view.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        TextView mTitleCenter = view.findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.device_add_title);
        this.reason1 = view.findViewById(R.id.might_be_reasen1);
        this.reason2 = view.findViewById(R.id.might_be_reasen2);
        this.recommendation1 = view.findViewById(R.id.recommendation1);
        this.recommendation2 = view.findViewById(R.id.recommendation2);
        this.mReBtn = view.findViewById(R.id.re_smartconfig);
        this.mReBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The cast to T is unchecked. The presenter is built with this fragment as its view, so
        // its callbacks reach this instance.
        this.mPresenter = (T) new AbnormalPresenter<>(this);
    }

    @Override
    protected void initData() {
        // mPresenter is dereferenced here, so initPresenter must already have run.
        this.mPresenter.initDeviceType();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_image:
                getFragmentManager().popBackStack();
                break;
            case R.id.re_smartconfig:
                // contains is a substring test, so any type string that has ALARMHOST anywhere in
                // it takes the scan-screen path. The break inside this branch and the one after
                // the else both just leave the switch.
                if (this.mPresenter.getDeviceType().contains(AddDeviceModel.ALARMHOST)) {
                    AddDeviceHelper.popAddScanFragment(getFragmentManager());
                    break;
                } else {
                    AddDeviceHelper.goWiredStep1Fragment(getFragmentManager());
                }
                break;
        }
    }

    @Override
    public void updateTips(String deviceType) {
        // Only the alarm-host case writes text and nothing is reset, so a later call with another
        // type leaves earlier texts in place. A null deviceType throws here.
        if (deviceType.contains(AddDeviceModel.ALARMHOST)) {
            this.reason1.setText(R.string.add_device_alarmhost_reason1);
            this.reason2.setText(R.string.add_device_alarmhost_reason2);
            this.recommendation1.setText(R.string.add_device_alarmhost_recommendation1);
            this.recommendation2.setText(R.string.add_device_alarmhost_recommendation2);
            this.mReBtn.setText(R.string.smartconfig_restart);
        }
    }
}
