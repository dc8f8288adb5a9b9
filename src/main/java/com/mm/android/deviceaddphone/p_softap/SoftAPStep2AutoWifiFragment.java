/*
 * Runs the automatic hotspot connection step. It shows the device's hotspot name while the
 * presenter connects by itself and reports back through goSoftAPStep3, goInit or
 * goAutoFailedFragment. initData sets up the device type, registers a receiver with the activity,
 * then starts connecting, and onDestroy unregisters that receiver. getFragmentVisible lets the
 * presenter ask whether the screen is still shown.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.SoftAPStep2AutoWifiConstract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2AutoWifiPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class SoftAPStep2AutoWifiFragment<T extends SoftAPStep2AutoWifiConstract.Presenter> extends BaseMvpFragment<T> implements SoftAPStep2AutoWifiConstract.View, View.OnClickListener
{
    private TextView mDeviceTypeTip;

    public static Fragment newInstance()
    {
        Fragment fragment = new SoftAPStep2AutoWifiFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.device_soft_ap_step2_autowifi_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_autowifi_title);
        TextView tv_center = (TextView)titleView.findViewById(R.id.title_center);
        tv_center.setText(R.string.device_add_title);
        ImageView leftImage = (ImageView)titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView)view.findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);

        mDeviceTypeTip = (TextView)view.findViewById(R.id.softap_step2_device_type);
    }

    @Override
    protected void initPresenter() {
        // Built with the activity as well as the view, so the fragment must already be attached.
        mPresenter = (T)new SoftAPStep2AutoWifiPresenter(this, getActivity());
    }

    @Override
    protected void initData()
    {
        mPresenter.initDeviceType();

        // The receiver is registered before the connection starts, so events raised by the attempt
        // already have a listener.
        mPresenter.initReceiver(getActivity());

        mPresenter.startConnectWifi();
    }

    @Override
    public void onDestroy()
    {
        // Unregisters with the same activity used in initData. The activity is still attached
        // during onDestroy, so getActivity() is not yet null here.
        mPresenter.unInitReceiver(getActivity());

        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        // Unlike the other steps there is no double-tap filter. Back pops one back-stack entry,
        // which leaves the connection to this screen's teardown.
        int id = view.getId();
        if (id == R.id.title_left_image)
        {
            getFragmentManager().popBackStack();
        }
        else if (id == R.id.title_right_image)
        {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void updateTip(String deviceType)
    {
        // Only DB, L26 and C26 set a hotspot name; any other type keeps the layout text.
        if(deviceType.equals("DB"))
        {
            mDeviceTypeTip.setText("Doorbell-xxxxxxxx");
        }
        else if(deviceType.contains("L26"))
        {
            mDeviceTypeTip.setText("Camera_xxxxxxxx");
        }
        else if(deviceType.contains("C26"))
        {
            mDeviceTypeTip.setText("Camera_xxxxxxxx");
        }
    }

    @Override
    public void goSoftAPStep3()
    {
        AddDeviceHelper.goSoftAPStep3Fragment(this);
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX devicNetInfo)
    {
        AddDeviceHelper.goInitStep1Fragment(this, devicNetInfo);
    }

    @Override
    public void goAutoFailedFragment()
    {
        // On failure this step hands over to the screen that goSoftAPStep2Fragment opens.
        AddDeviceHelper.goSoftAPStep2Fragment(this);
    }

    @Override
    public boolean getFragmentVisible()
    {
        // isVisible is true only while the fragment is added, not hidden, and its view is attached
        // and shown. This lets the presenter check before it navigates.
        return isVisible();
    }
}
