/*
 * Asks for the password that goes with a scanned QR result. newInstance stores the raw result
 * under the key resultString, and initData hands those arguments to ImportQRCodeDePwdPresenter.
 * The title's right text then asks the presenter to parse the result, and returnDeviceList closes
 * the activity. getPwdByUI exposes the typed password to the presenter through the view contract.
 */
package com.mm.android.deviceaddphone.p_qrcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddbase.constract.ImportQRCodeDePwdConstract;
import com.mm.android.deviceaddbase.presenter.ImportQRCodeDePwdPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class ImportQRCodeDePwdFragment<T extends ImportQRCodeDePwdConstract.Presenter> extends BaseMvpFragment<T> implements
        ImportQRCodeDePwdConstract.View, View.OnClickListener {
    private ClearPasswordEditText mPwd;
    public static Fragment newInstance(String result) {
        ImportQRCodeDePwdFragment importQRCodeDePwdFragment = new ImportQRCodeDePwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resultString", result);
        importQRCodeDePwdFragment.setArguments(bundle);
        return importQRCodeDePwdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_manager_devicecard_depwd_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.title_left_image).setOnClickListener(this);
        view.findViewById(R.id.title_right_text).setOnClickListener(this);
        mPwd = ((ClearPasswordEditText) view.findViewById(R.id.password_new_text));
        // The length filter limits typed text to 32 characters after WordInputFilter has processed
        // it.
        mPwd.setFilters(new InputFilter[]{new WordInputFilter(" "), new InputFilter.LengthFilter(32)});
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new ImportQRCodeDePwdPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The arguments hold the resultString set in newInstance; if the fragment was created
        // without newInstance they may be null.
        mPresenter.dispatchBundleData(getArguments());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_image) {
            // Back pops only this screen, unlike returnDeviceList, which ends the activity.
            getFragmentManager().popBackStack();
        } else if (i == R.id.title_right_text) {
            mPresenter.parseScanResult();
        }
    }

    @Override
    public String getPwdByUI() {
        // Surrounding whitespace is dropped, so "  abc  " is reported as "abc" and an all-space
        // entry as an empty string.
        return mPwd.getText().toString().trim();
    }

    @Override
    public void returnDeviceList() {
        getActivity().finish();
    }
}
