/*
 * Lets the user opt in to two cloud-access choices, then hands them to the presenter. newInstance
 * stores the mac under "mac", and initData passes the whole argument bundle to the presenter. Both
 * check images act as checkboxes through their selected state. They start selected and are read
 * only when confirm is tapped. Branding checks change the texts or hide the first option row. The
 * presenter then steers navigation through goStep3 or goDetail, and add way 104 changes both the
 * button label and how goDetail ends.
 */
package com.mm.android.deviceaddphone.p_init;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.CloudAccessConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.CloudAccessPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;

public class InitCloudAccessFragment<T extends CloudAccessConstract.Presenter> extends BaseMvpFragment<T> implements CloudAccessConstract.View, View.OnClickListener {

    /**
     * The isSelected state of each image is the checkbox value; no separate boolean is kept.
     */
    private ImageView check1;
    private ImageView check2;
    private TextView confirm;

    public static Fragment newInstance(String mac){
        Fragment fragment = new InitCloudAccessFragment<>();
        Bundle bundle = new Bundle();
        // A String is Serializable, so putSerializable stores it as is; the presenter receives
        // this bundle in dispatchBundleData.
        bundle.putSerializable("mac",mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_device_cloud_update_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        check1 = view.findViewById(R.id.check1);
        check2 = view.findViewById(R.id.check2);
        confirm = view.findViewById(R.id.confirm);
        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Both start ticked, so tapping confirm at once calls startCloudAccess(true, true).
        check1.setSelected(true);
        check2.setSelected(true);
        // Only these two app variants get the alternative name and tag texts; any other keeps the
        // layout's texts.
        if(ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite() || ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus()){
            ((TextView)view.findViewById(R.id.cloud_name)).setText(R.string.device_cloud_access_easyviewer);
            ((TextView)view.findViewById(R.id.cloud_tag)).setText(R.string.device_cloud_access_easyviewer_tag);
        }
        // When rel_check1 is hidden, check1 can no longer be tapped but stays selected, so the
        // first flag sent on confirm is always true.
        if(OEMMoudle.instance().isCustomVersion()) {
            view.findViewById(R.id.rel_check1).setVisibility(View.GONE);
            view.findViewById(R.id.cloud_tag).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.rel_check1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cloud_tag).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the hosting activity as well as this view.
        mPresenter = (T) new CloudAccessPresenter<>(this,getActivity());
    }

    @Override
    protected void initData() {
        mPresenter.dispatchBundleData(getArguments());
        // The add way is read from the shared AddDeviceModel info, so it reflects whatever flow
        // started this screen.
        if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
            confirm.setText(R.string.common_button_done);
        }
    }

    private void initTitle(View view){
        ImageView title_left = view.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.common_title_close);
        title_left.setOnClickListener(this);
        TextView title_center = view.findViewById(R.id.title_center);
        title_center.setText(R.string.device_cloud_update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check1:
                // Toggles the state, the same as setSelected(!v.isSelected()).
                v.setSelected(v.isSelected()?false:true);
                break;
            case R.id.check2:
                v.setSelected(v.isSelected()?false:true);
                break;
            case R.id.confirm:
                // Sends the current states; for example, with check2 unticked this is
                // startCloudAccess(true, false).
                mPresenter.startCloudAccess(check1.isSelected(),check2.isSelected());
                break;
            case R.id.title_left_image:
                // Closing is left to the presenter rather than popping the back stack here.
                mPresenter.close();
                break;
        }
    }

    @Override
    public void goStep3() {
        AddDeviceHelper.goSoftAPStep3Fragment(this);
    }

    @Override
    public void goDetail() {
        // add way 104: hand the result back to the calling activity instead of showing details
        if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
            // The presenter updates the device password first. The result is set before finish,
            // because a result set after finish would not reach the caller.
            mPresenter.updateDevPwd();
            getActivity().setResult(301);
            getActivity().finish();
        }else{
            AddDeviceHelper.goDeviceDetailFragment(this);
        }
    }

}
