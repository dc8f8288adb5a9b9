/*
 * Shows the screen for a failed automatic connection to the device hotspot. It displays a hint and
 * hotspot name chosen by device type, and lets the user join the hotspot through the system Wi-Fi
 * settings or retry. Returning from settings with request code 99 and tapping try again both call
 * the presenter's next(). The contract callbacks goSoftAPStep3, goInit and goSoftAPStep2Error then
 * open step 3, device initialization, or the error screen again.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2Constract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep2AutoWifiErrorFragment<T extends SoftAPStep2Constract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep2Constract.View, View.OnClickListener
{
    private TextView mDeviceTypeTip;
    private TextView mErrorTip;
    private TextView mTryAgain;

    public static Fragment newInstance()
    {
        Fragment fragment = new SoftAPStep2AutoWifiErrorFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.device_soft_ap_step2_setwifi_phone, container, false);
    }

    @Override
    protected void initView(View view)
    {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        TextView tv_center = (TextView)titleView.findViewById(R.id.title_center);
        tv_center.setText(R.string.device_add_title);
        ImageView leftImage = (ImageView)titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView)view.findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);

        TextView goWifiConfig = (TextView)view.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
        // Replaces the paint flags with the underline flag so the settings link is drawn
        // underlined.
        goWifiConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView wifiConnectedNext = (TextView)view.findViewById(R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next);

        goWifiConfig.setOnClickListener(this);
        wifiConnectedNext.setOnClickListener(this);

        mDeviceTypeTip = (TextView)view.findViewById(R.id.softap_step2_device_type);

        mErrorTip = (TextView)view.findViewById(R.id.softap_step2_error_txt);

        mTryAgain = (TextView)view.findViewById(R.id.deivce_soft_ap_step2_try_again);
        mTryAgain.setOnClickListener(this);

    }

    @Override
    protected void initPresenter()
    {
        // The presenter gets both this view and the activity. getActivity() is null before the
        // fragment is attached, so this must run after attachment.
        mPresenter = (T)new SoftAPStep2Presenter(this, getActivity());
    }

    @Override
    protected void initData()
    {
        mPresenter.initDeviceType();
    }

    @Override
    public void onClick(View view)
    {
        // Same fast-double-tap filter as the first step, so one tap starts at most one settings
        // launch or retry.
        if(UIUtils.isFastDoubleClick())
        {
            return;
        }
        int id = view.getId();
        if (id == R.id.title_left_image)
        {
            // Back returns to the first soft AP step, not just one back-stack entry.
            AddDeviceHelper.popSoftAPStep1Fragment(getFragmentManager());
        }
        else if (id == R.id.deivce_soft_ap_step2_setwifi_go_wifi_config)
        {
            Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // the result is handled in onActivityResult
            startActivityForResult(wifiSettingIntent, 99);
        }
        else if (id != R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next)
        {
            if (id == R.id.title_right_image)
            {
                    new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
            }
            else if (id == R.id.deivce_soft_ap_step2_try_again)
            {
                mPresenter.next();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode and data are ignored, so any return from settings with this code runs next(),
        // whether or not the user changed network. super is still called afterwards.
        if (requestCode == 99)
        {
            LogHelper.d("blue", "wifi setting return", null);
            mPresenter.next();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateErrorTip(String deviceType)
    {
        // Uses the same matching order as the first step: exact "DB" first, then substrings. DB
        // uses the second error tip and the others the first. DB and DS show the doorbell hotspot
        // name, while L26 and C26 show the camera name. A type matching none leaves both texts as
        // laid out.
        if(deviceType.equals("DB"))
        {
            mErrorTip.setText(R.string.add_device_softap_auto_error_tip2);

            mDeviceTypeTip.setText("Doorbell-xxxxxxxx");
        }
        else if(deviceType.contains("L26"))
        {
            mErrorTip.setText(R.string.add_device_softap_auto_error_tip1);

            mDeviceTypeTip.setText("Camera_xxxxxxxx");
        }
        else if(deviceType.contains("C26"))
        {
            mErrorTip.setText(R.string.add_device_softap_auto_error_tip1);

            mDeviceTypeTip.setText("Camera_xxxxxxxx");
        }else if(deviceType.contains("DS"))
        {
            mErrorTip.setText(R.string.add_device_softap_auto_error_tip1);

            mDeviceTypeTip.setText("Doorbell-xxxxxxxx");
        }
    }

    @Override
    public void updateWifiText(final String SSID)
    {
        // The null check skips the update once the fragment is detached, and runOnUiThread lets
        // the method be called from any thread.
        if(getActivity() != null)
        {
            (getActivity()).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                }
            });
        }
    }

    /**
     * Each navigation callback below delegates to AddDeviceHelper with this fragment as the
     * origin. goInit passes the found device's network info on.
     */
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
    public void goSoftAPStep2Error()
    {
        AddDeviceHelper.goSoftAPStep2ErrorFragment(this);
    }
}
