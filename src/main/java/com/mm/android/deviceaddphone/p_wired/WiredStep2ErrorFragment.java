/*
 * Shows an error screen with no presenter. Other screens reach it through
 * AddDeviceHelper.goWiredStep2ErrorFragment, which WiredStep2SameNetTipFragment calls from
 * goWiredStep2Error. Back and try again both pop one back-stack entry, which returns to the screen
 * that opened this one. Restart asks AddDeviceHelper to unwind to the first wired step. The more
 * button opens the same OPTION2 popup as the other wired screens.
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

import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

/**
 * Extends the raw BaseMvpFragment because no presenter type is bound here.
 */
public class WiredStep2ErrorFragment extends BaseMvpFragment implements View.OnClickListener {

    public static Fragment newInstance() {
        WiredStep2ErrorFragment fragment = new WiredStep2ErrorFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wired_step2_error, container, false);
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

        view.findViewById(R.id.wired_step2_restart).setOnClickListener(this);
        view.findViewById(R.id.wired_step2_try_again).setOnClickListener(this);
    }

    /**
     * Left empty, so mPresenter is never set on this screen and no code here may use it.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.wired_step2_restart) {
            // Unwinds further than back does: the helper pops the stack back to the wired step 1
            // fragment.
            AddDeviceHelper.popWiredStep1Fragment(getFragmentManager());
        } else if (id == R.id.wired_step2_try_again) {
            // Does exactly what the back button does, one popBackStack, so the user can simply
            // retry from the previous screen.
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION2);
        }
    }
}
