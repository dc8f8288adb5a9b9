/*
 * Runs the first SmartConfig step: it shows the phone's current Wi-Fi SSID, collects the Wi-Fi
 * password and passes both on to step 2. The presenter registers a receiver in initData and
 * unregisters it in onDestroyView, so these two calls come as a pair. It reports the SSID back
 * through updateWifiText, which may be called off the UI thread, and calls goStep2 after next() is
 * requested. All clicks go through one onClick that branches on the view id.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SmartConfigStep1Constract;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep1Presenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import java.io.UnsupportedEncodingException;

/**
 *
 * Description:SmartConfig 配网 step1
 *
 */
public class SmartConfigStep1Fragment<T extends SmartConfigStep1Constract.Presenter> extends BaseMvpFragment<T> implements SmartConfigStep1Constract.View, View.OnClickListener {

    /**
     * Holds the SSID reported by the presenter; goStep2 reads this text back, trimmed, as the
     * network name for step 2.
     */
    private TextView mSSIDTextView;
    private TextView mNextBtn;
    /**
     * Eye icon whose selected state records whether the password is currently shown in plain text;
     * onClick flips it.
     */
    private ImageView mDisplayPassword;
    /**
     * Password field; goStep2 passes its text untrimmed, so leading or trailing spaces stay part
     * of the password.
     */
    private ClearPasswordEditText mWIFIPsdEditText;

    /**
     * Takes no arguments: the SSID and password are read from the views at runtime, not from a
     * bundle.
     */
    public static Fragment newInstance() {

        Fragment fragment = new SmartConfigStep1Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step1_phone, container, false);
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

        mSSIDTextView = (TextView) view.findViewById(R.id.ssid);
        mNextBtn = (TextView) view.findViewById(R.id.next);
        mNextBtn.setOnClickListener(this);
        mDisplayPassword = (ImageView) view.findViewById(R.id.display_password);
        mDisplayPassword.setOnClickListener(this);
        mWIFIPsdEditText = (ClearPasswordEditText) view.findViewById(R.id.wifi_pwd);

        // Rejects input once the password would exceed 64
        InputFilter mInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try{
                    // The existing text and the insertion are both counted in UTF-8 bytes. With
                    // 60 bytes already present, a 5-byte paste makes 65, so the whole paste is
                    // dropped rather than cut down to fit.
                    int lengthOfDest = dest.toString().getBytes("utf-8").length;
                    if(source.toString().getBytes("utf-8").length+lengthOfDest > 64)
                        source = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // On an encoding failure the insertion is dropped, so the field refuses input
                    // rather than accepting text it could not count; UTF-8 is a charset every Java
                    // platform must support.
                    source = "";
                }
                // Returning the source unchanged accepts the edit, while the empty string set
                // above cancels it.
                return source;
            }
        };

        // setFilters replaces every filter the field already had, so this byte limit is the only
        // input filter left on it.
        mWIFIPsdEditText.setFilters(new InputFilter[]{mInputFilter});
        mWIFIPsdEditText.setNeedEye(true);

        view.findViewById(R.id.smartconfig_step1_go_set_wifi).setOnClickListener(this);
        view.findViewById(R.id.smartconfig_step1_help).setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        // The fragment passes itself as the presenter's view; the cast to T is unchecked.
        mPresenter = (T) new SmartConfigStep1Presenter(this, getActivity());
    }

    /**
     * Registers the presenter's receiver and then asks for an immediate Wi-Fi update, so the SSID
     * text is filled as soon as the screen starts.
     */
    @Override
    protected void initData() {
        ((T)mPresenter).initReceiver(getActivity());
        ((T)mPresenter).updateWifi();
    }

    /**
     * Unregisters the receiver set up in initData before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        ((T) mPresenter).unInitReceiver(getActivity());
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_image) {
            AddDeviceHelper.popSmartConfigStep0Fragment(getFragmentManager());

        } else if (i == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (i == R.id.next) {   // 下一步
            ((T) mPresenter).next();

        } else if (i == R.id.display_password) {  // 显示密码
            // Changing the transformation method re-sets the displayed text, which moves the
            // cursor; pos is saved here and restored at the end so the caret stays where the user
            // left it.
            int pos = mWIFIPsdEditText.getSelectionStart();
            // Selected means the password is visible, so this click masks it again.
            if (mDisplayPassword.isSelected()) {
                mDisplayPassword.setSelected(false);
                mWIFIPsdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            } else {
                mDisplayPassword.setSelected(true);
                // HideReturnsTransformationMethod shows the characters in plain text.
                mWIFIPsdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            Selection.setSelection(mWIFIPsdEditText.getText(), pos);

        } else if (i == R.id.smartconfig_step1_go_set_wifi) {   //打开wifi设置
            // Opens the system Wi-Fi settings so the user can change which network the phone is
            // joined to.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, 0x63);

        } else if (i == R.id.smartconfig_step1_help) {
            AddDeviceHelper.goSmartConfigStep1TipFragment(this);

        }
    }

    @Override
    public void updateWifiText(final String SSID) {
        // While the fragment is detached getActivity is null, and the update is dropped.
        if (getActivity() != null) {
            // The presenter may call this from a background thread; runOnUiThread queues the text
            // change onto the UI thread, or runs it at once if already there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSSIDTextView.setText(SSID);
                }
            });

        }

    }

    @Override
    public void goStep2() {
        // The SSID is trimmed but the password is passed exactly as typed.
        AddDeviceHelper.goSmartConfigStep2Fragment(this, mSSIDTextView.getText().toString().trim(), mWIFIPsdEditText.getText().toString());
    }
}
