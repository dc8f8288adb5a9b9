/*
 * Edits one area of a wired alarm device: its display name, which is kept only on the phone, and
 * its arming mode, which is set on the device. The area (a DataBean with a zero-based position)
 * and the Device come from the launching intent. Mode buttons call setAreaConfig, which sends the
 * new mode on a worker thread through WiredDeviceManager. mHandler then redraws from the shared
 * WiredDeviceManager.net_out_get_alarmmode result or shows an error. The name is validated and
 * stored in SharedPreferences when the user leaves with the title's back image or the back key.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_IN_SET_ALARMMODE;
import com.mm.android.direct.alarm.wired.WiredDeviceManager;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;

public class ModifyAreaConfigActivity extends Activity implements View.OnClickListener {

    private EditText mAreaNameET;
    private TextView mAreaStateTV;
    private Button mTotalBtn;
    private Button mP1Btn;
    private Button mP2Btn;
    private Button mDisarmBtn;
    private DataBean dataBean;
    private Device mCurDevice;
    private ImageView mTitleLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.Clearview.Direct.R.layout.fragment_modify_area_config);

        // Without extras, dataBean and mCurDevice stay null, and initTitle and initView skip
        // filling their fields from dataBean.
        if (getIntent().getExtras() != null) {
            dataBean = (DataBean) getIntent().getExtras().getSerializable("dataBean");
            mCurDevice = (Device) getIntent().getExtras().getSerializable("alarmBoxInfo");
        }
        initView();
    }

    public void initTitle() {
        mTitleLeft = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        // The back image saves instead of simply finishing. saveAreaConfig finishes only when the
        // name is non-empty and accepted by UIUtility.stringFilter; otherwise the screen stays
        // open with a toast.
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAreaConfig();
            }
        });
        ImageView mTitleRight = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
        mTitleRight.setVisibility(View.INVISIBLE);

        TextView mTitleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
        if (dataBean != null) {
            if(dataBean.getParentAreaName()!= null)
            mTitleCenter.setText(dataBean.getParentAreaName());
        }
    }

    /**
     * Names are stored per device and per area. The file is "WIRED_ALARM_DEVICE_AREA_" plus the
     * device IP, and the key is the same prefix plus the one-based area number, so position 0 is
     * saved under WIRED_ALARM_DEVICE_AREA_1. The trimmed text decides validity, but the untrimmed
     * text is stored. commit writes synchronously before the activity returns RESULT_OK.
     */
    private void saveAreaConfig(){
        if(!mAreaNameET.getText().toString().trim().equals("")){
            if (!UIUtility.stringFilter(mAreaNameET.getText().toString().trim())) {
                showToast(R.string.common_name_invalid);
                mAreaNameET.requestFocus();
            } else {
                SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_AREA_" + mCurDevice.getIp(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("WIRED_ALARM_DEVICE_AREA_" + (dataBean.getPosition() + 1), mAreaNameET.getText().toString());
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        }else {
            Toast.makeText(ModifyAreaConfigActivity.this, R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
        }

    }

    private void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a device arming state to its label for the first draw. Both 1 and 5 read as total
     * arming, and any code outside 1 to 6 gives an empty string.
     */
    private String getArmState(int armStateInt) {
        String armStateStr = "";
        switch (armStateInt) {
            case 3:                            // 分区2布防
                armStateStr = getResources().getString(R.string.arming_P2);
                break;
            case 2:                            // 分区1布防
                armStateStr = getResources().getString(R.string.arming_P1);
                break;
            case 6:                            // 解防
                armStateStr = getResources().getString(R.string.arming_disarm);
                break;
            case 1:                            // 全布防
                armStateStr = getResources().getString(R.string.arming_total);
                break;
            case 5:                            // 强制全布防
                armStateStr = getResources().getString(R.string.arming_total);
                break;
            case 4:                            // 在家模式
                armStateStr = getResources().getString(R.string.arming_P);
                break;
        }
        return armStateStr;
    }


    public void initView() {
        initTitle();
        mAreaNameET = (EditText) findViewById(com.Clearview.Direct.R.id.area_name_et);
        mAreaStateTV = (TextView) findViewById(com.Clearview.Direct.R.id.arming_state_tv);
        mTotalBtn = (Button) findViewById(com.Clearview.Direct.R.id.total_btn);
        mP1Btn = (Button) findViewById(com.Clearview.Direct.R.id.p1_btn);
        mP2Btn = (Button) findViewById(com.Clearview.Direct.R.id.p2_btn);
        mDisarmBtn = (Button) findViewById(com.Clearview.Direct.R.id.disarm_btn);
        if (dataBean != null) {
            mAreaNameET.setText(dataBean.getParentAreaName());
            // The label from the intent's state is shown first. updateArmStateUI then redraws the
            // label and buttons from the shared mode result, which replaces it for codes 1 to 6.
            mAreaStateTV.setText(getArmState(dataBean.getParentArmingState()));
            updateArmStateUI();
        }
        // A limit of 64 keeps names to at most 63 UTF-8 bytes.
        mAreaNameET.addTextChangedListener(new ByteLimitWatcher(mAreaNameET, null, 64));
        mTotalBtn.setOnClickListener(this);
        mP1Btn.setOnClickListener(this);
        mP2Btn.setOnClickListener(this);
        mDisarmBtn.setOnClickListener(this);
    }

    /**
     * armType is the request code chosen in onClick (1 total, 2 P1, 3 P2, 4 disarm). It differs
     * from the state codes that updateArmStateUI reads back, where 4 is P and 6 is disarm.
     */
    private void setAreaConfig(final int armType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NET_IN_SET_ALARMMODE net_in_set_alarmmod = new NET_IN_SET_ALARMMODE();
                net_in_set_alarmmod.nAreaNum = 1;//我们只针对一个区域的布撤防
                net_in_set_alarmmod.emArmType = armType;
                // The device password from DeviceManager is copied into szPwd as raw bytes, so it
                // must fit within the length of szPwd.
                byte[] psd = DeviceManager.instance().getCurrentDevicePSD(mCurDevice.getId()).getBytes();
                System.arraycopy(psd, 0, net_in_set_alarmmod.szPwd, 0, psd.length);

                // The device numbers areas from one, so position 0 is sent as area 1.
                net_in_set_alarmmod.arrAreas[0] = dataBean.getPosition() + 1;

                // A failed set shows the error toast. A successful set redraws only if the
                // following getArmMode also returns true, so a failed read leaves the old buttons
                // without any message.
                if (WiredDeviceManager.getInstance().setArmMode(net_in_set_alarmmod)) {
                    if (WiredDeviceManager.getInstance().getArmMode()) {
                        updateUI();
                    }
                } else {
                    errorToast();
                }

            }
        }).start();
    }

    /**
     * Message codes for mHandler, which is created on the main thread. The worker thread in
     * setAreaConfig only posts these codes, since views must be changed on the main thread.
     */
    private final int UPDATE_UI = 222;
    private final int ERROR_TOAST = 333;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI: {

                    updateArmStateUI();
                    break;
                }
                case ERROR_TOAST: {
                    Toast.makeText(ModifyAreaConfigActivity.this, R.string.setareaconfig_failed, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    private void updateUI() {
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI;
        mHandler.sendMessage(msg);
    }

    /**
     * Reads this area's state at its zero-based position in the static
     * WiredDeviceManager.net_out_get_alarmmode and selects the matching buttons: 1 and 5 select
     * total, 4 selects both P1 and P2, and 6 selects disarm. Other codes leave the label and
     * buttons unchanged. dataBean must be non-null here.
     */
    private void updateArmStateUI() {
        int armState = WiredDeviceManager.net_out_get_alarmmode.stuArmMode[dataBean.getPosition()].emArmState;
        switch (armState) {
            case 1:// total
                mAreaStateTV.setText(R.string.arming_total);
                mTotalBtn.setSelected(true);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 2:// p1
                mAreaStateTV.setText(R.string.arming_P1);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(true);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 3:// p2
                mAreaStateTV.setText(R.string.arming_P2);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(true);
                mDisarmBtn.setSelected(false);
                break;
            case 4:// P
                mAreaStateTV.setText(R.string.arming_P);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(true);
                mP2Btn.setSelected(true);
                mDisarmBtn.setSelected(false);
                break;
            case 5:// total
                mAreaStateTV.setText(R.string.arming_total);
                mTotalBtn.setSelected(true);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 6:// disarm
                mAreaStateTV.setText(R.string.arming_disarm);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(true);
                break;
        }
    }

    private void errorToast() {
        Message msg = mHandler.obtainMessage();
        msg.what = ERROR_TOAST;
        mHandler.sendMessage(msg);
    }


    @Override
    public void onClick(View v) {
        // A button that is already selected sends nothing. While total is selected, P1 and P2 show
        // a tip instead of sending, but total and disarm can be sent from any other state.
        switch (v.getId()) {
            case com.Clearview.Direct.R.id.total_btn:
                if (!mTotalBtn.isSelected()) {
                    setAreaConfig(1);
                }
                break;
            case com.Clearview.Direct.R.id.p1_btn:
                if (mTotalBtn.isSelected()) {
                    Toast.makeText(ModifyAreaConfigActivity.this, R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
                } else {
                    if (!mP1Btn.isSelected()) {
                        setAreaConfig(2);
                    }
                }
                break;
            case com.Clearview.Direct.R.id.p2_btn:
                if (mTotalBtn.isSelected()) {
                    Toast.makeText(ModifyAreaConfigActivity.this, R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
                } else {
                    if (!mP2Btn.isSelected()) {
                        setAreaConfig(3);
                    }
                }
                break;
            case com.Clearview.Direct.R.id.disarm_btn:
                if (!mDisarmBtn.isSelected()) {
                    setAreaConfig(4);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the name goes through saveAreaConfig, so the back
        // key also stores it or shows its validation toast.
        super.onBackPressed();
        saveAreaConfig();
    }

    /**
     * 带有字节长度限制的TextWatcher类，如果输入字节数超过传递的参数，则截掉超出部分
     */
    public class ByteLimitWatcher implements TextWatcher {
        private EditText editText;
        private int byteLength;
        private TextWatcher watcher;

        public ByteLimitWatcher(EditText et, TextWatcher textw, int bytel) {
            editText = et;
            watcher = textw;
            // A zero or negative argument leaves the limit off, and onTextChanged then only
            // forwards to the wrapped watcher.
            byteLength = bytel > 0 ? bytel : 0;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != s && s.toString() != null && count > 0) {
                try {
                    if (byteLength > 0) {

                        // Keeps i of the count inserted characters, largest i first, until the
                        // UTF-8 length drops below the limit. Example with limit 64: 60 ASCII
                        // characters are present, and two characters of three UTF-8 bytes each are
                        // inserted at position 60. i=2 gives 66 bytes and i=1 gives 63, which is
                        // below 64, so one stays and the cursor goes to 61.
                        for (int i = count; i >= 0; i--) {
                            String t = s.toString().substring(0, start + i) + s.toString().substring(start + count);
                            byte[] b = t.getBytes("utf-8");
                            if (b.length < byteLength || i == 0) {
                                // Skipping setText when nothing was cut stops the watcher from
                                // looping on its own change.
                                if (!t.equals(s.toString())) {
                                    editText.setText(t);
                                    editText.setSelection(start + i);
                                }
                                break;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (watcher != null) {
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                watcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (watcher != null) {
                watcher.afterTextChanged(s);
            }
        }

    }
}
