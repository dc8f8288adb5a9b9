/*
 * Lets the user type a phone number for an alarm box and sends it to the device as its contact
 * list. The device arrives through the launching intent, and ByteLimitWatcher limits the text
 * field. The title's right text starts the send. A worker thread gets a login handle for the
 * device, calls AlarmBoxHelper.setContacList, and posts a string resource id to mHandler. mHandler
 * shows it on the main thread and, on success, returns RESULT_OK and closes.
 */
package com.mm.android.direct.alarm.wired.activity;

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

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.io.UnsupportedEncodingException;

/**
 * 描述：添加联系人姓名
 */

public class AddContactNameActivity extends Activity implements View.OnClickListener {

    private EditText editText;
    private Device mDevice;
    private String phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_device_name);
        initData();
        initView();
    }

    public void initData(){
        // The caller must put the device under the "alarmBoxInfo" extra as an AlarmBoxDevice; the
        // cast fails for any other Device subtype.
        mDevice =(AlarmBoxDevice)getIntent().getExtras().getSerializable("alarmBoxInfo");

    }

    public void initView() {
        initTitle();
        editText = (EditText) findViewById(R.id.name_text);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // A limit of 33 lets the field hold at most 32 UTF-8 bytes, because the watcher keeps text
        // only while its byte length is below the limit; this matches the 32-byte buffer filled in
        // onClick.
        editText.addTextChangedListener(new ByteLimitWatcher(editText, null, 33));
        editText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }



    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        TextView title_right = (TextView) findViewById(R.id.title_right_text);
        title_right.setOnClickListener(this);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText(com.mm.logic.R.string.smartconfig_step3);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.add_phone_number);
    }

    /**
     * Codes for mHandler: the success code also finishes the activity, while the error code only
     * shows the toast.
     */
    private final int UPDATE_CONTACT_LIST = 234343;
    private final int ERROR_TOAST = 2234343;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CONTACT_LIST: {
                    int toastId = (int) msg.obj;
                    // Success returns RESULT_OK to the caller and closes this screen.
                    Toast.makeText(AddContactNameActivity.this, toastId, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                case ERROR_TOAST: {
                    int toastId = (int) msg.obj;
                    Toast.makeText(AddContactNameActivity.this, toastId, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_text: {
                final String newContact = editText.getText().toString().trim();
                // The number's bytes are copied to the front of a zero-filled 32-byte buffer, and
                // the rest stays zero. Android's default charset is UTF-8, the encoding the
                // watcher counts, so text kept under 33 bytes fits.
                final byte[] bytes = new byte[32];
                System.arraycopy(newContact.getBytes(), 0, bytes, 0, newContact.getBytes().length);
                // The device call runs off the main thread, and its result comes back only through
                // mHandler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LoginHandle loginHandle = LoginModule.instance()
                                .getLoginHandle(mDevice);
                        if (AlarmBoxHelper.setContacList(loginHandle, bytes)) {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = com.mm.logic.R.string.setcontactlist_success;
                            msg.what = UPDATE_CONTACT_LIST;
                            mHandler.sendMessage(msg);

                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.obj = com.mm.logic.R.string.setcontactlist_failed;
                            msg.what = ERROR_TOAST;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
                // The keyboard is hidden right after the thread starts, without waiting for the
                // result.
                InputMethodManager imm = (InputMethodManager) getSystemService(AddContactNameActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            break;
        }
    }

    /**
     * 带有字节长度限制的TextWatcher类，如果输入字节数超过传递的参数，则截掉超出部分
     */
    public class ByteLimitWatcher implements TextWatcher {
        private EditText editText;
        /**
         * The limit plus one: accepted text must be strictly shorter than this in UTF-8. A zero or
         * negative argument turns the limit off.
         */
        private int byteLength;
        /**
         * Optional watcher that receives every callback after this one's own trimming; it is null
         * here.
         */
        private TextWatcher watcher;

        public ByteLimitWatcher(EditText et, TextWatcher textw, int bytel) {
            editText = et;
            watcher = textw;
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
            // Only insertions (count > 0) are checked, since deletions cannot raise the byte
            // length.
            if (null != s && s.toString() != null && count > 0) {
                try {
                    if(byteLength > 0) {

                        // Tries keeping i of the count inserted characters, from all of them down
                        // to none, and takes the first result under the limit. Example with limit
                        // 33: 30 ASCII characters are present and 5 are pasted at the end (start
                        // 30). i=5 gives 35 bytes, i=4 gives 34, i=3 gives 33, and i=2 gives 32,
                        // so two characters stay and the cursor goes to 32.
                        for(int i = count; i >=0; i--) {
                            String t = s.toString().substring(0, start+i) + s.toString().substring(start+count);
                            byte[] b = t.getBytes("utf-8");
                            if (b.length < byteLength || i == 0) {
                                // setText fires onTextChanged again with the whole new text as the
                                // insertion. That text is already under the limit, so i=count
                                // rebuilds the same string and this check ends the recursion.
                                if (!t.equals(s.toString())) {
                                    editText.setText(t);
                                    editText.setSelection(start+i);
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
                if(TextUtils.isEmpty(s)) {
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
