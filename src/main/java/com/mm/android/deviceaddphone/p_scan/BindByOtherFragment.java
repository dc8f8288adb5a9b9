/*
 * Shows a message screen in the device-add flow. newInstance stores the given string in the
 * fragment arguments under "toastStr". initData passes those arguments to a BindByOtherPresenter,
 * and updateStr is the view callback that writes text into the bind_text label. The back button
 * pops the fragment back stack.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.BindByOtherConstract;
import com.mm.android.deviceaddbase.presenter.BindByOtherPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class BindByOtherFragment<T extends BindByOtherConstract.Presenter> extends BaseMvpFragment<T> implements BindByOtherConstract.View, View.OnClickListener {

    private TextView mBindText;

    public static Fragment newInstance(final String toastStr){
        Fragment fragment=new BindByOtherFragment();

        Bundle bundle = new Bundle();
        // "toastStr" is the argument key under which the string reaches the presenter through
        // dispatchBundleData.
        bundle.putString("toastStr", toastStr);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_by_other_layout, container, false);
    }

    @Override
    protected void initView(View view) {
        TextView titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_add_title);

        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        // Stays null until initView runs, so updateStr only works once the view has been set up.
        mBindText = (TextView)view.findViewById(R.id.bind_text);
    }

    @Override
    protected void initPresenter() {
        // The presenter receives only this view, with no Context, unlike the scan and Wi-Fi
        // presenters.
        mPresenter=(T) new BindByOtherPresenter<>(this);
    }

    @Override
    protected void initData() {
        // getArguments() holds the bundle built in newInstance. It is null if the fragment was
        // created without newInstance.
        mPresenter.dispatchBundleData(getArguments());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void updateStr(String bindStr) {
        mBindText.setText(bindStr);
    }
}
