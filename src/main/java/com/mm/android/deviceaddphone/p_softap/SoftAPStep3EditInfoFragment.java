/*
 * Collects the device serial number, user name and password before moving on to the next step.
 * initData fills the serial and password from the presenter. The Next button stays disabled and
 * half transparent until the password field holds text, which the fragment's own TextWatcher
 * methods track. Tapping Next calls the presenter's next(), and the three getters give the
 * presenter trimmed values from the fields. Back always asks for confirmation first, and the
 * recorded add way decides the dialog text and the exit action.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep3Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep3Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class SoftAPStep3EditInfoFragment<T extends SoftAPStep3Constract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep3Constract.View, View.OnClickListener,
        TextWatcher {

    /**
     * Shows the serial number from the presenter. It is declared as a plain TextView.
     */
    private TextView mEditDeviceSN;
    private ClearPasswordEditText mEditUserName;
    private ClearPasswordEditText mEditPassword;
    /**
     * Next button. Its enabled state and alpha are driven only by whether the password text is
     * empty.
     */
    private View mNext;

    public static Fragment newInstance() {
        Fragment fragment = new SoftAPStep3EditInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step3_editinfo_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step3_editinfo_title);
        TextView titleText = (TextView) titleView.findViewById(R.id.title_center);
        titleText.setText(R.string.device_add_title);
        ImageView titleLeft = (ImageView) titleView.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        titleLeft.setOnClickListener(this);

        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        titleRight.setBackgroundResource(R.drawable.common_nav_more_selector);

        mEditDeviceSN = (TextView) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_sn);
        mEditUserName = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_user_name);
        // The eye toggle is shown only on the password field.
        mEditUserName.setNeedEye(false);
        mEditPassword = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_password);
        mEditPassword.setNeedEye(true);
        // 默认admin
        mEditUserName.setText("admin");

        ImageView scanQR = (ImageView) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_pic_scan);
        scanQR.setOnClickListener(this);

        mNext = view.findViewById(R.id.deivce_soft_ap_step3_editinfo_next_btn);
        mNext.setOnClickListener(this);

        // Puts the cursor after the prefilled name ("admin" gives position 5) and gives the field
        // focus.
        mEditUserName.setSelection(mEditUserName.getText().toString().trim().length());
        mEditUserName.requestFocus();
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SoftAPStep3Presenter(this);
    }

    @Override
    protected void initData() {
        // Starts disabled, because the password listener is not attached yet and the field may
        // stay empty.
        mNext.setEnabled(false);
        mNext.setAlpha(0.5f);
        // The listener is added before the stored password is set. A non-empty password then fires
        // afterTextChanged and enables Next at once; in the reverse order Next would stay disabled
        // beside a filled field.
        mEditPassword.addTextChangedListener(this);

        mEditDeviceSN.setText(mPresenter.getSN());
        mEditPassword.setText(mPresenter.getPwd());

    }

    @Override
    public void onDestroyView() {
        // Only logs, and only while attached to an activity. super.onDestroyView always runs.
        if (getActivity() != null) {
            LogHelper.d("blue", "SoftAPStep3EditInfoFragment clearnetwork", null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (UIUtils.isFastDoubleClick()) {
            // Ignores taps that come too fast, so two dialogs or two next() calls cannot start
            // from one double tap.
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // Add way 104 confirms with the net-config message and then finishes the whole
            // activity. Any other add way confirms with the general exit message and pops back to
            // the add-scan fragment.
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    // Cancel runs an empty handler and leaves navigation unchanged.
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {

                    }
                });
                builder.show();
            } else {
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

        } else if (id == R.id.deivce_soft_ap_step3_editinfo_next_btn) {
            // Validation and routing happen in the presenter. On success, it may call
            // goSoftAPStep4.
            mPresenter.next();
        } else if (id == R.id.title_right_image) {
            PopWindowFactory popWindowFactory = new PopWindowFactory();
            popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public String getSNByUI() {
        // Values are trimmed, so "  ABC " reaches the presenter as "ABC". The same applies to the
        // user name and password getters.
        return mEditDeviceSN.getText().toString().trim();
    }


    @Override
    public String getUserNameByUI() {
        return mEditUserName.getText().toString().trim();
    }


    @Override
    public String getPwdByUI() {
        return mEditPassword.getText().toString().trim();
    }

    @Override
    public void goSoftAPStep4() {
        AddDeviceHelper.goSoftAPStep4Fragment(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Tests the untrimmed text. A single space therefore counts as non-empty and enables Next,
        // and clearing the field disables it again with alpha 0.5.
        if (!"".equals(s.toString())) {
            mNext.setEnabled(true);
            mNext.setAlpha(1.0f);
        } else {
            mNext.setEnabled(false);
            mNext.setAlpha(0.5f);
        }
    }
}
