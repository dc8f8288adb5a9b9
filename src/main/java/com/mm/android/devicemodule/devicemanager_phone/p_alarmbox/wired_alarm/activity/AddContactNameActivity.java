/*
 * Lets the user type a phone number for an alarm box and sends it to the device as its contact
 * list. initData reads the device from the launching intent. initView sets up a phone-keypad field
 * whose ByteLimitWatcher keeps the UTF-8 text under 33 bytes, and the title's right-hand text
 * triggers onClick. onClick copies the text into a 32-byte buffer and calls
 * AlarmBoxHelper.setContacList on a new thread. The result comes back to mHandler, which shows a
 * toast and, on success only, returns RESULT_OK and closes the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.io.UnsupportedEncodingException;

public class AddContactNameActivity extends Activity implements View.OnClickListener{

    private EditText editText;
    private String phoneNum;
    private Device mDevice;

    /**
     * Message codes shared by the worker thread in onClick and mHandler; in both cases msg.obj
     * carries the string resource id to show.
     */
    private final int UPDATE_CONTACT_LIST = 234343;
    private final int ERROR_TOAST = 2234343;
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views and finish the activity. On failure the screen stays open so the user can try again.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CONTACT_LIST:
                    int toastMessage = (Integer) msg.obj;
                    Toast.makeText(AddContactNameActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ERROR_TOAST:
                    int errorMessage = (Integer) msg.obj;
                    Toast.makeText(AddContactNameActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_cloud_device_name);

        initData();
        initView();
    }

    public void initData(){
        // The launching intent must carry an "alarmBoxInfo" extra holding an AlarmBoxDevice; the
        // cast throws for any other Device type.
        mDevice = (AlarmBoxDevice) getIntent().getExtras().getSerializable("alarmBoxInfo");

    }

    public void initView(){
        initTitle();
        editText = (EditText) findViewById(R.id.name_text);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The limit is exclusive: the watcher accepts text whose UTF-8 encoding is at most 32
        // bytes, the size of the buffer filled in onClick. No inner watcher is passed, so only the
        // trimming runs.
        editText.addTextChangedListener(new ByteLimitWatcher(editText, null, 33));
        editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void initTitle(){
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title_right = (TextView) findViewById(R.id.title_right_text);
        title_right.setOnClickListener(this);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText(R.string.smartconfig_step3);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(R.string.add_phone_number);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_text) {
            String newContact = editText.getText().toString().trim();
            // Bytes past the text stay zero, so the device receives a zero-padded 32-byte field.
            // getBytes() uses the platform charset, which is UTF-8 on Android, the same encoding
            // the watcher measured.
            final byte[] bytes = new byte[32];
            System.arraycopy(newContact.getBytes(), 0, bytes, 0, newContact.getBytes().length);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The login handle lookup and the device call run here, off the main thread;
                    // their outcome reaches the UI only through mHandler messages.
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                    if(AlarmBoxHelper.setContacList(loginHandle, bytes)){
                        Message msg = mHandler.obtainMessage();
                        msg.obj = R.string.setcontactlist_success;
                        msg.what = UPDATE_CONTACT_LIST;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg = mHandler.obtainMessage();
                        msg.obj = R.string.setcontactlist_failed;
                        msg.what = ERROR_TOAST;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();

            // Hides the keyboard right away, while the request may still be running.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    // 限制字节长度
    public class ByteLimitWatcher implements TextWatcher {
        /**
         * Limits an EditText to fewer than byteLength UTF-8 bytes by trimming newly inserted
         * characters, and forwards every callback to the optional inner watcher.
         */
        private EditText editText;
        private TextWatcher watcher;
        private int byteLength;


        /**
         * A maxLength of zero or less is stored as 0, which turns the limit off; watcher may be
         * null, in which case forwarding does nothing.
         */
        public ByteLimitWatcher(EditText editText, TextWatcher watcher, int maxLength) {
            this.editText = editText;
            this.watcher = watcher;
            this.byteLength = maxLength <= 0 ? 0 : maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only insertions (count > 0) are checked. nowInput is how many of the count
            // characters inserted at start are kept, and tmp is the text with the rest of the
            // insertion cut out. nowInput drops by one until tmp encodes to fewer than byteLength
            // bytes. Example with byteLength 33: 30 digits are present and 5 are pasted at the end
            // (start 30, count 5). Keeping 5, 4 or 3 gives 35, 34 or 33 bytes; keeping 2 gives 32,
            // so the text becomes 32 digits with the cursor at 32.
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
                                // setText re-enters onTextChanged with the whole trimmed text as
                                // the insertion. That text is already under the limit and equals
                                // s, so the nested call changes nothing and the recursion ends.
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
            // The inner watcher gets this event's own arguments, not those of any trimmed text; an
            // empty s is passed as an empty string.
            if (watcher != null) {
                watcher.onTextChanged(TextUtils.isEmpty(s) ? "" : s, start,
                        before, count);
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
