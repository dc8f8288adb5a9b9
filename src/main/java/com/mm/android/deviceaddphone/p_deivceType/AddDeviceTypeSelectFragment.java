/*
 * Presents the device-type picker of the add-device flow: a grid whose entries come from the
 * presenter through updateTypeData, plus fixed rows for specific models. Taps on the grid and on
 * the model rows forward a type constant to the presenter's handleDeviceType. The view also
 * exposes navigation to the device init, device detail, Wi-Fi, soft-AP and wired configuration
 * steps, and a not-supported dialog, for the presenter to call. initData must create the grid
 * adapter before handleInit, because updateTypeData fills that adapter.
 */
package com.mm.android.deviceaddphone.p_deivceType;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.AddDeviceTypeSelectConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.AddDeviceTypeSelectPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.adapter.AddTypeGridAdapter;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ScrollGridView;

import java.util.List;

public class AddDeviceTypeSelectFragment<T extends AddDeviceTypeSelectConstract.Presenter> extends BaseMvpFragment<T> implements AddDeviceTypeSelectConstract.View,View.OnClickListener,AdapterView.OnItemClickListener {
    private ScrollGridView mGridView;
    private AddTypeGridAdapter mAdapter;

    private View mLine20;
    private ImageView mOtherIPCDividerLine;
    private TextView mOtherIPCDividerText;

    public static Fragment newInstance() {
        Fragment fragment = new AddDeviceTypeSelectFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adddevicetypescrolllayout, container, false);
    }

    @Override
    protected void initView(View view) {

        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        TextView titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_add_title);

        mGridView = (ScrollGridView) view.findViewById(R.id.add_select_type_grid);
        // Grid taps go to onItemClick, while the title button and the fixed model rows go to
        // onClick.
        mGridView.setOnItemClickListener(this);

        //L26
        view.findViewById(R.id.device_type_l26).setOnClickListener(this);
        //C26
        view.findViewById(R.id.device_type_c26).setOnClickListener(this);

        //轨返
        view.findViewById(R.id.device_type_orbit).setOnClickListener(this);
        //守护神
        view.findViewById(R.id.device_type_guardian).setOnClickListener(this);

        // These three divider views are shown or hidden as a group by updateOtherIPC.
        mLine20 = view.findViewById(R.id.device_type_line20);
        mOtherIPCDividerLine = (ImageView) view.findViewById(R.id.device_other_ipc_divider_line);
        mOtherIPCDividerText = (TextView) view.findViewById(R.id.device_other_ipc_text);

    }

    @Override
    protected void initPresenter() {

        mPresenter = (T) new AddDeviceTypeSelectPresenter<>(this);
    }

    @Override
    protected void initData() {

        // Created before handleInit so that the adapter exists when the presenter calls
        // updateTypeData.
        mAdapter = new AddTypeGridAdapter(getActivity(), R.layout.adddevicetypescrollitem);
        mPresenter.handleInit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Add way 101 leaves the whole activity; any other way clears the device type recorded
            // in the shared add-device info and returns to the previous fragment on the back
            // stack.
            if(mPresenter.getAddWay() == 101){
                getActivity().finish();
            }else{
                AddDeviceModel.getAddDeviceInfo().setDeviceType("");
                getFragmentManager().popBackStack();
            }

        } else if (id == R.id.device_type_l26) {
            //L26标识
            mPresenter.handleDeviceType(AddDeviceModel.L26);
        } else if (id == R.id.device_type_c26) {

            //C26标识
            mPresenter.handleDeviceType(AddDeviceModel.C26);

        } else if (id == R.id.device_type_orbit) {

            //轨返标识
            mPresenter.handleDeviceType(AddDeviceModel.C26);

        } else if (id == R.id.device_type_guardian) {

            //守护神标识
            mPresenter.handleDeviceType(AddDeviceModel.C26);

        }
    }

    @Override
    public void updateTypeData(List<String> list) {

        // Each update replaces the adapter's data and reattaches the adapter to the grid so the
        // new list is drawn.
        mAdapter.setData((List<String>) list);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void updateOtherIPC(int visibility) {
        // The three views of the other-IPC divider share one visibility constant, so they always
        // appear or hide together.
        mLine20.setVisibility(visibility);
        mOtherIPCDividerLine.setVisibility(visibility);
        mOtherIPCDividerText.setVisibility(visibility);
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX devicNetInfo) {
        // Init and detail navigation take this fragment, while the configuration steps below take
        // only its fragment manager.
        AddDeviceHelper.goInitStep1Fragment(AddDeviceTypeSelectFragment.this,devicNetInfo);
    }

    @Override
    public void goDetail() {
        AddDeviceHelper.goDeviceDetailFragment(AddDeviceTypeSelectFragment.this);

    }

    @Override
    public void goWifiConfig() {
        AddDeviceHelper.goSmartConfigStep0Fragment(getFragmentManager());
    }

    @Override
    public void goAPConfig() {
        AddDeviceHelper.goSoftAPStep1Fragment(getFragmentManager());
    }

    @Override
    public void goWiredConfig() {
        AddDeviceHelper.goWiredStep1Fragment(getFragmentManager());
    }

    @Override
    public void showNotSupport() {
        // Single-button dialog that only dismisses itself and changes no state.
        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.device_add_type_not_support)
                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter holds type-name strings, so the item at the tapped position is cast back to
        // String.
        String deviceType = (String) mAdapter.getItem(position);

        // Each recognised name is forwarded as the matching AddDeviceModel constant; a name that
        // matches none of them is ignored and the tap does nothing.
        if (deviceType.equals(AddDeviceModel.WIRELESSCAMERA)) {
            mPresenter.handleDeviceType(AddDeviceModel.WIRELESSCAMERA);
        }
        else if (deviceType.equals(AddDeviceModel.WIREDCAMERA)) {
            mPresenter.handleDeviceType(AddDeviceModel.WIREDCAMERA);
        }
        else if (deviceType.equals(AddDeviceModel.NVRDEVICES)) {
            mPresenter.handleDeviceType(AddDeviceModel.NVRDEVICES);
        }
        else if (deviceType.equals(AddDeviceModel.DVRXVRDEVICES)) {
            mPresenter.handleDeviceType(AddDeviceModel.DVRXVRDEVICES);
        }
        else if (deviceType.equals(AddDeviceModel.IVSS)) {
            mPresenter.handleDeviceType(AddDeviceModel.IVSS);
        }
        else if (deviceType.equals(AddDeviceModel.DOORDEVICES)) {
            mPresenter.handleDeviceType(AddDeviceModel.DOORDEVICES);
        }
        else if (deviceType.equals(AddDeviceModel.DOORBELL)) {
            mPresenter.handleDeviceType(AddDeviceModel.DOORBELL);
        }
        else if (deviceType.equals(AddDeviceModel.DOORACCESS)) {
            mPresenter.handleDeviceType(AddDeviceModel.DOORACCESS);
        }
        else if (deviceType.equals(AddDeviceModel.ALARMBOX)) {
            mPresenter.handleDeviceType(AddDeviceModel.ALARMBOX);
        }
        else if (deviceType.equals(AddDeviceModel.ALARMHOST)) {
            mPresenter.handleDeviceType(AddDeviceModel.ALARMHOST);
        }
        else if (deviceType.equals(AddDeviceModel.L26)) {
            mPresenter.handleDeviceType(AddDeviceModel.L26);
        }
        else if (deviceType.equals(AddDeviceModel.C26)) {
            mPresenter.handleDeviceType(AddDeviceModel.C26);
        }

    }
}
