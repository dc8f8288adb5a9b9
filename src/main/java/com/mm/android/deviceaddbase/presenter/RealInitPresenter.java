/*
 * Sets the first password and an optional recovery contact (an email address or an 11-character
 * phone number) on a discovered device, then moves the view to the next add step.
 * dispatchBundleData supplies the NetSDK device record and the contact type. startInit validates
 * the input: for alarm-box types it first fetches the device's password rules, which
 * onGetPwdSpecificationMacResult checks; otherwise it validates locally. Both paths end by
 * starting initThread, which calls the SDK off the UI path, retries, and may search again to
 * refresh devicNetInfo. The thread then posts message 1 or -1 to mHandler, which stores the
 * password in AddDeviceModel and picks the next screen.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_PWD_SPECI;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.RealInitConstract;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.buss.commonmodule.init.GetPwdSpecificationMacListener;
import com.mm.buss.commonmodule.init.GetPwdSpecificationMacTask;

import java.io.UnsupportedEncodingException;

public class RealInitPresenter<T extends RealInitConstract.View, M extends AddDeviceModel> extends BasePresenter<T> implements RealInitConstract.Presenter, GetPwdSpecificationMacListener {

    /**
     * Holds the handle from StartSearchDevices. 0 means no search is running, and the value is
     * reset to 0 after StopSearchDevices.
     */
    private long mSearchHandle = 0;
    private M mModel;
    private int contactType;
    private Context mContext;
    /**
     * Comes from the bundle. The search callback in initThread can replace it with a fresher
     * record for the same serial.
     */
    private DEVICE_NET_INFO_EX devicNetInfo;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each outcome hides the progress dialog that was shown before the thread started.
            mView.get().hideProgressDialog();
            switch (msg.what) {
                case 1:
                    // The password is read from the view again at this point, not taken from the
                    // thread.
                    AddDeviceModel.getAddDeviceInfo().setPwd(mView.get().getPwd());
                    // For add way 104 the password is also saved through the model under the
                    // device serial.
                    if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                        mModel.updateDevPwd(AddDeviceModel.getAddDeviceInfo().getSn(), mView.get().getPwd());
                    }
                    // The user name is fixed to "admin", the same name written into the SDK
                    // request in run.
                    AddDeviceModel.getAddDeviceInfo().setUserName("admin");
                    try {
                        // Device types containing any of these constants go to step 4 after a
                        // soft-AP init, or to the detail screen otherwise. All other types go to
                        // cloud access with the device MAC decoded as UTF-8 and trimmed.
                        if (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DOORBELL)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.L26)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_L26)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.C26)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_C26E)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_ADC2W)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DS)) {
                            if (AddDeviceModel.getAddDeviceInfo().getSoftap_init()) {
                                mView.get().goStep4();
                            } else {
                                mView.get().goDetail();
                            }
                        } else {
                            mView.get().goCloudAccess(new String(devicNetInfo.szMac, "UTF-8").trim());
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // This runs after whichever navigation call was made, and also after a caught
                    // encoding exception.
                    AddDeviceModel.getAddDeviceInfo().setInit(true);
                    break;
                case -1:
                    // If the device was set up through its soft AP and the current SSID no longer
                    // contains the serial, the failure is reported as a lost AP connection. The
                    // error code in msg.obj is not read here.
                    WifiInfo wifiInfo = WifiHelper.getCurrentWifiInfo();
                    if (AddDeviceModel.getAddDeviceInfo().getSoftap_init() && !wifiInfo.getSSID().contains(AddDeviceModel.getAddDeviceInfo().getSn())) {
                        mView.get().showToastInfo(R.string.device_init_failed_by_ap_disconnect, 0);
                    } else {
                        mView.get().showToastInfo(R.string.device_init_failed, 0);
                    }
                    break;
            }
        }
    };

    public RealInitPresenter(T view, Context context) {
        super(view);
        mContext = context;
        // The model is always a new plain AddDeviceModel. The cast to M is unchecked because of
        // type erasure.
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            devicNetInfo = (DEVICE_NET_INFO_EX) bundle.getSerializable("devicNetInfo");
            if(devicNetInfo !=null){
                // contactType becomes 1 only when the reset-way bytes are longer than 2 and the
                // second-to-last byte is 1. For example, bytes {0,1,0} give 1 and bytes {0,0} give
                // 0.
                byte[]s=   StringHelper.getByteArray(devicNetInfo.byPwdResetWay);
                if (s.length> 2&&s[s.length-2]==1){
                    contactType=1;
                }else{
                    contactType=0;
                }
                // This assignment follows the check, so whenever devicNetInfo is present,
                // contactType ends as 1.
                contactType=1;
            }
            // This runs for any non-null bundle, so with no device record the view gets the
            // default value 0.
            mView.get().updateContactType(contactType);
        }
    }

    @Override
    public void startInit(String pwd, String contact) {
        mView.get().hideSoftKeyBoard();
        // A null device type falls through to the local validation branch below.
        String DT = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if (DT != null && DT.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);

            // An empty contact skips these checks. Type 1 must be a valid email; any other type
            // must be exactly 11 characters.
            if (contact != null && contact.length() != 0) {
                if (contactType == 1) {
                    if (!StringHelper.checkEmail(contact)) {
                        mView.get().hideProgressDialog();
                        mView.get().showToastInfo(R.string.ddns_invalid_email, 0);
                        return;
                    }
                } else {
                    if (contact.length() != 11) {
                        mView.get().hideProgressDialog();
                        mView.get().showToastInfo(R.string.device_init_china_tips, 0);
                        return;
                    }
                }
            }
            // The rule fetch is keyed on the MAC text and reports back through
            // onGetPwdSpecificationMacResult on this listener. The pwd argument is not used on
            // this path, and the dialog stays up until the callback.
            if (devicNetInfo != null) {
                try {
                    String sn = new String(devicNetInfo.szMac, "UTF-8").trim();
                    GetPwdSpecificationMacTask task = new GetPwdSpecificationMacTask(sn, this);
                    task.execute(new String[]{""});
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                mView.get().hideProgressDialog();
                mView.get().showToastInfo(R.string.device_init_failed, 0);
            }
        } else {
            // The same string is passed twice to checkDevPwd, and each of its three codes maps to
            // its own message.
            int ret = StringHelper.checkDevPwd(pwd, pwd);
            if (ret == 60001) {
                mView.get().showToastInfo(R.string.common_msg_pwd_modify_dif_pwd, 0);
            } else if (ret == 60002) {
                mView.get().showToastInfo(R.string.device_password_rule, 0);
            } else if (ret == 60003) {
                mView.get().showToastInfo(R.string.device_password_rule_length, 0);
            } else if (contact.length() > 0 && contactType == 1 && !StringHelper.checkEmail(contact)) {
                mView.get().showToastInfo(R.string.ddns_invalid_email, 0);
            } else if (contactType != 1 && contact.length() < 11 && contact.length() > 0) {
                mView.get().showToastInfo(R.string.device_init_china_tips, 0);
            } else {
                // A contact that is too long is only caught here. For example, a 12-digit phone
                // passes the shorter-than-11 test above but fails the exact length check.
                if (contact.length() != 0) {
                    if (contactType == 1) {
                        if (!StringHelper.checkEmail(contact)) {
                            mView.get().showToastInfo(R.string.ddns_invalid_email, 0);
                            return;
                        }
                    } else {
                        if (contact.length() != 11) {
                            mView.get().showToastInfo(R.string.device_init_china_tips, 0);
                            return;
                        }
                    }
                }
                // The dialog stays up until mHandler receives message 1 or -1 from initThread.
                mView.get().showProgressDialog(R.string.device_init_initializing, false);
                new initThread(pwd, contact).start();
            }
        }
    }

    @Override
    public void updateDevPwd() {
        // This uses the password stored by handler message 1, so it has no effect before a
        // successful init. An empty password skips the update.
        String pwd = AddDeviceModel.getAddDeviceInfo().getPwd();
        if (!TextUtils.isEmpty(pwd)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), pwd);
        }
    }

    @Override
    public void onGetPwdSpecificationMacResult(int resultCode, NET_OUT_PWD_SPECI outPwdSpeci) {
        LogHelper.i("info", "resultCode=" + resultCode, null);
        LogHelper.i("blue", "get pwd spec over resultCode=" + resultCode, null);
        mView.get().hideProgressDialog();
        String newPassword = mView.get().getPwd();
        String contact = mView.get().getContact();
        // 20000 is the only code treated as a successful rule fetch. Any other code reports an
        // init failure.
        if (resultCode == 20000) {
            LogHelper.i("info", "get rule ok", null);
            LogHelper.i("info", "max=" + outPwdSpeci.nMaxPwdLen, null);
            LogHelper.i("info", "min=" + outPwdSpeci.nMinPwdLen, null);
            try {
                LogHelper.i("info", "charlist=" + new String(outPwdSpeci.szCharList, "UTF-8").trim(), null);
                LogHelper.i("info", "type=" + new String(outPwdSpeci.szType, "UTF-8").trim(), null);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            if (!newPassword.equals(newPassword)) {
                mView.get().showToastInfo(R.string.common_msg_pwd_modify_dif_pwd, 0);
            } else {
                if (StringHelper.isChineseStr(newPassword)) {
                    mView.get().showToastInfo(R.string.device_password_rule, 0);
                    return;
                }
                // The length bounds are inclusive. With a minimum of 8 and a maximum of 32, a
                // 7-character password is rejected, while lengths of 8 and 32 pass.
                if (newPassword.length() < outPwdSpeci.nMinPwdLen) {
                    String tip = String.format(mContext.getResources().getString(R.string.device_pwd_rule_min),
                            outPwdSpeci.nMinPwdLen);
                    mView.get().showToastInfo(tip, 0);
                } else if (newPassword.length() > outPwdSpeci.nMaxPwdLen) {
                    String tip1 = String.format(mContext.getResources().getString(R.string.device_pwd_rule_max),
                            outPwdSpeci.nMaxPwdLen);
                    mView.get().showToastInfo(tip1, 0);
                } else {
                    // uuid holds the extra characters the device allows. If decoding fails it
                    // stays empty, and then any character outside the enabled classes is rejected.
                    char[] pwdChar = newPassword.toCharArray();
                    char[] uuid = new char[0];
                    String type = null;
                    try {
                        uuid = new String(outPwdSpeci.szCharList, "UTF-8").trim().toCharArray();
                        type = new String(outPwdSpeci.szType, "UTF-8").trim();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    boolean lowerChar = false;
                    boolean upperChar = false;
                    boolean number = false;
                    boolean uuidChar = false;
                    // A lower-case letter, upper-case letter or digit counts only if type names
                    // that class; any other character must appear in the allowed list. For
                    // example, with type "Lower,Number" and list "!@", "ab1!" sets lower, number
                    // and uuidChar, while "Ab1" stops at 'A'.
                    for (int i = 0; i < pwdChar.length; i++) {
                        char c = pwdChar[i];
                        if (type.contains("Lower") && (c >= 'a' && c <= 'z')) {
                            lowerChar = true;
                        } else if (type.contains("Upper") && (c >= 'A' && c <= 'Z')) {
                            upperChar = true;
                        } else if (type.contains("Number") && (c >= '0' && c <= '9')) {
                            number = true;
                        } else {
                            if (uuid.length == 0) {
                                mView.get().showToastInfo(R.string.device_password_rule, 0);
                                return;
                            }
                            // The rule message is shown when the scan reaches the last list index
                            // without a match. A match sets uuidChar and moves to the next
                            // password character.
                            for (int j = 0; j < uuid.length; j++) {
                                if (pwdChar[i] != uuid[j]) {
                                    if (j == uuid.length - 1) {
                                        mView.get().showToastInfo(R.string.device_password_rule, 0);
                                        return;
                                    }
                                } else {
                                    uuidChar = true;
                                    break;
                                }
                            }
                        }
                    }
                    // nCombine 1 requires at least one character from the allowed list. nCombine 2
                    // requires at least two of the four character groups. Other values add no
                    // combination rule.
                    if (outPwdSpeci.nCombine == 1) {
                        if (!uuidChar) {
                            mView.get().showToastInfo(R.string.device_password_rule_combine_1, 0);
                            return;
                        }
                    } else if (outPwdSpeci.nCombine == 2) {
                        boolean[] boolArr = new boolean[]{lowerChar, number, uuidChar, upperChar};
                        int count = 0;
                        for (boolean aBoolArr : boolArr) {
                            if (aBoolArr) {
                                count++;
                            }
                        }
                        if (count < 2) {
                            mView.get().showToastInfo(R.string.device_password_rule_combine_2,
                                    0);
                            return;
                        }
                    }
                    // The contact is read again from the view, and only the short-phone rule is
                    // rechecked before init starts.
                    if (contactType != 1 && contact.length() < 11 && contact.length() > 0) {
                        mView.get().showToastInfo(R.string.device_init_china_tips, 0);
                    } else {
                        mView.get().showProgressDialog(R.string.device_init_initializing, false);
                        new initThread(newPassword, contact).start();
                    }
                }
            }
        } else {
            LogHelper.i("info", "get rule error", null);
            mView.get().showToastInfo(R.string.device_init_failed, 0);
        }
    }

    /**
     * This is the worker that initialises the account. It also serves as the search callback, so a
     * repeated search can refresh devicNetInfo.
     */
    class initThread extends Thread implements CB_fSearchDevicesCB {

        private String newPwdStr;
        private String contactStr;

        public initThread(String newPwdStr, String contactStr) {
            this.newPwdStr = newPwdStr;
            this.contactStr = contactStr;
        }

        @Override
        public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {
            String sn = StringHelper.byteArray2String(devicNetInfoEX.szSerialNo);
            LogHelper.i("nxw", "StartSearchDevices sn:" + sn, null);
            // Only a record whose upper-cased serial equals the stored serial replaces
            // devicNetInfo.
            if(AddDeviceModel.getAddDeviceInfo().getSn().equals(sn.toUpperCase())) {
                devicNetInfo = devicNetInfoEX;
            }
        }

        @Override
        public void run() {
            // With no device record the thread makes no SDK call and posts -1 with -404 at once.
            if (devicNetInfo != null) {

                NET_IN_INIT_DEVICE_ACCOUNT in = new NET_IN_INIT_DEVICE_ACCOUNT();
                in.byInitStatus = devicNetInfo.byInitStatus;
                in.byPwdResetWay = devicNetInfo.byPwdResetWay;
                // System.arraycopy throws if a source is longer than its fixed SDK buffer. Nothing
                // is truncated.
                System.arraycopy(devicNetInfo.szMac, 0, in.szMac, 0, devicNetInfo.szMac.length);
                try {
                    System.arraycopy(newPwdStr.getBytes("UTF-8"), 0, in.szPwd, 0, newPwdStr.getBytes("UTF-8").length);
                    System.arraycopy("admin".getBytes("UTF-8"), 0, in.szUserName, 0,
                            "admin".getBytes("UTF-8").length);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                // An empty contact leaves both the mail and cell phone fields unset. Otherwise
                // contactType picks the field.
                if (contactStr.length() != 0) {
                    try {
                        if (contactType == 1) {
                            System.arraycopy(contactStr.getBytes("UTF-8"), 0, in.szMail, 0,
                                    contactStr.getBytes("UTF-8").length);
                        } else {
                            System.arraycopy(contactStr.getBytes("UTF-8"), 0, in.szCellPhone, 0,
                                    contactStr.getBytes("UTF-8").length);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

                NET_OUT_INIT_DEVICE_ACCOUNT out = new NET_OUT_INIT_DEVICE_ACCOUNT();
                boolean result = false;
                // InitDevAccount is tried up to three times, each call with a 5000 timeout, and
                // the loop stops at the first success.
                for (int initCount = 0; initCount < 3; initCount++) {
                    result = INetSDK.InitDevAccount(in, out, 5000, null);
                    LogHelper.i("nxw", "InitDevAccount:" + result + "initCount:" + initCount + "over", null);
                    if (result) {
                        break;
                    }
                }
                // After three failures, the thread searches for 5 seconds so invoke can refresh
                // devicNetInfo. It then tries twice more by IP, for at most five attempts in all.
                if (!result) {
                    LogHelper.i("nxw", "StartSearchDevices again", null);
                    mSearchHandle = INetSDK.StartSearchDevices(this);
                    try {
                        // The sleep gives search callbacks time to arrive. An interruption is only
                        // printed, and the stop and IP retries still run.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mSearchHandle != 0) {
                        LogHelper.i("nxw", "StartSearchDevices over", null);
                        INetSDK.StopSearchDevices(mSearchHandle);
                        mSearchHandle = 0;
                    }

                    for (int initCount = 0; initCount < 2; initCount++) {
                        result = INetSDK.InitDevAccountByIP(in, out,
                                5000, null, StringHelper.byteArray2String(devicNetInfo.szIP));
                        LogHelper.i("nxw", "InitDevAccountByIP:" + result + " ip:" + StringHelper.byteArray2String(devicNetInfo.szIP) + "initCount:" + initCount + "over", null);
                        if (result) {
                            break;
                        }
                    }
                }

                // The outcome is posted to mHandler so view updates run on the handler's thread. A
                // failure carries the SDK's last error as the message object.
                if (result) {
                    mHandler.obtainMessage(1).sendToTarget();
                } else {
                    Message msg = mHandler.obtainMessage(-1, INetSDK.GetLastError());
                    mHandler.sendMessage(msg);
                }

            } else {
                Message msg = mHandler.obtainMessage(-1, -404);
                mHandler.sendMessage(msg);
            }

        }
    }
}
