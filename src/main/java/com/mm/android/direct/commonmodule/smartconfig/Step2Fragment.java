/*
 * Searches the LAN for the device while it joins Wi-Fi, and leaves the step as soon as it is found
 * or a minute passes. onViewCreated starts the SDK search with this fragment as its callback and
 * arms a timeout message. invoke checks each reported serial and swaps the timeout for a FOUND
 * message. The main-looper handler then ends the search and moves on, whichever message arrives
 * first. onDestroyView drops pending messages and stops the search, so nothing runs once the view
 * is gone.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.logic.utility.StringUtility;

/**
 * Smart-config step 2: while the device joins the Wi-Fi network ("ssid", "ssidPassword") it is
 * searched for on the LAN by its serial ("devSN"). Once it answers, step 3 opens with the same
 * arguments; after a minute without it the flow goes back to step 1.
 */
public class Step2Fragment extends BaseFragment implements CB_fSearchDevicesCB {
    /**
     * The timeout message uses what 0, so FOUND needs a different value.
     */
    private static final int FOUND = 1;
    /**
     * In milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final long TIME_OUT = 60 * 1000;

    /**
     * Built on the main looper, so the fragment transactions and the toast run on the main thread
     * whichever thread invoke is called on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both outcomes end the search first, so later device replies do nothing.
            stopSearch();
            if (msg.what == FOUND) {
                Fragment step3 = new Step3Fragment();
                // Passes on the same arguments, so step 3 still has the serial and the Wi-Fi name
                // and password.
                step3.setArguments(getArguments());
                getFragmentManager().beginTransaction().replace(R.id.fragment_comment, step3).commitAllowingStateLoss();
            } else {
                // Timeout branch: the search ran for the full minute without a matching serial.
                showToast(com.mm.logic.R.string.device_sn_not_exist);
                getFragmentManager().popBackStack();
            }
        }
    };
    /**
     * 0 means no search is running; stopSearch relies on this to be called more than once.
     */
    private long mSearchHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(com.mm.logic.R.string.smartconfig_step2);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity instanceof SmartConfigActivity) {
            ((SmartConfigActivity) activity).setStep(2);
        }
        mSearchHandle = INetSDK.StartSearchDevices(this);
        // Message 0 is the timeout; invoke cancels it by this what value.
        mHandler.sendEmptyMessageDelayed(0, TIME_OUT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending timeout or FOUND, so the handler never uses the fragment manager after
        // the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        stopSearch();
    }

    private void stopSearch() {
        if (mSearchHandle != 0) {
            INetSDK.StopSearchDevices(mSearchHandle);
            mSearchHandle = 0;
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {
        String sn = getArguments() == null ? null : getArguments().getString("devSN");
        // Case is ignored, so a reply of "ab12" matches the argument "AB12"; without the devSN
        // argument no reply matches, and the timeout decides.
        if (sn != null && sn.equalsIgnoreCase(StringUtility.byteArray2String(devicNetInfoEX.szSerialNo))) {
            // The timeout is cancelled before FOUND is queued, so the fragment does not also
            // report the device as missing.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(FOUND);
        }
    }

    @Override
    public void handleMessage(Message message) {
    }
}
