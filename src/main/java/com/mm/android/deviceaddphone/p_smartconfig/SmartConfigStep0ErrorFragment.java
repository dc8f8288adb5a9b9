/*
 * Error step shown before smart Wi-Fi configuration. It lets the user open the system Wi-Fi
 * settings, and it pairs registering a presenter receiver in initData with unregistering it in
 * onDestroyView. The presenter is built with this fragment and the Activity, and it moves the flow
 * on through the goStep1 callback. The title bar offers back, which pops the back stack, and a
 * more-options popup.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SmartConfigStep0ErrorConstract;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep0ErrorPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class SmartConfigStep0ErrorFragment<T extends SmartConfigStep0ErrorConstract.Presenter> extends BaseMvpFragment<T> implements SmartConfigStep0ErrorConstract.View, View.OnClickListener{

    public static Fragment newInstance(){
        Fragment fragment=new SmartConfigStep0ErrorFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step0_error_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        ImageView titRight = (ImageView) view.findViewById(R.id.title_right_image);
        titRight.setBackgroundResource(R.drawable.common_nav_more_selector);
        titRight.setVisibility(View.VISIBLE);
        titRight.setOnClickListener(this);

        TextView titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_add_title);

        view.findViewById(R.id.wifi_step0_connect_wifi).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The Activity passed here is the same one later used to register and unregister the
        // receiver.
        mPresenter=(T) new SmartConfigStep0ErrorPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        // Registration here is balanced by unInitReceiver in onDestroyView. Both use
        // getActivity(), so the Activity must be the same for the unregister to match.
        mPresenter.initReceiver(getActivity());
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before super.onDestroyView, while getActivity() still returns
        // the host.
        mPresenter.unInitReceiver(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            // Opens the shared OPTION1 popup with a null second argument, the same as the more
            // button on step 0.
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);
        } else if (id == R.id.wifi_step0_connect_wifi) {
            Intent wifiSettingIntent = new Intent("android.settings.WIFI_SETTINGS");
            // Opens the system Wi-Fi settings screen with request code 99. This fragment does not
            // override onActivityResult, so the result is not read here.
            startActivityForResult(wifiSettingIntent, 99);
        }
    }

    @Override
    public void goStep1() {
        // Called by the presenter to move on to step 1 through AddDeviceHelper.
        AddDeviceHelper.goSmartConfigStep1Fragment(this);
    }
}
