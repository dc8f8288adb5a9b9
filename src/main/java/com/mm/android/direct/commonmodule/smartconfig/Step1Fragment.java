/*
 * Collects the Wi-Fi network name and password for a smart-config setup and passes them on to the
 * next step. Each time the fragment resumes it reads the connected Wi-Fi SSID, shows it, clears
 * the password when the network differs from the one saved in the "dss_config" preferences, and
 * saves the current SSID. The password field has a length filter, and an eye icon switches it
 * between hidden and visible. Pressing next checks again that Wi-Fi is connected, then adds "ssid"
 * and "ssidPassword" to this fragment's own argument bundle and replaces this fragment with
 * Step2Fragment on the back stack.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class Step1Fragment extends BaseFragment implements View.OnClickListener {

    private TextView mSSIDTextView;
    private EditText mWIFIPsdEditText;
    private TextView mNextBtn;
    private ImageView mDisplayPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.smartconfig_step1, container, false);
        mSSIDTextView = (TextView) contentView.findViewById(R.id.ssid);
        mNextBtn = (TextView) contentView.findViewById(R.id.next);
        mNextBtn.setOnClickListener(this);
        mDisplayPassword = (ImageView) contentView.findViewById(R.id.display_password);
        mDisplayPassword.setOnClickListener(this);
        mWIFIPsdEditText = (EditText) contentView.findViewById(R.id.wifi_pwd);
        // Keeps typed or pasted text only if its character count plus the UTF-8 byte length of the
        // whole current field stays at most 64; otherwise it drops the whole input by returning an
        // empty string, and it does the same if the encoding is unavailable. Example: the field
        // holds 60 ASCII bytes, so pasting 4 characters gives 64 and is kept, while pasting 5
        // gives 65 and inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
                try {
                    int destLen = (dest.toString()).getBytes("utf-8").length;
                    if (!((source.toString().length() + destLen) > 64)) {
                        return source;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return "";
            }
        };
        mWIFIPsdEditText.setFilters(new InputFilter[]{filter});
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Tells the host activity which step is showing; skipped when the host is some other
        // activity.
        if (activity != null && activity instanceof SmartConfigActivity) {
            ((SmartConfigActivity) activity).setStep(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading again on every resume means the SSID shown is the one connected when the
        // fragment returns to the foreground.
        getWIFIInfo();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void getWIFIInfo() {
        // On API 27 and above a disabled GPS provider only shows a tip; reading the Wi-Fi info
        // goes on either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            LocationManager locationManager
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // 判断GPS是否正常启动
            boolean isOK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isOK) {
                showToast(com.mm.logic.R.string.add_device_gps_tips, 0);
            }
        }

        SharedPreferences settings = getActivity().getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        String lastSSID = settings.getString("WIFISSID", "");
        String nowSSID = "";
        android.net.NetworkInfo.State wifi;
        ConnectivityManager con = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // When Wi-Fi is not connected the SSID label is emptied, but the password and the saved
        // SSID are left as they are.
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi != android.net.NetworkInfo.State.CONNECTED) {
            mSSIDTextView.setText("");
        } else {
            WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                // getSSID wraps the name in double quotes, and every quote is removed, so
                // "\"Home\"" becomes Home.
                nowSSID = wifiInfo.getSSID().replaceAll("\"", "");
            }
            mSSIDTextView.setText(nowSSID);
            // The password is cleared only when the network changed, so coming back on the same
            // network keeps what was typed.
            if (!lastSSID.equals(nowSSID)) {
                mWIFIPsdEditText.setText("");
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("WIFISSID", nowSSID);
            editor.commit();
            ScanResult mScanResult = null;
            if (null != wifiInfo) {
                List<ScanResult> mList = mWifiManager.getScanResults();
                if (mList != null) {
                    for (ScanResult result : mList) {
                        if (result.SSID.replaceAll("\"", "").equals(wifiInfo.getSSID().replaceAll("\"", ""))) {
                            mScanResult = result;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adding to the back stack lets Back return to step 1; committing with state loss allowed
     * avoids an exception if the activity state is already saved.
     */
    private void switchContent(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_comment, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (checkWIFI()) {
                    Fragment fragment = new Step2Fragment();
                    // Reuses the bundle this fragment was given, so Step2Fragment gets the earlier
                    // arguments plus the two new keys; the fragment must have been created with
                    // arguments.
                    Bundle bundle = getArguments();
                    // The SSID is trimmed but the password is not, so leading or trailing spaces
                    // in it are kept.
                    bundle.putString("ssid", mSSIDTextView.getText().toString().trim());
                    bundle.putString("ssidPassword", mWIFIPsdEditText.getText().toString());
                    fragment.setArguments(bundle);
                    switchContent(fragment);
                }
                break;
            case R.id.display_password:
                // The cursor position is saved here and restored after the transformation method
                // changes, so toggling visibility does not move the cursor.
                int pos = mWIFIPsdEditText.getSelectionStart();
                // The icon's selected state tracks whether the password is shown.
                if (mDisplayPassword.isSelected()) {
                    mDisplayPassword.setSelected(false);
                    mWIFIPsdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mDisplayPassword.setSelected(true);
                    mWIFIPsdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                Selection.setSelection(mWIFIPsdEditText.getText(), pos);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the Wi-Fi network state again at the moment of the click; it shows a toast and
     * returns false when not connected.
     */
    private boolean checkWIFI() {
        android.net.ConnectivityManager conMan =
                (android.net.ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo.State wifi = conMan.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI).getState();
        boolean isConnect = true;
        if (wifi != android.net.NetworkInfo.State.CONNECTED) {
            showToast(com.mm.logic.R.string.smartconfig_msg_no_wifi, 0);
            isConnect = false;
        }
        return isConnect;
    }

}
