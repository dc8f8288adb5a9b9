/*
 * Handles login to a cloud account and imports that account's devices into the local device store.
 * initData loads the saved name, password, DDNS type (default 4) and login flags from the
 * dss_config preferences. loginDDNS saves the entered credentials, fetches the device list on a
 * new thread, inserts devices not already known, and posts the result code to mHandler as message
 * 100. The handler rewrites the saved login flags from that code and decides whether to close the
 * fragment, show a toast or show the error tip. The register, password and home links choose
 * between two portals by DDNS type.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mm.android.deviceaddbase.constract.CloudDeviceImportConstract;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudDeviceImportPresenter<T extends CloudDeviceImportConstract.View> extends BasePresenter<T> implements CloudDeviceImportConstract.Presenter {

    private String mDDNSName;
    private String mDDNSPassword;
    private int mDDNSDeviceType;

    private boolean mAutoLogin = false;
    private boolean mIsLogin = false;
    private boolean mAccountManger = false;

    private Context mContext;

    public CloudDeviceImportPresenter(T view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void initData() {
        SharedPreferences settings = mContext.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        mDDNSName = settings.getString("ddnsName", "");
        mDDNSPassword = settings.getString("ddnsPassword", "");
        mDDNSDeviceType = settings.getInt("ddnsType", 4);
        mAutoLogin = settings.getBoolean("ddnsAutoLogin", false);
        mIsLogin = settings.getBoolean("ddnsLogined", false);
        // Account management is on when either auto login or an earlier successful login was
        // saved.
        mAccountManger = mAutoLogin || mIsLogin;
        mView.get().updateUI();

    }

    @Override
    public int getDDNSDeviceType() {
        return mDDNSDeviceType;
    }

    @Override
    public void setDDNSDeviceType(int type) {
        mDDNSDeviceType = type;
    }

    @Override
    public String getDDNSName() {
        return mDDNSName;
    }

    @Override
    public String getDDNSPassword() {
        return mDDNSPassword;
    }

    @Override
    public boolean getAutoLogin() {
        return mAutoLogin;
    }

    @Override
    public boolean getIsLogin() {
        return mIsLogin;
    }

    @Override
    public boolean getAccountManager() {
        return mAccountManger;
    }

    @Override
    public void loginDDNS() {
        mDDNSName = mView.get().getUserName();
        // An empty name stops here before anything is saved or sent; getUserName must not return
        // null.
        if (mDDNSName.length() == 0) {
            mView.get().showToastInfo(R.string.cloud_disk_account_null, Toast.LENGTH_SHORT);
            return;
        }

        mDDNSPassword = mView.get().getPassword();
        // these account types expect the password as an MD5 digest
        if (mDDNSDeviceType == 2 || mDDNSDeviceType == 1) {
            mDDNSPassword = CommonUtils.MD5Password(mDDNSPassword);
        }

        SharedPreferences settings = mContext.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // For types 1 and 2 the digest, not the typed text, is saved, so initData later loads the
        // hashed form.
        editor.putString("ddnsName", mDDNSName);
        editor.putString("ddnsPassword", mDDNSPassword);
        editor.putInt("ddnsType", mDDNSDeviceType);
        // commit writes synchronously on the calling thread, so the credentials are stored before
        // the background request starts.
        editor.commit();

        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            public void run() {
                // getDeviceListByAccount fills this list, and its return value nRet is the code
                // the handler interprets.
                List<Device> mDeviceList = new ArrayList<Device>();
                int nRet = LoginModule.instance().getDeviceListByAccount(mDDNSName, mDDNSPassword, mDDNSDeviceType, mDeviceList);

                for (Device device : mDeviceList) {
                    // A device is skipped when either a device with the same name or one with the
                    // same IP and port already exists.
                    if (!DeviceManager.instance().isNameExist(device.getDeviceName(), 0) && !DeviceManager.instance().isDevExist(device.getIp(), String.valueOf(device.getPort()), 0)) {
                        DeviceManager.instance().insertCloudDevice(device, mContext.getString(R.string.remote_chn_num), mContext.getString(R.string.fun_alarm_out));
                    }
                }

                // The result goes through mHandler so the view work in handleMessage runs on the
                // handler's thread rather than this worker thread.
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = nRet;
                mHandler.sendMessage(msg);
                mView.get().hideProgressDialog();
            }
        }).start();
    }

    @Override
    public void goRegisiter() {
        Uri uri;
        // DDNS type 1 uses the first portal; every other type, including the default 4, uses the
        // second. findPassword and modifyPassword split the same way.
        if (mDDNSDeviceType == 1) {
            uri = Uri.parse("https://www.portal-one.example/users/registerLink");
        } else {
            uri = Uri.parse("https://www.portal-two.example/users/registerLink");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mView.get().goUrl(intent);
    }

    @Override
    public void findPassword() {
        Uri uri;
        if (mDDNSDeviceType == 1) {
            uri = Uri.parse("https://www.portal-one.example/users/getpass");
        } else {
            uri = Uri.parse("https://www.portal-two.example/users/getpass");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mView.get().goUrl(intent);
    }

    @Override
    public void modifyPassword() {
        Uri uri;
        if (mDDNSDeviceType == 1) {
            uri = Uri.parse("https://www.portal-one.example");
        } else {
            uri = Uri.parse("https://www.portal-two.example");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mView.get().goUrl(intent);
    }

    /**
     * The handler is bound to the Looper of the thread that built the presenter, and messages are
     * ignored unless the view is visible as a fragment or active.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mView.get().isFragmentVisible() || mView.get().isViewActive()) {
                int resid;
                switch (msg.what) {
                    // Only what 100, the value sent by loginDDNS, is handled.
                    case 100:
                        SharedPreferences settings = mContext.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        boolean isAuto = mView.get().getAutoChecked();

                        // Code 0 saves the auto-login checkbox state, marks the account as logged
                        // in and closes the fragment.
                        if (msg.arg1 == 0) {//getDeviceList success
                            editor.putBoolean("ddnsAutoLogin", isAuto);
                            editor.putBoolean("ddnsLogined", true);
                            editor.commit();
                            mView.get().finishFragment();

                        } else {//getDeviceList failed
                            // This is the default message. For any other non-zero code, e.g. 3, no
                            // flag changes, no toast and no error-tip change follow, though the
                            // commit below still runs.
                            resid = R.string.common_msg_request_timeout;
                            switch (msg.arg1) {
                                case -1://timeout
                                    resid = R.string.common_msg_request_timeout;
                                    editor.putBoolean("ddnsAutoLogin", false);
                                    editor.putBoolean("ddnsLogined", false);
                                    break;
                                // Code 1 still counts as logged in and keeps the auto-login
                                // choice, and after its toast the fragment is closed below.
                                case 1:// empty device
                                    resid = R.string.ddns_empty_dev;
                                    editor.putBoolean("ddnsAutoLogin", isAuto);
                                    editor.putBoolean("ddnsLogined", true);
                                    break;
                                case 2:// wrong password
                                    resid = R.string.common_msg_pwd_modify_login_error;
                                    editor.putBoolean("ddnsAutoLogin", false);
                                    editor.putBoolean("ddnsLogined", false);
                                    break;
                            }

                            editor.commit();
                            // Codes -1 and 1 hide the error tip and show a toast, while code 2
                            // shows the inline tip instead of a toast.
                            if (msg.arg1 == -1 || msg.arg1 == 1) {
                                mView.get().showToastInfo(resid, Toast.LENGTH_SHORT);
                                mView.get().updateLoginErrorTip(View.INVISIBLE);
                            } else if (msg.arg1 == 2) {
                                mView.get().updateLoginErrorTip(View.VISIBLE);
                            }

                            // resid equals ddns_empty_dev only when code 1 set it, so this closes
                            // the fragment just for the empty-list case.
                            if (resid == R.string.ddns_empty_dev) {
                                mView.get().finishFragment();
                            }
                        }
                        break;
                }
            }
        }
    };
}
