/*
 * Shows a static tip page for the soft-AP step about editing the SSID, in which only the title bar
 * reacts to taps. There is no presenter and no data: initPresenter and initData do nothing. Back
 * pops the fragment back stack, and the more button opens the OPTION1 popup menu. Unlike the step
 * 7 pages, taps here pass through no fast-double-click check.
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

import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;

/**
 * Uses the base fragment as a raw type, since it declares no presenter contract.
 */
public class SoftApStep6EditSSIDTipFragment extends SoftAPBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(){
        Fragment fragment = new SoftApStep6EditSSIDTipFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.softap_step6_edit_ssid_tip_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        ImageView backImage = (ImageView) view.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_btn_back);
        backImage.setOnClickListener(this);

        TextView textView = (TextView) view.findViewById(R.id.title_center);
        textView.setText(R.string.device_add_title);

        ImageView right_image = (ImageView) view.findViewById(R.id.title_right_image);
        right_image.setVisibility(View.VISIBLE);
        right_image.setOnClickListener(this);
        right_image.setBackgroundResource(R.drawable.common_nav_more_selector);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.title_right_image) {
            // Opens the OPTION1 menu, where the step 7 pages use OPTION3.
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);
        }
    }
}
