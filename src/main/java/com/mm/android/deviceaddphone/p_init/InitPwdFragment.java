/*
 * Collects a new device password and a contact value for the device passed in as
 * DEVICE_NET_INFO_EX. The password field accepts at most 32 characters and passes through a
 * WordInputFilter built on a space. A strength bar recomputed on every edit is shown only while
 * the field has focus. Confirm passes both values to the presenter's startInit. The presenter then
 * reads fields through getPwd and getContact, may narrow the contact field with updateContactType,
 * and picks the next screen through goCloudAccess, goStep3, goStep4 or goDetail. Back always asks
 * for confirmation first, and its message and destination depend on whether the add way is 104.
 */
package com.mm.android.deviceaddphone.p_init;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.RealInitConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.RealInitPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.PwdStrengthBar;

public class InitPwdFragment<T extends RealInitConstract.Presenter> extends BaseMvpFragment<T> implements RealInitConstract.View, View.OnClickListener{

    private ClearPasswordEditText newPwd;
    private TextView mSure;
    private ClearPasswordEditText contact;
    private PwdStrengthBar newPwdBar;

    /**
     * The device info is stored under "devicNetInfo", and initData hands the bundle to the
     * presenter.
     */
    public static Fragment newInstance(DEVICE_NET_INFO_EX devicNetInfo){
        Fragment fragment = new InitPwdFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("devicNetInfo",devicNetInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_init_layout_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        contact = view.findViewById(R.id.device_init_contact);
        mSure = view.findViewById(R.id.device_init_sure);
        newPwd = view.findViewById(R.id.device_init_password);
        newPwd.setNeedEye(true);
        newPwdBar = view.findViewById(R.id.device_new_pwd_strength);
        mSure.setOnClickListener(this);

        // LengthFilter limits the field to 32 characters; longer input is cut to what fits.
        newPwd.setFilters(new InputFilter[]{new WordInputFilter(" "), new InputFilter.LengthFilter(32)});
        newPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strength is recomputed from the whole text after every change, deletions
                // included, so clearing the field sends an empty string.
                newPwdBar.updateBar(StringHelper.getPwdStrength(s.toString()));
            }
        });
        newPwd.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View view, boolean hasFocus) {
                // The bar follows focus only: visible while the password field is focused, gone
                // otherwise.
                if (hasFocus) {
                    newPwdBar.setVisibility(View.VISIBLE);
                } else {
                    newPwdBar.setVisibility(View.GONE);
                }
            }
        });
        // The bar starts hidden, and focus is requested so the password field is ready for typing.
        newPwdBar.setVisibility(View.GONE);
        newPwd.setFocusable(true);
        newPwd.setFocusableInTouchMode(true);
        newPwd.requestFocus();
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new RealInitPresenter<>(this,getActivity());
    }

    @Override
    protected void initData() {
        mPresenter.dispatchBundleData(getArguments());
    }

    private void initTitle(View view){
        ImageView titleLeft = (ImageView)view.findViewById(R.id.title_left_image);
        titleLeft.setOnClickListener(this);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        TextView titleCenter = (TextView)view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_add_title);
    }

    @Override
    public void onClick(View v) {
        // A click that UIUtils.isFastDoubleClick flags is dropped, so a quick second tap cannot
        // start init twice.
        if(UIUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()){
            case R.id.device_init_sure:
                // Nothing is checked here; empty fields reach startInit as empty strings.
                mPresenter.startInit(newPwd.getText().toString(),contact.getText().toString());
                break;
            case R.id.title_left_image:
                // With add way 104, confirming finishes the whole activity; otherwise it returns
                // to the scan fragment. Cancel does nothing in either case.
                if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_net_config);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {

                        }
                    });
                    builder.show();
                }else {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.device_add_exit_tips);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            AddDeviceHelper.popAddScanFragment(getFragmentManager());
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {

                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    @Override
    public String getPwd() {
        return newPwd.getText().toString();
    }

    @Override
    public String getContact() {
        return contact.getText().toString();
    }

    @Override
    public void updateContactType(int devAbility) {
        // Any ability other than 1 turns the contact field into a phone field. For example, 0 or 2
        // gives a phone keypad with at most 11 characters. setFilters replaces the field's
        // filters, so only the length limit applies afterwards.
        if(devAbility!=1){
            contact.setInputType(InputType.TYPE_CLASS_PHONE);
            contact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    @Override
    public void goCloudAccess(String mac) {
        // The mac comes from the presenter and is passed on to the helper.
        AddDeviceHelper.goInitStep2Fragment(this,mac);
    }

    @Override
    public void goStep3() {
        AddDeviceHelper.goSoftAPStep3Fragment(this);
    }

    @Override
    public void goStep4() {
        AddDeviceHelper.goSoftAPStep4Fragment(this);
    }

    @Override
    public void goDetail() {
        // add way 104: hand the result back to the calling activity instead of showing details
        if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
            // The presenter updates the device password first. The result is set before finish, so
            // the calling activity receives 301.
            mPresenter.updateDevPwd();
            getActivity().setResult(301);
            getActivity().finish();
        }else{
            AddDeviceHelper.goDeviceDetailFragment(this);
        }
    }

}
