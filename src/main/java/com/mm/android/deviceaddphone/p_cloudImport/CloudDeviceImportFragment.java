/*
 * Lets the user sign in to a DDNS account or, when already signed in, manage it, as part of
 * importing cloud devices. initView binds the login form and the account panel, initPresenter
 * creates the presenter, and initData asks it to load stored state and picks which panel to show.
 * updateUI then fills the user name, the server-type list and the server labels from the
 * presenter. Clicks go to the presenter for login, registration, password recovery and password
 * change, and the presenter reads the form back through the getters here. The shared types array
 * and the presenter's device type drive the spinner, the server label, the selection dialog and
 * which buttons are enabled.
 */
package com.mm.android.deviceaddphone.p_cloudImport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.CloudDeviceImportConstract;
import com.mm.android.deviceaddbase.presenter.CloudDeviceImportPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class CloudDeviceImportFragment<T extends CloudDeviceImportConstract.Presenter> extends BaseMvpFragment<T> implements CloudDeviceImportConstract.View,View.OnClickListener {

    private TextView ddnsServerText;
    private ClearPasswordEditText mUserName;
    private ClearPasswordEditText mPassword;
    private TextView mLoginPwdErrorTips;
    private CheckBox mAutoBox;
    private TextView mFindBtn;
    private TextView mRegisterBtn;
    private TextView mUserTextView;
    private Spinner mDeviceSpinner;
    private View mLoginLayout;
    private View mManagerLayout;
    private TextView mModifyDDNSName;
    private TextView mModifyDDNSServerText;
    private Button mModifyBtn;

    /**
     * Labels for the server types, built by updateUI; ddnsServerType and its dialog handler index
     * into it, so they depend on updateUI having run first.
     */
    private String[] types;

    public static Fragment newInstance() {
        Fragment fragment = new CloudDeviceImportFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_device_import, container, false);
    }

    @Override
    protected void initView(View view) {

        ImageView mLeftImage = (ImageView) view.findViewById(R.id.title_left_image);
        mLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftImage.setOnClickListener(this);
        TextView titleText = (TextView) view.findViewById(R.id.title_center);
        titleText.setText(R.string.ddns_dev_ddns);

        //ddns选择服务器
        ddnsServerText = (TextView) view.findViewById(R.id.ddns_service_text);
        view.findViewById(R.id.ddns_server_row).setOnClickListener(this);

        mLoginLayout = view.findViewById(R.id.login_layout);
        mUserName = (ClearPasswordEditText) view.findViewById(R.id.ddns_username);
        mPassword = (ClearPasswordEditText) view.findViewById(R.id.ddns_password);
        mPassword.setNeedEye(true);
        mLoginPwdErrorTips = (TextView) view.findViewById(R.id.ddns_login_error_tip);
        mAutoBox = (CheckBox) view.findViewById(R.id.auto_login);
        mFindBtn = (TextView) view.findViewById(R.id.find_password);
        mFindBtn.setOnClickListener(this);
        view.findViewById(R.id.ddns_login).setOnClickListener(this);

        mRegisterBtn = (TextView) view.findViewById(R.id.ddns_register);
        mRegisterBtn.setOnClickListener(this);
        mDeviceSpinner = (Spinner) mLoginLayout.findViewById(R.id.spinner_device);

        mManagerLayout = view.findViewById(R.id.modify_layout);
        view.findViewById(R.id.login_out).setOnClickListener(this);

        mModifyBtn = (Button) view.findViewById(R.id.edit_password);
        mModifyBtn.setOnClickListener(this);
        mUserTextView = (TextView) view.findViewById(R.id.ddns_username_text);
        // setUserNameStyle reads the presenter's device type, so the presenter must already exist
        // when initView runs.
        setUserNameStyle();

        // Starts on the login panel; initData switches to the account panel if the presenter
        // reports an existing account.
        showLogin(false);

        //已有账号
        mModifyDDNSServerText = (TextView) view.findViewById(R.id.modify_ddns_service_text);
        mModifyDDNSName = (TextView) view.findViewById(R.id.modify_ddns_username);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new CloudDeviceImportPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {

        mPresenter.initData();
        // Only the account-manager case changes panels; otherwise the login panel set up in
        // initView stays visible.
        if (mPresenter.getAccountManager()) {
            showAccountManager();
        }
    }

    @Override
    public void updateUI() {

        mUserName.setText(mPresenter.getDDNSName());

        // The flag is compared as the string "true"; both branches build the same two labels, so
        // the list always has two entries and the flag only changes the index mapping below.
        if (OEMMoudle.instance().getIsOSVersion().equals("true")) {

            types = new String[]{getString(R.string.ddns_p2p),
                    getString(R.string.ddns_quick),
            };

        }else {

            types = new String[]{getString(R.string.ddns_p2p),
                    getString(R.string.ddns_quick),
            };

        }
        ArrayAdapter<?> adapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDeviceSpinner.setAdapter(adapter);

        // Maps the stored device type to a row: with the flag set, type 4 gives 0 and type 1 gives
        // 1; otherwise 4 and 2 give 0, and 0 and 1 give 1. Any other type leaves row 0. For
        // example, type 1 selects row 1, so both server labels show the second entry.
        int index = 0;
        if (OEMMoudle.instance().getIsOSVersion().equals("true")) {

            if (mPresenter.getDDNSDeviceType() == 4) {
                index = 0;
            }
            else if (mPresenter.getDDNSDeviceType() == 1) {
                index = 1;
            }
        }else {

            if (mPresenter.getDDNSDeviceType() == 4) {
                index = 0;
            
            }
            else if (mPresenter.getDDNSDeviceType() == 0) {
                index = 1;
            }
            else if (mPresenter.getDDNSDeviceType() == 1) {
                index = 1;
            }
            else if (mPresenter.getDDNSDeviceType() == 2) {
                index = 0;
            }
        }

        mDeviceSpinner.setSelection(index);
        ddnsServerText.setText(types[index]);

        // Types 0 and 4 hide the change-password button; nothing in this class makes it visible
        // again.
        if (mPresenter.getDDNSDeviceType() == 0
                || mPresenter.getDDNSDeviceType() == 4) {
            mModifyBtn.setVisibility(View.GONE);
        }

        mModifyDDNSName.setText(mPresenter.getDDNSName());
        mModifyDDNSServerText.setText(types[index]);
    }

    @Override
    public void goUrl(Intent intent) {

        // startActivity throws when no activity can handle the intent; that failure becomes a
        // generic error toast instead of a crash.
        try {

            startActivity(intent);

        } catch (Exception e) {
            showToastInfo(R.string.common_msg_unknow_error,0);
        }
    }

    @Override
    public boolean isFragmentVisible() {
        return this.isVisible();
    }

    @Override
    public String getUserName() {
        // Trimmed, so leading or trailing spaces never reach the presenter; the password below is
        // trimmed the same way.
        return mUserName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }

    @Override
    public boolean getAutoChecked() {
        return mAutoBox.isChecked();
    }

    @Override
    public void updateLoginErrorTip(int status) {
        // status is a View visibility constant and is applied unchanged to the error tip.
        mLoginPwdErrorTips.setVisibility(status);
    }

    @Override
    public void finishFragment() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ddns_server_row) {
            ddnsServerType();
        } else if (id == R.id.title_left_image) {

            getActivity().finish();
        } else if (id == R.id.find_password) {
            mPresenter.findPassword();
        } else if (id == R.id.ddns_login) {
            mPresenter.loginDDNS();
        } else if (id == R.id.ddns_register) {
            mPresenter.goRegisiter();
        } else if (id == R.id.login_out) {

            // Both flags are cleared so the next start neither logs in
            // automatically nor treats the user as logged in. commit() writes synchronously.
            SharedPreferences settings = getActivity().getSharedPreferences("dss_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ddnsAutoLogin", false);
            editor.putBoolean("ddnsLogined", false);
            editor.commit();

            // Clears the password so it is not shown after logging out; the user name is kept.
            mPassword.setText("");
            showLogin(true);

        } else if (id == R.id.edit_password) {
            mPresenter.modifyPassword();
        }

    }

    @Override
    public void onPause() {

        // Drops any validation error and focus from the fields while the screen is paused.
        mUserName.setError(null);
        mUserName.clearFocus();
        mPassword.clearFocus();
        super.onPause();
    }

    private void setUserNameStyle () {

        // Types 0 and 4 use the plain user-name label with no hint, and make find-password and
        // register unclickable at 30% opacity; every other type shows an email-style hint and
        // restores both buttons at full opacity with the main text color.
        switch (mPresenter.getDDNSDeviceType()) {
            case 0:
            case 4:
                mUserTextView.setText(getString(R.string.ddns_register_username_user));
                mUserName.setHint("");
                mFindBtn.setClickable(false);
                mFindBtn.setAlpha(0.3f);
                mRegisterBtn.setClickable(false);
                mRegisterBtn.setAlpha(0.3f);
                break;
            default:
                mUserTextView.setText(getString(R.string.ddns_register_username));
                mUserName.setHint("xxx@xxx.com");
                mFindBtn.setClickable(true);
                mFindBtn.setAlpha(1f);
                mFindBtn.setTextColor(getResources().getColor(R.color.color_common_main_text));
                mRegisterBtn.setClickable(true);
                mRegisterBtn.setAlpha(1f);
                mRegisterBtn.setTextColor(getResources().getColor(R.color.color_common_main_text));
        }

    }

    /**
     * The dialog preselects the current type using the mapping 4→0, 0→1, 1→2, 2→3, except that
     * type 1 maps to row 1 in a two-entry list. The choice
     * handler below maps the tapped position back to a type.
     */
    private void ddnsServerType() {

        int index = 0;

        if (mPresenter.getDDNSDeviceType() == 4) {
            index = 0;
        }
        else if (mPresenter.getDDNSDeviceType() == 0) {
            index = 1;
        }
        else if (mPresenter.getDDNSDeviceType() == 1) {
            index = types.length == 2 ? 1 : 2;

        }
        else if (mPresenter.getDDNSDeviceType() == 2) {
            index = 3;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ddns_device)
                .setSingleChoiceItems(types, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Maps the tapped row back to a type: 0 gives 4, 1 gives 1 in a two-entry
                        // list and 0 otherwise, 2 gives 1, and 3 gives 2. With the two labels
                        // built by updateUI, tapping row 1 stores type 1, and setUserNameStyle
                        // then enables find-password and register.
                        if (whichButton == 0) {
                            mPresenter.setDDNSDeviceType(4);
                        }
                        else if (whichButton == 1) {

                            if (types.length == 2) {
                                mPresenter.setDDNSDeviceType(1);
                            }
                            else {
                                mPresenter.setDDNSDeviceType(0);
                            }
                        }
                        else if (whichButton == 2) {
                            mPresenter.setDDNSDeviceType(1);
                        }
                        else if (whichButton == 3) {
                            mPresenter.setDDNSDeviceType(2);
                        }

                        // Only the server label and the button styling are refreshed here; the
                        // spinner selection and the account panel's server text keep their
                        // previous values.
                        ddnsServerText.setText(types[whichButton]);
                        setUserNameStyle();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showAccountManager() {

        // The two panels are mutually exclusive: each of these helpers shows one and hides the
        // other.
        mLoginLayout.setVisibility(View.GONE);
        mManagerLayout.setVisibility(View.VISIBLE);
    }

    private void showLogin(boolean status) {

        mLoginLayout.setVisibility(View.VISIBLE);
        mManagerLayout.setVisibility(View.GONE);
    }

}
