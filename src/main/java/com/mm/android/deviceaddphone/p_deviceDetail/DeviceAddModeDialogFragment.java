/*
 * Shows a dialog that lets the user pick how to add a device: IP, quick, P2P or the mode behind
 * DAHUADDNSMODE. Each tap hands the matching AddDeviceModel constant to the presenter and then
 * closes the dialog. When data is set up, the presenter's add way and the app-variant flags from
 * ProviderManager decide which entries stay visible, so the views found in initView must exist
 * before updateUIByAddWay runs.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddbase.constract.DeviceAddModeConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.DeviceAddModePresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DeviceAddModeDialogFragment<T extends DeviceAddModeConstract.Presenter> extends BaseMvpDialogFragment<T> implements DeviceAddModeConstract.View, View.OnClickListener{
    private View mDaua;
    private View mQuick;
    private View mP2P;
    public static DialogFragment newInstance() {

        // Raw type: the presenter type parameter is left unbound here, and initPresenter fills it
        // in.
        DialogFragment fragment = new DeviceAddModeDialogFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn and not
        // the default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.device_addmode_dailog_fragment,container,false);
    }

    @Override
    protected void initView(View view) {
        // The IP entry has no field because its visibility never changes; it only needs a click
        // listener.
        view.findViewById(R.id.addmode_ip).setOnClickListener(this);
        mDaua =view.findViewById(R.id.addmode_dahua);
        mDaua.setOnClickListener(this);
        mQuick = view.findViewById(R.id.addmode_quick);
        mQuick.setOnClickListener(this);
        mP2P = view.findViewById(R.id.addmode_p2p);
        mP2P.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T; it holds only while T is a supertype of DeviceAddModePresenter.
        mPresenter = (T) new DeviceAddModePresenter<DeviceAddModeConstract.View>(this,getActivity());
    }

    @Override
    protected void initData() {
        updateUIByAddWay();
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses after reporting the mode, so only one choice is sent per dialog;
        // ids that match no branch are ignored.
        int id = view.getId();
        if (id == R.id.addmode_ip) {
            mPresenter.clickAddMode(AddDeviceModel.IPMODE);
            this.dismiss();
        } else if (id == R.id.addmode_dahua) {
            mPresenter.clickAddMode(AddDeviceModel.DAHUADDNSMODE);
            this.dismiss();
        } else if (id == R.id.addmode_quick) {
            mPresenter.clickAddMode(AddDeviceModel.QUICKDDNSMODE);
            this.dismiss();
        } else if (id == R.id.addmode_p2p) {
            mPresenter.clickAddMode(AddDeviceModel.P2PMODE);
            this.dismiss();
        }
    }

    @Override
    public void updateUIByAddWay() {
        // Only show the add modes available for the current add way
        if (mPresenter.getAddWay() == 101) {
            mDaua.setVisibility(View.GONE);
            mQuick.setVisibility(View.VISIBLE);
            mP2P.setVisibility(View.GONE);
        } else if (mPresenter.getAddWay() == 102) {
            mDaua.setVisibility(View.GONE);
            mQuick.setVisibility(View.GONE);
            mP2P.setVisibility(View.VISIBLE);
        }

        // Runs after the add-way checks, so for either viewer variant the DAHUADDNSMODE entry
        // stays hidden whatever the add way is.
        if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite() || ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus()) {
            mDaua.setVisibility(View.GONE);
        }

    }
}
