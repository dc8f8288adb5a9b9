/*
 * Runs the first-time setup of a found device: the user enters a contact address and a new
 * password twice, and the password and contact are written to the device through the network SDK.
 * onCreate reads the device record from the intent. onClick then checks the input either against
 * fixed local rules or, in the alarm-box flow, against rules fetched by MAC and applied in
 * onGetPwdSpecificationMacResult. Both paths store contactStr and newPwdStr and start initThread,
 * which tries a direct account init, then a device search plus init by IP, and posts the outcome
 * to mHandler. On success mHandler opens the cloud-update screen with request 188, and a RESULT_OK
 * from it closes this screen with CLOSE_DEVICE_INIT.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_PWD_SPECI;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PwdStrengthBar;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.buss.commonmodule.init.GetPwdSpecificationMacListener;
import com.mm.buss.commonmodule.init.GetPwdSpecificationMacTask;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;

public class DeviceInitActivity extends BaseActivity implements View.OnClickListener,GetPwdSpecificationMacListener{
    /**
     * Result code sent to the caller whenever this screen closes itself, either from the title
     * close button or after the cloud-update screen returns RESULT_OK.
     */
    public static final int CLOSE_DEVICE_INIT = 0x9C44;
    private ClearPasswordEditText contact,newPwd,confirmPwd;
    private TextView mSure;
    /**
     * 1 means the contact field takes an email address and 0 a phone number; it decides the
     * field's hint and filters, which validation runs, and whether the contact goes into szMail or
     * szCellPhone.
     */
    private int contactType;
    /**
     * Serial number of the device being set up; initThread compares each search result against it
     * to pick out the same device.
     */
    private String mGetSN;
    /**
     * Device record passed in by the caller and possibly replaced by the matching search result in
     * initThread.invoke; its MAC, IP, status and reset fields feed the init request.
     */
    private DEVICE_NET_INFO_EX devicNetInfo;
    /**
     * Handle of the running device search; non-zero only between StartSearchDevices and
     * StopSearchDevices in initThread.
     */
    private long mSearchHandle=0;
    private static final int INIT_SUCCESS=1;
    private static final int INIT_FAILD=2;
    /**
     * Contact and password are copied from the fields on the UI thread just before initThread
     * starts, so the thread reads fixed strings rather than live views.
     */
    private String contactStr;
    private String newPwdStr;
    private PwdStrengthBar confirmPwdBar;//确认密码强度条
    private PwdStrengthBar newPwdBar;//新密码强度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.Clearview.Direct.R.layout.device_init_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without this extra devicNetInfo stays null and the serial stays unset, and both the rule
        // fetch and initThread then report failure.
        devicNetInfo=(DEVICE_NET_INFO_EX) getIntent().getSerializableExtra("devicNetInfo");
        if(devicNetInfo!=null){
            byte[] way=StringUtility.getByteArray(devicNetInfo.byPwdResetWay);
            // Email is chosen when at least three reset-way bytes exist and the second-to-last is
            // 1; e.g. bytes {0,0,1,0} give 1 and {0,1} give 0.
            if(way.length>2&&way[way.length-2]==1){
                contactType=1;
            }else{
                contactType=0;
            }
            //强制设备是邮箱类型
            contactType=1;
            // Stored as decoded; invoke upper-cases only the search result before comparing, so
            // this value must already be upper-case to match.
            mGetSN= com.mm.logic.utility.StringUtility.byteArray2String(devicNetInfo.szSerialNo);
        }
        initView();
        initTitle();
    }

    private void initView() {
        contact=(ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_init_contact);
        mSure=(TextView) findViewById(com.Clearview.Direct.R.id.device_init_sure);
        newPwd=(ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_init_password);
        newPwd.setNeedEye(true);
        confirmPwd=(ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.password_confirm);
        confirmPwd.setNeedEye(true);
        confirmPwdBar=(PwdStrengthBar) findViewById(com.Clearview.Direct.R.id.device_confirm_pwd_strength);
        newPwdBar=(PwdStrengthBar) findViewById(com.Clearview.Direct.R.id.device_new_pwd_strength);

        mSure.setOnClickListener(this);
        // Both password fields reject spaces and cap input at 32 characters; the device's own rule
        // check in the alarm-box flow may still impose a shorter maximum.
        newPwd.setFilters(new InputFilter[]{new WordInputFilter(" "),new InputFilter.LengthFilter(32)});
        confirmPwd.setFilters(new InputFilter[]{new WordInputFilter(" "),new InputFilter.LengthFilter(32)});
        //设置监听 获取密码强度
        newPwd.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Recomputes the strength bar on every edit, deletions included, from the full
                // current text.
                newPwdBar.updateBar(StringUtility.getPwdStrength(arg0.toString()));
            }});

        confirmPwd.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Same strength update as the new-password bar, driven by the confirmation text.
                confirmPwdBar.updateBar(StringUtility.getPwdStrength(arg0.toString()));

            }});
        newPwd.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View view, boolean b) {
                // The strength bar is shown only while its field has focus.
                if(b){
                    newPwdBar.setVisibility(View.VISIBLE);
                }else{
                    newPwdBar.setVisibility(View.GONE);
                }
            }
        });
        confirmPwd.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View view, boolean b) {
                if(b){
                    confirmPwdBar.setVisibility(View.VISIBLE);
                }else{
                    confirmPwdBar.setVisibility(View.GONE);
                }
            }
        });
        // Both bars start hidden until a password field takes focus.
        confirmPwdBar.setVisibility(View.GONE);
        newPwdBar.setVisibility(View.GONE);
        // Phone mode switches to a phone keypad and caps entry at 11 characters, matching the
        // 11-character check in onClick.
        if(contactType==1){
            contact.setHint(getResources().getString(R.string.device_init_email));
        }else{
            contact.setInputType(InputType.TYPE_CLASS_PHONE);
            contact.setHint(getResources().getString(R.string.device_init_phone));
            contact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
    }

    private void initTitle() {
        TextView titleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        ImageView rightBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
        titleCenter.setText(getResources().getString(R.string.add_devices_init));
        // The left button is hidden and back is swallowed in onKeyDown, so the right close button
        // is the only way to leave before success.
        leftBtn.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundResource(R.drawable.common_title_close);
        rightBtn.setOnClickListener(this);
    }

    /**
     * 获取密码规则
     */
    private void getPwdSpecificationMac() {
        // The rules are fetched asynchronously; the progress dialog shown in onClick stays up
        // until onGetPwdSpecificationMacResult hides it. Without a device record the dialog is
        // hidden and failure is shown here instead.
        if(devicNetInfo!=null){
            try {
                // The MAC bytes are decoded as UTF-8 and trimmed, which strips leading and
                // trailing whitespace and control characters, before being sent.
                GetPwdSpecificationMacTask getPwdSpec = new GetPwdSpecificationMacTask(new String(devicNetInfo.szMac, "UTF-8").trim(), this);
                getPwdSpec.execute("");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            hindProgressDialog();
            showToast(getResources().getString(R.string.device_init_failed), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code mHandler uses to open the cloud-update screen; only its
        // RESULT_OK ends this screen.
        if (requestCode==188 && resultCode==RESULT_OK){
            setResult(CLOSE_DEVICE_INIT);
            finish();
        }
    }

    @Override
    public void onGetPwdSpecificationMacResult(int resultCode,NET_OUT_PWD_SPECI outPwdSpeci) {
        LogHelper.i("info", "resultCode=" + resultCode, null);
        LogHelper.i("nxw","get pwd spec over resultCode="+resultCode, null);
        hindProgressDialog();
        String pwd=newPwd.getText().toString();
        String pwdConfirm=confirmPwd.getText().toString();
        // Only 20000 counts as success; any other code ends with the generic init-failed message.
        if(resultCode==20000){
            LogHelper.i("info", "get rule ok", null);
            LogHelper.i("info", "max=" + outPwdSpeci.nMaxPwdLen, null);
            LogHelper.i("info", "min=" + outPwdSpeci.nMinPwdLen, null);
            try {
                LogHelper.i("info", "charlist=" + new String(outPwdSpeci.szCharList, "UTF-8").trim(), null);
                LogHelper.i("info", "type=" + new String(outPwdSpeci.szType, "UTF-8").trim(), null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Checks run in order and stop at the first failure, each with its own toast: match,
            // no Chinese characters, minimum length, maximum length, allowed characters, then
            // combination.
            if(!pwd.equals(pwdConfirm)){
                showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd), 0);
                return;
            }
            if (StringUtility.isChineseStr(pwd)) {
                showToast(getResources().getString(R.string.device_password_rule), 0);
                return;
            }
            // E.g. with nMinPwdLen 8, a 6-character password shows the minimum-length hint
            // formatted with 8.
            if (pwd.length() < outPwdSpeci.nMinPwdLen) {
                String hint = String.format(getResources().getString(R.string.device_pwd_rule_min), outPwdSpeci.nMinPwdLen);
                showToast(hint, 0);
                return;
            }
            if (pwd.length() > outPwdSpeci.nMaxPwdLen) {
                String hint = String.format(getResources().getString(R.string.device_pwd_rule_max), outPwdSpeci.nMaxPwdLen);
                showToast(hint, 0);
                return;
            }
            char[] passwords = pwd.toCharArray();
            char[] charlist = new char[0];
            String type = null;
            try {
                charlist = new String(outPwdSpeci.szCharList, "UTF-8").trim().toCharArray();
                type = new String(outPwdSpeci.szType, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            boolean hasLower, hasUpper, hasInt, hasChar;
            hasLower = hasUpper = hasInt = hasChar = false;
            // A character counts as lowercase, uppercase or digit only if the type string names
            // that class; anything else must appear in the special-character list or the whole
            // check fails. E.g. type "Lower,Number" with list "!@#": "ab1!" sets hasLower, hasInt
            // and hasChar, "ab1$" fails at '$', and "Ab1!" fails at 'A' since Upper is not named.
            for (int i = 0; i < passwords.length; i++) {
                char password = passwords[i];
                if (type.contains("Lower") && password >= 'a' && password <= 'z') {
                    hasLower = true;
                } else if (type.contains("Upper") && password >= 'A' && password <= 'Z') {
                    hasUpper = true;
                } else if (type.contains("Number") && password >= '0' && password <= '9') {
                    hasInt = true;
                } else {
                    // An empty character list means no character outside the named classes can
                    // pass.
                    if (charlist.length == 0) {
                        showToast(getResources().getString(R.string.device_password_rule), 0);
                        return;
                    }
                    for (int j = 0; j < charlist.length; j++) {
                        if (passwords[i] == charlist[j]) {
                            hasChar = true;
                            break;
                        } else if (j == charlist.length - 1) {
                            showToast(getResources().getString(R.string.device_password_rule), 0);
                            return;
                        }
                    }
                }
            }
            // nCombine 1 requires at least one special character; nCombine 2 requires at least two
            // of the four classes, e.g. "abc123" sets lower and digit, counts 2 and passes. Other
            // values add no combination rule.
            if (outPwdSpeci.nCombine == 1) {
                if (!hasChar) {
                    showToast(R.string.device_password_rule_combine_1, 0);
                    return;
                }
            } else if (outPwdSpeci.nCombine == 2) {
                boolean[] temp = {hasLower, hasInt, hasChar, hasUpper};
                int num = 0;
                for (boolean t : temp) {
                    if (t) {
                        num++;
                    }
                }
                if (num < 2) {
                    showToast(R.string.device_password_rule_combine_2, 0);
                    return;
                }
            }
            //非邮箱类型 手机号必须为11位
            if (contactType != 1 && contact.getText().toString().length() < 11&&contact.getText().toString().length()>0) {
                showToast(getResources().getString(R.string.device_init_china_tips), 0);
            }else{
                // Reached when the contact is in email mode, empty, or at least 11 characters; the
                // fields are copied and initThread started, with the dialog kept until mHandler
                // hides it.
                showProgressDialog(getResources().getString(R.string.device_init_initializing), false);
                contactStr=contact.getText().toString();
                newPwdStr=newPwd.getText().toString();
                new initThread().start();
            }
        }else{
            LogHelper.i("info", "get rule error", null);
            //获取规则失败 返回初始化失败
            showToast(getResources().getString(R.string.device_init_failed), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtility reports as a fast double click are dropped, so one tap does not
        // start two rule fetches or two init threads.
        if(UIUtility.isFastDoubleClick()){
            return;
        }
        switch(v.getId()){
            case com.Clearview.Direct.R.id.title_right_image:
                //直接关闭 设备初始化
                setResult(CLOSE_DEVICE_INIT);
                finish();
                break;
            case com.Clearview.Direct.R.id.device_init_sure:
                hindSoftKeyboard();
                // The alarm-box flow checks only the contact here and leaves the password to the
                // rules fetched from the device; the progress dialog is shown first and is hidden
                // on each early return.
                if(getIntent().getBooleanExtra("fromAlarmBox",false)){
                    showProgressDialog(R.string.common_msg_wait,false);
                    contactStr=contact.getText().toString();
                    // An empty contact is allowed and skips validation; a non-empty one must be a
                    // valid email in email mode or exactly 11 characters in phone mode.
                    if(contactStr!=null&&contactStr.length()!=0){
                        if(contactType==1){
                            if(!StringUtility.checkEmail(contactStr)){
                                hindProgressDialog();
                                showToast(getResources().getString(
                                        R.string.ddns_invalid_email), 0);
                                return;
                            }
                        }else{
                            if(contactStr.length()!=11){
                                hindProgressDialog();
                                showToast(getResources().getString(R.string.device_init_china_tips), 0);
                                return;
                            }
                        }
                    }
                    getPwdSpecificationMac();
                }else{
                    String pwd=newPwd.getText().toString();
                    String pwdConfirm=confirmPwd.getText().toString();
                    // Codes 60001, 60002 and 60003 each show the mismatch, rule or length toast
                    // and stop; any other value is treated as passing.
                    int res=StringUtility.checkDevPwd(pwd,pwdConfirm);
                    if(res==60001){
                        showToast(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd), 0);
                        return;
                    }else if(res==60002){
                        showToast(getResources().getString(R.string.device_password_rule), 0);
                        return;
                    }else if(res==60003){
                        showToast(getResources().getString(R.string.device_password_rule_length), 0);
                        return;
                    }

                    // In email mode a non-empty contact must pass checkEmail; an empty contact is
                    // allowed.
                    if(contact.getText().toString().length() > 0){
                        if(contactType==1){
                            if(!StringUtility.checkEmail(contact.getText().toString())){
                                showToast(getResources().getString(R.string.ddns_invalid_email), 0);
                                return;
                            }
                        }
                    }
                    //非邮箱类型 手机号必须为11位
                    if (contactType != 1 && contact.getText().toString().length() < 11&&contact.getText().toString().length()>0) {
                        showToast(getResources().getString(R.string.device_init_china_tips), 0);
                    }else{
                        // The contact is checked again here in full, so in phone mode a non-empty
                        // entry must be exactly 11 characters.
                        contactStr=contact.getText().toString();
                        newPwdStr=newPwd.getText().toString();
                        if(contactStr!=null&&contactStr.length()!=0){
                            if(contactType==1){
                                if(!StringUtility.checkEmail(contactStr)){
                                    showToast(getResources().getString(R.string.ddns_invalid_email), 0);
                                    return;
                                }
                            }else{
                                if(contactStr.length()!=11){
                                    showToast(getResources().getString(R.string.device_init_china_tips), 0);
                                    return;
                                }
                            }
                        }
                        showProgressDialog(getResources().getString(R.string.device_init_initializing), false);
                        new initThread().start();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so setup cannot be left mid-way; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created with the activity on the UI thread, so initThread posts its result here instead of
     * touching views itself.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Messages arriving after the activity began finishing are dropped, so no dialog or
            // new screen is started on a closing activity.
            if(!isFinishing()){
                hindProgressDialog();
                switch (msg.what) {
                    case INIT_SUCCESS:
                        if(newPwd.getEditableText()!=null){
                            try {
                                // The trimmed MAC and the new password are passed to the
                                // cloud-update screen; its result under 188 is handled in
                                // onActivityResult.
                                startActivityForResult(new Intent(
                                        DeviceInitActivity.this, DeviceCloudUpdateActivity.class).putExtra(
                                        "mac",new String(devicNetInfo.szMac, "UTF-8").trim()).putExtra("pwd",
                                        newPwd.getEditableText().toString()), 188);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case INIT_FAILD:
                        // Shown for every failure message; the object attached to the message is
                        // not read here.
                        showToast(getResources().getString(R.string.device_init_failed), 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Worker thread that performs the device init off the UI thread and also serves as the search
     * callback, so a fresh record for the same device can be captured.
     */
    class initThread extends Thread implements CB_fSearchDevicesCB{

        /**
         * Called by the SDK for each device found while the search runs; only a record whose
         * upper-cased serial equals mGetSN replaces devicNetInfo, so the later IP init uses its
         * address.
         */
        public void invoke(DEVICE_NET_INFO_EX pDevNetInfo) {
            String searchSN = com.mm.logic.utility.StringUtility.byteArray2String(pDevNetInfo.szSerialNo);
            LogHelper.i("nxw","StartSearchDevices sn:"+searchSN, null);
            //查找自己
            if(mGetSN.equals(searchSN.toUpperCase())){
                //查找自己 并记录纪录
                devicNetInfo=pDevNetInfo;
            }
        }

        public void run() {
            if(devicNetInfo!=null){
                NET_IN_INIT_DEVICE_ACCOUNT in=new NET_IN_INIT_DEVICE_ACCOUNT();
                // The request takes init status, reset way and MAC from the record held when run
                // starts; a later search only changes the IP that is used.
                in.byInitStatus=devicNetInfo.byInitStatus;
                in.byPwdResetWay=devicNetInfo.byPwdResetWay;
                System.arraycopy(devicNetInfo.szMac, 0, in.szMac, 0, devicNetInfo.szMac.length);
                try {
                    // The password and the fixed user name admin are copied as UTF-8 bytes into
                    // the request's byte arrays.
                    System.arraycopy(newPwdStr.getBytes("UTF-8"), 0, in.szPwd, 0, newPwdStr.getBytes("UTF-8").length);
                    System.arraycopy("admin".getBytes("UTF-8"), 0, in.szUserName, 0, "admin".getBytes("UTF-8").length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An empty contact leaves both the mail and phone fields as created; otherwise
                // contactType picks the target field.
                if(contactStr.length()!=0){
                    try {
                        if(contactType==1){
                            System.arraycopy(contactStr.getBytes("UTF-8"), 0, in.szMail, 0, contactStr.getBytes("UTF-8").length);
                        }else{
                            System.arraycopy(contactStr.getBytes("UTF-8"), 0, in.szCellPhone, 0, contactStr.getBytes("UTF-8").length);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                NET_OUT_INIT_DEVICE_ACCOUNT out=new NET_OUT_INIT_DEVICE_ACCOUNT();
                boolean isSuccess=false;
                //先直接用事物 初始化
                for(int i=0;i<3;i++){
                    // Up to three direct attempts with a 5000 timeout each, stopping at the first
                    // success.
                    isSuccess=INetSDK.InitDevAccount(in, out, 5000, null);
                    LogHelper.i("nxw","InitDevAccount:"+isSuccess+"initCount:"+i+"over", null);
                    if(isSuccess)break;
                }
                if(!isSuccess){
                    //事物初始化失败再次开启设备搜索 搜索自己的设备 连续的ip组播 拿到逻辑ip地址
                    LogHelper.i("nxw","StartSearchDevices again", null);
                    // The search runs for a fixed 5-second sleep while invoke may replace
                    // devicNetInfo, and is then stopped if a non-zero handle was returned.
                    mSearchHandle = INetSDK.StartSearchDevices(this);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(mSearchHandle!=0){
                        LogHelper.i("nxw","StartSearchDevices over", null);
                        INetSDK.StopSearchDevices(mSearchHandle);
                        mSearchHandle=0;
                    }
                    //ip初始化尝试两次
                    for(int i=0;i<2;i++){
                        // Two attempts by the IP in devicNetInfo, which is the searched record if
                        // invoke matched and the original record otherwise.
                        isSuccess=INetSDK.InitDevAccountByIP(in, out, 5000, null, StringUtility.byteArray2String(devicNetInfo.szIP));
                        LogHelper.i("nxw","InitDevAccountByIP:"+isSuccess+" ip:"+StringUtility.byteArray2String(devicNetInfo.szIP)+"initCount:"+i+"over", null);
                        if(isSuccess)break;
                    }
                }
                if(isSuccess){
                    mHandler.obtainMessage(INIT_SUCCESS).sendToTarget();
                }else{
                    // Failure carries the SDK's last error as the message object; success carries
                    // none.
                    final Message message = mHandler.obtainMessage(INIT_FAILD, INetSDK.GetLastError());
                    mHandler.sendMessage(message);
                }
            }else{
                //没有设备信息的情况下直接返回失败
                final Message message = mHandler.obtainMessage(INIT_FAILD, -404);
                // With no device record nothing is sent to the device and failure is posted at
                // once with -404 as the object.
                mHandler.sendMessage(message);
            }
        }
    }
}
