/*
 * Lets the user type a device serial number and starts the add-device flow from it. initView
 * prefills the field from the shared AddDeviceModel info. initData runs the presenter's login
 * check and sets the local/cloud choice. The Next button passes the upper-cased text to
 * ScanPresenter.handleSN, and the presenter answers through go* callbacks that open the next step,
 * most of them after hiding the keyboard. The local and cloud buttons write their choice into the
 * shared info as 0 or 1, and the scanner callbacks of the shared ScanConstract view do nothing
 * here.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.ScanConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.ScanPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

public class AddEditFragment<T extends ScanConstract.Presenter> extends BaseMvpFragment<T> implements
        ScanConstract.View, View.OnClickListener {
    private ClearPasswordEditText enterCode;

    /**
     * Container of the local and cloud buttons; initData hides it.
     */
    private View mLocalCloudView;
    private TextView mLocalBtn;
    private TextView mCloudBtn;


    public static Fragment newInstance() {
        Fragment instance = new AddEditFragment();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_sn_edit_phone, container, false);
    }

    @Override
    protected void initView(View v) {
        TextView titleCenter = (TextView) v.findViewById(R.id.title_center);
        ImageView leftBtn = (ImageView) v.findViewById(R.id.title_left_image);
        titleCenter.setText(R.string.device_add_title);
        leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(this);
        TextView next = (TextView) v.findViewById(R.id.enter_code_next);
        next.setOnClickListener(this);
        enterCode = (ClearPasswordEditText) v.findViewById(R.id.enter_code);
        enterCode.setNeedEye(false);
        mLocalCloudView = v.findViewById(R.id.add_local_cloud_layout);
        mLocalBtn = (TextView) v.findViewById(R.id.add_to_local);
        mLocalBtn.setOnClickListener(this);
        mCloudBtn = (TextView) v.findViewById(R.id.add_to_cloud);
        mCloudBtn.setOnClickListener(this);
        v.findViewById(R.id.help_btn).setOnClickListener(this);

        // 走编辑序列号
        String sn = AddDeviceModel.getAddDeviceInfo().getSn();
        // Only serials of 1 to 30 characters are prefilled; a 31-character one is ignored and the
        // field stays empty.
        if (sn != null && sn.length() > 0 && sn.length() <= 30) {
            //填充一个编辑的序列号
            enterCode.setText(sn);
            enterCode.setSelection(sn.length());

            // When the shared info says the serial was not typed in, the prefilled value is locked
            // against editing.
            if (AddDeviceModel.getAddDeviceInfo().isInputSN() == false) {
                enterCode.setEnabled(false);
            }
        }

        // Focus and the keyboard go only to an empty field, which happens when no serial was
        // prefilled or the serial was longer than 30 characters.
        if (TextUtils.isEmpty(enterCode.getText().toString())) {
            enterCode.setFocusable(true);
            enterCode.setFocusableInTouchMode(true);
            enterCode.requestFocus();
            showSoftKeyBoard();
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new ScanPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        mPresenter.handleMustLogin();
        // A missing key yields an empty string, so the equals checks below never see null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE);
        String isFirstSelectCountry = sharedPreferences.getString("isFirstSelectCountry", "");
        String email = ProviderManager.getAccountProvider().getLoginPassword();
        // This branch is taken only when getLoginPassword returns a non-empty value and the stored
        // country is CA or US.
        if (!TextUtils.isEmpty(email) && (isFirstSelectCountry.equals("CA") || isFirstSelectCountry.equals("US"))) {
            if (AddDeviceModel.getAddDeviceInfo().getDeviceType() != null &&
                    (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB) ||
                    AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_L26) ||
                    AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_C26E) ||
                    AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_ADC2W) ||
                    AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DS))) {
                mLocalCloudView.setVisibility(View.GONE);
            } else {
                mLocalCloudView.setVisibility(View.GONE);
            }
            AddDeviceModel.getAddDeviceInfo().setAddToCloud(1);

        } else {
            mLocalCloudView.setVisibility(View.GONE);
        }
        AddDeviceModel.getAddDeviceInfo().setAddToCloud(0);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_image) {
            // The shared add-device info is cleared before leaving, because initView prefills from
            // it.
            AddDeviceModel.clearAddDeviceInfo();
            getFragmentManager().popBackStack();
        } else if (i == R.id.enter_code_next) {
            // handleSN runs only when handleMustLogin returns false; the input is upper-cased
            // first, so abc123 is sent as ABC123.
            if (!mPresenter.handleMustLogin()) {
                mPresenter.handleSN(enterCode.getText().toString().toUpperCase(), getActivity());
            }
        } else if (i == R.id.add_to_local) {
            // Moves the highlighted background onto the chosen button and records the choice in
            // the shared info, 0 for local and 1 for cloud.
            mLocalBtn.setBackgroundResource(R.drawable.common_btn_bg_h2);
            mCloudBtn.setBackgroundResource(R.drawable.common_btn_bg_n3);
            AddDeviceModel.getAddDeviceInfo().setAddToCloud(0);

        } else if (i == R.id.add_to_cloud) {
            mLocalBtn.setBackgroundResource(R.drawable.common_btn_bg_n3);
            mCloudBtn.setBackgroundResource(R.drawable.common_btn_bg_h2);
            AddDeviceModel.getAddDeviceInfo().setAddToCloud(1);

        } else if (i == R.id.help_btn) {
            AddDeviceHelper.goAddEditHelpFragment(this);
        }
    }

    /**
     * The scanner callbacks have empty bodies because this screen works from typed text, not a
     * scan.
     */
    @Override
    public void updateHandleDecodeResuleListener() {

    }

    @Override
    public void resumeScaner() {

    }

    @Override
    public void updateScanResume() {
    }

    @Override
    public void goEdit(String result) {

    }

    @Override
    public void goDeviceTypeSelect() {
        // Each of these steps hides the soft keyboard, which initView may have opened, before
        // moving on.
        hideSoftKeyBoard();
        AddDeviceHelper.goDeviceTypeSelectFragment(this);
    }

    @Override
    public void goWifiConfig() {
        hideSoftKeyBoard();
        // The Wi-Fi, wired and AP steps are pushed through the fragment manager, while type select
        // and device detail are opened from this fragment.
        AddDeviceHelper.goSmartConfigStep0Fragment(getFragmentManager());
    }

    @Override
    public void goWiredConfig() {
        hideSoftKeyBoard();
        AddDeviceHelper.goWiredStep1Fragment(getFragmentManager());
    }

    @Override
    public void goAPConfig() {
        hideSoftKeyBoard();
        AddDeviceHelper.goSoftAPStep1Fragment(getFragmentManager());
    }

    @Override
    public void goDeviceDetail() {
        hideSoftKeyBoard();
        AddDeviceHelper.goDeviceDetailFragment(this);
    }

    @Override
    public void goImportQRCodeDePwd(String result) {

    }

    @Override
    public void finishProcess() {

    }

    @Override
    public void goBindByOhter(String deviceId) {
        // Unlike the other steps, this one leaves the keyboard as it is and passes the device id
        // on.
        AddDeviceHelper.goBindByOtherFragment(this, deviceId);
    }

}
