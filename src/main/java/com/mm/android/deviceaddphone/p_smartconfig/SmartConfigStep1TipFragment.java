/*
 * Shows a static help page opened from step 1's help link: a title bar with back and more buttons
 * over a fixed layout. It has no presenter and loads no data, so initPresenter and initData are
 * deliberately empty.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class SmartConfigStep1TipFragment extends BaseMvpFragment implements View.OnClickListener{


    /**
     * Takes no arguments because the page has no data to show.
     */
    public static Fragment newInstance() {
        Fragment fragment = new SmartConfigStep1TipFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step1_tip_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView mLeftImageView = (ImageView) view.findViewById(R.id.title_left_image);
        mLeftImageView.setBackgroundResource(R.drawable.title_btn_back);
        mLeftImageView.setOnClickListener(this);
        TextView mTitleCenterTextView = (TextView) view.findViewById(R.id.title_center);
        mTitleCenterTextView.setText(R.string.device_add_title);
        ImageView mRightImageView = (ImageView) view.findViewById(R.id.title_right_image);
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setOnClickListener(this);
        mRightImageView.setBackgroundResource(R.drawable.common_nav_more_selector);
    }

    /**
     * No presenter is created, so mPresenter stays unset and nothing in this class may use it.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.title_left_image) {
            // Pops only the top back-stack entry, which returns to the screen that opened this
            // page.
            getFragmentManager().popBackStack();

        } else if (i == R.id.title_right_image) {
            // Opens the same more-options pop-up as the other SmartConfig steps.
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        }
    }
}
