/*
 * Shows one area of a wired alarm box and lets the user fully arm it, arm P1 or P2, disarm it, or
 * rename it. onCreate reads a DataBean for the area and the Device from the intent, and initView
 * fills in the name and state and wires the four state buttons to onClick. onClick picks the new
 * state code into mArmBtnStatus and calls setAreaConfig, which sends the mode to the device on a
 * worker thread. On success it posts a ModifyAreaConfigEvent and routes the code to
 * updateArmStateUI through mHandler. Leaving by the title back image or the back key runs
 * saveAreaConfig, which stores the name per device IP and area number.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.eventbus.ModifyAreaConfigEvent;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.StringHelper;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class ModifyAreaConfigActivity extends Activity implements View.OnClickListener{

    private ImageView mTitleLeft;
    private TextView mTitleCenter;
    private Button mTotalBtn;
    private Button mP1Btn;
    private Button mP2Btn;
    private Button mDisarmBtn;

    private TextView mAreaNameET;
    private TextView mAreaStateTV;

    private Device mCurDevice;
    private DataBean dataBean;

    /**
     * State code of the last accepted button tap, in the numbering updateArmStateUI uses: 1 full
     * arm, 2 P1, 3 P2, 4 P1 and P2 together, 6 disarm.
     */
    private int mArmBtnStatus;

    private final int UPDATE_UI = 222;
    private final int ERROR_TOAST = 333;
    /**
     * Bound to the main thread. UPDATE_UI carries the state code in arg1 and redraws the buttons;
     * ERROR_TOAST shows the failure toast and leaves the selection unchanged.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {



        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    int arming_state_flag = msg.arg1;
                    updateArmStateUI(arming_state_flag);
                    break;
                case ERROR_TOAST:
                    Toast.makeText(ModifyAreaConfigActivity.this, R.string.setareaconfig_failed, Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_fragment_modify_area_config);
        // Without extras, dataBean and mCurDevice stay null. initTitle and initView check dataBean
        // before filling in text, but saving, arming and renaming need both fields set.
        if(getIntent().getExtras() != null) {
            dataBean = (DataBean) getIntent().getExtras().getSerializable("dataBean");
            mCurDevice = (Device) getIntent().getExtras().getSerializable("alarmBoxInfo");
        }
        initView();
    }

    public void initTitle(){
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image saves just like the back key does; the screen closes only if the
                // name passes saveAreaConfig's checks.
                saveAreaConfig();
            }
        });
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);

        mTitleCenter = (TextView) findViewById(R.id.title_center);
        if(dataBean != null && dataBean.getParentAreaName() != null)
            mTitleCenter.setText(dataBean.getParentAreaName());
    }

    private void saveAreaConfig() {
        // An empty or whitespace-only name shows a toast and keeps the screen open. A name that
        // StringHelper.stringFilter rejects shows an invalid-name toast and refocuses the field.
        if(!mAreaNameET.getText().toString().trim().equals("")){
            if(!StringHelper.stringFilter(mAreaNameET.getText().toString().trim())){
                showToast(R.string.common_name_invalid);
                mAreaNameET.requestFocus();
            }else{
                // There is one preferences file per device IP and one key per area: the area at
                // position 0 is stored under "WIRED_ALARM_DEVICE_AREA_1". The value is the field
                // text as shown, not trimmed, and commit writes it synchronously before RESULT_OK
                // and finish.
                SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_AREA_"+mCurDevice.getIp(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("WIRED_ALARM_DEVICE_AREA_" + String.valueOf(dataBean.getPosition() + 1), mAreaNameET.getText().toString());
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        }else{
            Toast.makeText(this, R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
        }
    }


    private void showToast(int toast)   {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a state code to its label text. Codes 1 and 5 share the full-arm label, and any other
     * unlisted code gives an empty string.
     */
    private String getArmState(int item) {
        String result = "";
        switch (item) {
            case 1:
                result = getResources().getString(R.string.arming_total);
                break;
            case 2:
                result = getResources().getString(R.string.arming_P1);
                break;
            case 3:
                result = getResources().getString(R.string.arming_P2);
                break;
            case 4:
                result = getResources().getString(R.string.arming_P);
                break;
            case 5:
                result = getResources().getString(R.string.arming_total);
                break;
            case 6:
                result = getResources().getString(R.string.arming_disarm);
                break;
            default:
                break;
        }
        return result;
    }

    public void initView() {
        initTitle();
        findViewById(R.id.unwired_alarm_box_rl).setOnClickListener(this);
        mAreaNameET = (TextView) findViewById(R.id.area_name_et);
        mAreaStateTV = (TextView) findViewById(R.id.arming_state_tv);
        mTotalBtn = (Button) findViewById(R.id.total_btn);
        mP1Btn = (Button) findViewById(R.id.p1_btn);
        mP2Btn = (Button) findViewById(R.id.p2_btn);
        mDisarmBtn = (Button) findViewById(R.id.disarm_btn);
        if(dataBean != null) {
            mAreaNameET.setText(dataBean.getParentAreaName());
            // The label set here is set again by updateArmStateUI, which also selects the buttons
            // matching the state in dataBean, so onClick's isSelected checks start from that
            // stored state.
            mAreaStateTV.setText(getArmState(dataBean.getParentArmingState()));
            updateArmStateUI(dataBean.getParentArmingState());
        }

        mTotalBtn.setOnClickListener(this);
        mP1Btn.setOnClickListener(this);
        mP2Btn.setOnClickListener(this);
        mDisarmBtn.setOnClickListener(this);
    }

    private void setAreaConfig(final int armType) {
        final int armBtnStatus = mArmBtnStatus;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a request for one area. nAreaNum is 1 and arrAreas[0] is the 1-based area
                // number, so position 0 becomes area 1. emArmType is the value passed from
                // onClick, which differs from the state code for disarm: 4 is sent while 6 is
                // shown.
                NET_IN_SET_ALARMMODE arming = new NET_IN_SET_ALARMMODE();
                arming.nAreaNum = 1;
                arming.emArmType = armType;
                // The device password from DeviceManager is copied into the start of szPwd, so its
                // byte length must not exceed szPwd's length.
                byte[] psd = DeviceManager.instance().getCurrentDevicePSD(mCurDevice.getId()).getBytes();
                System.arraycopy(psd, 0, arming.szPwd, 0, psd.length);
                arming.arrAreas[0] = dataBean.getPosition() + 1;
                // setArmMode's boolean result picks the path: true notifies EventBus subscribers
                // and updates this screen, while false only queues the error toast.
                if (WiredDeviceManager.getInstance().setArmMode(arming)) {
                    // armBtnStatus holds the mArmBtnStatus value set by the click that started
                    // this call. It is read on the UI thread before the request is sent.
                    EventBus.getDefault().post(new ModifyAreaConfigEvent(armBtnStatus));
                    updateUI(armBtnStatus);
                } else {
                    errorToast();
                }
            }
        }).start();
    }

    private void updateUI(int armBtnStatus) {
        // Views must not be touched from the worker thread, so the state code travels to mHandler
        // in arg1.
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI;
        msg.arg1 = armBtnStatus;
        mHandler.sendMessage(msg);
    }

    private void updateArmStateUI(int arming_state_flag) {
        // Selects exactly the buttons that match the state code. Code 4 selects both P1 and P2,
        // codes 1 and 5 select only the full-arm button, and unknown codes change nothing.
        switch (arming_state_flag) {
            case 1:
                mAreaStateTV.setText(R.string.arming_total);
                mTotalBtn.setSelected(true);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 2:
                mAreaStateTV.setText(R.string.arming_P1);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(true);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 3:
                mAreaStateTV.setText(R.string.arming_P2);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(true);
                mDisarmBtn.setSelected(false);
                break;
            case 4:
                mAreaStateTV.setText(R.string.arming_P);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(true);
                mP2Btn.setSelected(true);
                mDisarmBtn.setSelected(false);
                break;
            case 5:
                mAreaStateTV.setText(R.string.arming_total);
                mTotalBtn.setSelected(true);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(false);
                break;
            case 6:
                mAreaStateTV.setText(R.string.arming_disarm);
                mTotalBtn.setSelected(false);
                mP1Btn.setSelected(false);
                mP2Btn.setSelected(false);
                mDisarmBtn.setSelected(true);
                break;
            default:
                break;

        }
    }

    private void errorToast() {
        Message msg = mHandler.obtainMessage();
        msg.what = ERROR_TOAST;
        mHandler.sendMessage(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rename screen returns the new name in "name". It is shown in the field and the title
        // but stored only when saveAreaConfig runs on leaving.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                mAreaNameET.setText(data.getStringExtra("name"));
                mTitleCenter.setText(data.getStringExtra("name"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a button that is already selected sends nothing.
        if (id == R.id.total_btn) {
            if (!mTotalBtn.isSelected()){
                mArmBtnStatus = 1;
                setAreaConfig(1);
            }
        } else if (id == R.id.p1_btn) {
            // While fully armed, P1 and P2 taps are refused with a tip toast, so only disarm can
            // leave that state. Otherwise, tapping P1 while P2 is selected records state 4 and
            // selects both, while P1 alone records 2; the device is sent 2 either way.
            if(mTotalBtn.isSelected()) {
                Toast.makeText(this, R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
            }else if(!mP1Btn.isSelected()){
                if (mP2Btn.isSelected())
                    mArmBtnStatus = 4;
                else
                    mArmBtnStatus = 2;
                setAreaConfig(2);
            }
        } else if (id == R.id.p2_btn) {
            if(mTotalBtn.isSelected()) {
                Toast.makeText(this, R.string.alarm_disalarm_tip, Toast.LENGTH_SHORT).show();
            }else if(!mP2Btn.isSelected()){
                if(mP1Btn.isSelected())
                    mArmBtnStatus = 4;
                else
                    mArmBtnStatus = 3;
                setAreaConfig(3);
            }
        } else if (id == R.id.disarm_btn) {
            // Disarming sends arm type 4 but records state 6, which updateArmStateUI shows as
            // disarmed.
            if (!mDisarmBtn.isSelected()){
                mArmBtnStatus = 6;
                setAreaConfig(4);
            }
        } else if (id == R.id.unwired_alarm_box_rl) {
            // Opens the rename screen with the current stored name; the reply arrives in
            // onActivityResult under request code 10.
            Intent intent = new Intent();
            intent.setClass(this, ModifyAreaNameActivity.class);
            intent.putExtra("areaName", dataBean.getParentAreaName());
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Applies the same byte-limit trimming as AddContactNameActivity's watcher. It keeps only as
     * many newly inserted characters as leave the UTF-8 text under byteLength bytes, with 0
     * meaning no limit, and forwards each callback to the optional inner watcher.
     */
    public class ByteLimitWatcher implements TextWatcher {
        private EditText editText;
        private TextWatcher watcher;
        private int byteLength;

        public ByteLimitWatcher(EditText editText, TextWatcher watcher, int maxLength) {
            this.editText = editText;
            this.watcher = watcher;
            this.byteLength = maxLength <= 0 ? 0 : maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                s.toString();
                if (count > 0) {
                    try {
                        if (byteLength > 0) {
                            int nowInput = count;
                            while (true) {
                                String tmp = s.toString().subSequence(0, start + nowInput).toString()
                                        + s.toString().subSequence(start + count, s.toString().length()).toString();
                                int selection;
                                // The comparison is strictly less than byteLength, so a limit of
                                // 33 allows 32 bytes. When no inserted character can be kept, the
                                // loop ends with nowInput at 0.
                                if (tmp.getBytes("utf-8").length < byteLength) {
                                    selection = nowInput;
                                } else {
                                    // 逐个去掉新输入的字符，直到不超过限制
                                    selection = nowInput - 1;
                                    if (nowInput > 0) {
                                        nowInput = selection;
                                        continue;
                                    }
                                }
                                // The text is rewritten only when characters were cut. The nested
                                // onTextChanged that setText causes sees text already under the
                                // limit and leaves it alone.
                                if (!tmp.equals(s.toString())) {
                                    editText.setText(tmp);
                                    editText.setSelection(start + selection);
                                }
                                break;
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (watcher != null) {
                watcher.onTextChanged(TextUtils.isEmpty(s) ? "" : s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (watcher != null) {
                watcher.afterTextChanged(s);
            }
        }
    }

    // 当按后退键的时候执行保存操作
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key closes the screen only through
        // saveAreaConfig's finish, after a valid name.
        saveAreaConfig();
    }

}
