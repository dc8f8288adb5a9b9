/*
 * Shows an error tip together with try-again, restart, back and options controls. initData calls
 * the presenter's initDeviceType, and updateTips maps a device type string to one of two tip
 * strings. Try again first removes this screen from the back stack and then posts an
 * AddDeviceEvent on the default EventBus, so acting on the retry is left to subscribers of that
 * event. Restart and back only navigate. The presenter here is built from the view alone, with no
 * activity.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SoftAPStep2ErrorConstract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2ErrorPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class SoftAPStep2SetWifiErrorFragment<T extends SoftAPStep2ErrorConstract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep2ErrorConstract.View, View.OnClickListener {

    /**
     * Tip text set by updateTips. It is assigned in initView.
     */
    private TextView mErrorTips;

    public static Fragment newInstance() {
        Fragment fragment = new SoftAPStep2SetWifiErrorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_setwifi_error_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        TextView titleText = (TextView) titleView.findViewById(R.id.title_center);
        titleText.setText(R.string.device_add_title);
        ImageView titleLeft = (ImageView) titleView.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        titleLeft.setOnClickListener(this);

        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        titleRight.setBackgroundResource(R.drawable.common_nav_more_selector);


        view.findViewById(R.id.deivce_soft_ap_step2_setwifi_error_try_again).setOnClickListener(this);

        view.findViewById(R.id.deivce_soft_ap_step2_setwifi_error_restart).setOnClickListener(this);

        mErrorTips = (TextView) view.findViewById(R.id.softap_step2_error_tips);
    }

    @Override
    protected void initPresenter() {
        // Only the view is passed to this presenter. The cast to T is unchecked.
        mPresenter = (T) new SoftAPStep2ErrorPresenter(this);
    }

    @Override
    protected void initData() {
        // If the presenter answers synchronously through updateTips, mErrorTips must already be
        // assigned.
        mPresenter.initDeviceType();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too fast, so a double tap cannot pop twice or post the event
        // twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Back pops one entry, so the user returns to the previous screen instead of step one.
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            PopWindowFactory popWindowFactory = new PopWindowFactory();
            popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_error_try_again) { //----try again
            // The pop comes before the post, so this screen is already off the back stack when
            // subscribers receive SOFTAP_STEP2_ERROR_TRY_AGAIN.
            getFragmentManager().popBackStack();
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.SOFTAP_STEP2_ERROR_TRY_AGAIN));
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_error_restart) {  // restart
            // Restart goes all the way back to step one.
            AddDeviceHelper.popSoftAPStep1Fragment(getFragmentManager());
        }
    }

    @Override
    public void updateTips(String deviceType) {
        // deviceType must be non-null. "DB" must match exactly, and "L26" and "C26" are substring
        // tests that share one string, so "C26X" gets the 26 tip. Types such as "DS" match nothing
        // here and keep the layout's default text.
        if (deviceType.equals("DB")) {
            mErrorTips.setText(R.string.device_add_softap_step2_db_error_tips);
        } else if (deviceType.contains("L26")) {
            mErrorTips.setText(R.string.device_add_softap_step2_26_error_tips);
        } else if (deviceType.contains("C26")) {
            mErrorTips.setText(R.string.device_add_softap_step2_26_error_tips);
        }
    }
}
