/*
 * Lets the user rename one PGM output of a wired alarm device and switch it on or off. The screen
 * takes the output's data and its device from the launching intent and fills a name field and a
 * switch from them. Each switch toggle is sent to the device on a worker thread, and the result
 * comes back to the main thread through a Handler that either sets the switch or shows a toast.
 * The name is held under a UTF-8 byte limit by a watcher. On leaving through the title back image
 * or the back key, the name is checked and stored in shared preferences keyed by the device IP and
 * output number.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_IN_SET_OUTPUT_STATE;
import com.mm.android.direct.alarm.wired.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.PGMDataBean;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.widget.SwitchButton;

import java.io.UnsupportedEncodingException;

public class ModifyPGMConfigActivity extends Activity {

    private ImageView mTitleLeft;

    private SwitchButton mSwitchBtn;

    /**
     * Device from the intent; only its IP is used here, to name the preferences file.
     */
    private Device mCurDevice;

    private EditText mSirenOutputNameET;

    /**
     * Output data from the intent, read by initTitle, initData, createOutputState and
     * savePGMState.
     */
    private PGMDataBean mData;

    /**
     * Message code for a successful device call; msg.obj carries the Boolean state that was sent.
     */
    private final int UPDATE_UI = 222;

    /**
     * Message code for a failed device call; msg.obj carries the string resource id to toast.
     */
    private final int ERROR_TOAST = 12334;

    /**
     * Created during construction on the main thread, so messages posted from the worker thread in
     * openPGMState are handled where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    // The Boolean is the state openPGMState sent, so the switch shows what the
                    // device accepted.
                    boolean toOpen = (Boolean) msg.obj;
                    if (toOpen) {
                        mSwitchBtn.setOpened(true);
                    } else {
                        mSwitchBtn.setOpened(false);
                    }
                    break;
                case ERROR_TOAST:
                    int resId = (Integer) msg.obj;
                    Toast.makeText(ModifyPGMConfigActivity.this, resId, Toast.LENGTH_SHORT)
                            .show();
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_modify_pgm_config);
        if (getIntent() != null) {
            // mData must be set before initView, because initTitle reads its name for the title,
            // and before initData.
            mData = getIntent().getExtras().getParcelable("pgmdata");
            mCurDevice = (Device) getIntent().getExtras().getSerializable("alarmBoxInfo");
        }
        // initView comes first since initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * Runs the device call off the main thread; the switch is set through UPDATE_UI only after
     * success, while a failure only shows setpgmconfig_failed.
     */
    private void openPGMState(boolean toOpen) {
        new Thread(new Runnable()
        {
            @Override
            public void run() {
                if (WiredDeviceManager.getInstance().setOutputState(createOutputState(toOpen))) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = UPDATE_UI;
                    msg.obj = toOpen;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = com.mm.logic.R.string.setpgmconfig_failed;
                    msg.what = ERROR_TOAST;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Builds the request from the wanted state and mData: nChannel is the output number, and
     * emType is 1 for a siren output and 2 for any other.
     */
    private NET_IN_SET_OUTPUT_STATE createOutputState(boolean toOpen) {
        NET_IN_SET_OUTPUT_STATE net_in_set_output_state = new NET_IN_SET_OUTPUT_STATE();
        if (toOpen) {
            net_in_set_output_state.action = true;
        } else {
            net_in_set_output_state.action = false;
        }
        net_in_set_output_state.nChannel = mData.getNo();
        if (mData.isSirenOutput()) {
            net_in_set_output_state.emType = 1;
        } else {
            net_in_set_output_state.emType = 2;
        }
        return net_in_set_output_state;
    }

    public void initView() {
        initTitle();
        mSirenOutputNameET = (EditText) findViewById(R.id.siren_output_name_et);
        mSwitchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        // 64 is the byte limit given to ByteLimitWatcher, with no inner watcher to forward to.
        mSirenOutputNameET
                .addTextChangedListener(new ByteLimitWatcher(mSirenOutputNameET, null, 64));

        // Each user toggle sends the new state to the device at once.
        mSwitchBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchButton view) {
                openPGMState(true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                openPGMState(false);
            }

        });

    }

    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        mTitleLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // An empty name shows error_name_is_null and keeps the screen open; a name failing
                // UIUtility.stringFilter shows common_name_invalid and focuses the field; only a
                // name passing both is saved before finishing with RESULT_OK.
                if(!mSirenOutputNameET.getText().toString().trim().equals("")){
                    if(!UIUtility.stringFilter(mSirenOutputNameET.getText().toString().trim())){
                        showToast(com.mm.logic.R.string.common_name_invalid);
                        mSirenOutputNameET.requestFocus();
                    }else{
                        savePGMState();
                        ModifyPGMConfigActivity.this.setResult(Activity.RESULT_OK);
                        ModifyPGMConfigActivity.this.finish();
                    }
                }else{
                    Toast.makeText(ModifyPGMConfigActivity.this,
                            com.mm.logic.R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((ImageView) findViewById(R.id.title_right_image)).setVisibility(View.INVISIBLE);
        TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
        // The title keeps its layout text when there is no data or no name.
        if (mData != null) {
            if (mData.getName() != null) {
                mTitleCenter.setText(mData.getName());
            }
        }
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        if (mData != null) {
            mSirenOutputNameET.setText(mData.getName());
            // The state is compared with localized strings; a state matching neither leaves the
            // switch as the layout set it.
            if (mData.getState()
                    .equals(getResources().getString(com.mm.logic.R.string.pgm_config_state_open))) {
                mSwitchBtn.setOpened(true);
            } else if (mData.getState().equals(
                    getResources().getString(com.mm.logic.R.string.pgm_config_state_close))) {
                mSwitchBtn.setOpened(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An invalid name keeps the screen open; a valid name is saved with RESULT_OK before
        // finishing.
        String name = mSirenOutputNameET.getText().toString().trim();
        if (!name.equals("") && !UIUtility.stringFilter(name)) {
            showToast(com.mm.logic.R.string.common_name_invalid);
            mSirenOutputNameET.requestFocus();
            return;
        }
        // An empty name finishes without RESULT_OK, and savePGMState then only shows
        // error_name_is_null.
        if (!name.equals("")) {
            setResult(Activity.RESULT_OK);
        }
        savePGMState();
        super.onBackPressed();
    }

    /**
     * Stores the untrimmed field text in a private preferences file named after the device IP,
     * under a key built from the output kind and number; for example, siren output 3 gives key
     * SIREN_OUTPUT_3. commit writes synchronously, before the activity finishes.
     */
    private void savePGMState() {
        if (mSirenOutputNameET.getText() != null
                && !mSirenOutputNameET.getText().toString().trim().equals("")) {
            String prefix = "";
            if (mData.isSirenOutput()) {
                prefix = "SIREN_OUTPUT_";
            } else {
                prefix = "OUTPUT_";
            }
            SharedPreferences sp = getSharedPreferences(
                    "WIRED_ALARM_DEVICE_PGM_" + mCurDevice.getIp(), 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(prefix + String.valueOf(mData.getNo()), mSirenOutputNameET.getText()
                    .toString());
            editor.commit();
        } else {
            Toast.makeText(this, com.mm.logic.R.string.error_name_is_null, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Keeps an EditText's UTF-8 encoded text under a byte limit and forwards every callback to an
     * optional inner watcher.
     */
    public class ByteLimitWatcher implements TextWatcher {
        private EditText     editText;
        private TextWatcher watcher;
        private int          byteLength;

        public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLength) {
            this.editText = editText;
            this.watcher = watcher;
            // A limit of zero or less becomes 0, which turns off trimming in onTextChanged.
            if (byteLength <= 0) {
                byteLength = 0;
            }
            this.byteLength = byteLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                if (count > 0) {
                    try {
                        if (byteLength > 0) {
                            // Drop inserted characters from the end until the text fits;
                            // if nothing fits, all inserted characters are removed.
                            for (int i = count; ; i--) {
                                String newStr = s.toString().substring(0, start + i)
                                        + s.toString().substring(start + count);
                                byte[] data = newStr.getBytes("utf-8");
                                // Text fits only when strictly below byteLength, so with 64 at
                                // most 63 bytes remain. Example: 62 ASCII bytes plus an inserted é
                                // (2 bytes) at start 62, count 1: i=1 gives 64 bytes and fails,
                                // i=0 gives 62 and fits, so end is 0 and the cursor goes to 62.
                                if (data.length < byteLength || i <= 0) {
                                    int end = data.length < byteLength ? i : i - 1;
                                    // setText fires this watcher again with the whole text as
                                    // inserted; when that text already fits, the first pass
                                    // rebuilds s unchanged, and this check stops another setText.
                                    if (!newStr.equals(s.toString())) {
                                        editText.setText(newStr);
                                        editText.setSelection(start + end);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (watcher != null) {
                // An empty sequence is passed on to the inner watcher as an empty string.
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
