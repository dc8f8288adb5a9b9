/*
 * A screen for one PGM output of a wired alarm box. It shows the output's name and on/off state,
 * switches the output on the device, and stores a new label locally. The PGMDataBean and Device
 * come from intent extras. Each switch toggle calls openPGMState, which runs
 * WiredDeviceManager.setOutputState on a background thread and posts the result to mHandler, which
 * updates the switch or shows a toast on the UI thread. The save image checks the name, writes it
 * to SharedPreferences keyed by the device IP and the output number, and finishes with RESULT_OK.
 * ByteLimitWatcher keeps the name under 64 UTF-8 bytes.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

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

import com.company.NetSDK.NET_IN_SET_OUTPUT_STATE;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.PGMDataBean;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.SwitchButton;

import java.io.UnsupportedEncodingException;

public class ModifyPGMConfigActivity extends Activity {
	private ImageView mTitleLeft;
	private EditText mSirenOutputNameET;
	private SwitchButton mSwitchBtn;
	/**
	 * The output being edited, read from the "pgmdata" extra. Its number and siren flag choose the
	 * device channel, the output type and the preference key.
	 */
	private PGMDataBean mData;
	/**
	 * The alarm box, read from the "alarmBoxInfo" extra. Its IP is part of the preference file
	 * name.
	 */
	private Device mCurDevice;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_fragment_modify_pgm_config);
		// Both extras are read before initView and initData, which use mData for the title, the
		// name and the switch state.
		if (getIntent() != null) {
			mData = (PGMDataBean) getIntent().getExtras().getParcelable("pgmdata");
			mCurDevice = (Device)getIntent().getExtras().getSerializable("alarmBoxInfo");
		}
		
		initView();
		initData();
	}
	
	/**
	 * UPDATE_UI messages carry a Boolean switch state, and ERROR_TOAST messages carry an Integer
	 * string resource.
	 */
	private final int UPDATE_UI = 222;
	private final int ERROR_TOAST = 12334;
	
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 222:
				boolean toOpen = (Boolean) msg.obj;
				if (toOpen) {
					mSwitchBtn.setOpened(true);
				} else {
					mSwitchBtn.setOpened(false);
				}
				break;

			case ERROR_TOAST:
				int resId = (Integer) msg.obj;
				Toast.makeText(ModifyPGMConfigActivity.this, resId, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * On success the requested state is posted as UPDATE_UI. On failure the setpgmconfig_failed
	 * string is posted as ERROR_TOAST.
	 */
	private void openPGMState(final boolean toOpen) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (WiredDeviceManager.getInstance().setOutputState(createOutputState(toOpen))) {
					Message msg = mHandler.obtainMessage(); 
					msg.what = UPDATE_UI;
					msg.obj = toOpen;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = R.string.setpgmconfig_failed;
					msg.what = ERROR_TOAST;
					mHandler.sendMessage(msg);	
				}
			}
		}).start();
	}
	
	/**
	 * action is the requested state, nChannel is the output number, and emType is 1 for a siren
	 * output and 2 for any other output. For example, opening plain output 3 gives action true,
	 * nChannel 3 and emType 2.
	 */
	private NET_IN_SET_OUTPUT_STATE createOutputState(boolean isOpen) {
		NET_IN_SET_OUTPUT_STATE net_in_set_output_state = new NET_IN_SET_OUTPUT_STATE();
		if (isOpen) {
			net_in_set_output_state.action = true;
		}else {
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
		mSirenOutputNameET = (EditText)findViewById(R.id.siren_output_name_et);
		mSwitchBtn = (SwitchButton)findViewById(R.id.switch_btn);
		// No wrapped watcher, with a limit of 64 bytes.
		mSirenOutputNameET.addTextChangedListener(new ByteLimitWatcher(mSirenOutputNameET, null, 64));
		// Each toggle is sent to the device at once, without waiting for the save button.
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

	
	/**
	 * 初始化title
	 */
	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ModifyPGMConfigActivity.this.finish();
				
			}
		});
		ImageView mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
		mTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Save checks the trimmed name. Empty shows an error, and failing stringFilter
				// shows an invalid-name toast and refocuses the field. Otherwise the name is
				// stored and the screen finishes with RESULT_OK and no extras.
				if(!mSirenOutputNameET.getText().toString().trim().equals("")) {
					if (StringHelper.stringFilter(mSirenOutputNameET.getText().toString().trim())) {
						savePGMState();
						setResult(RESULT_OK);
						ModifyPGMConfigActivity.this.finish();
					} else {
						showToast(R.string.common_name_invalid);
						mSirenOutputNameET.requestFocus();
					}
					
				} else {
					Toast.makeText(ModifyPGMConfigActivity.this, R.string.error_name_is_null, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
		TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
		// The title stays unset when there is no data or no name.
		if (mData != null && mData.getName() != null) {
			mTitleCenter.setText(mData.getName());
		}
	}

	private void showToast(int resId) {
		Toast.makeText(ModifyPGMConfigActivity.this, resId, Toast.LENGTH_SHORT).show();
	}
	
	
	private void initData() {
		if (mData != null) {
			mSirenOutputNameET.setText(mData.getName());
			// The state is compared with the localized open and close strings. Any other value
			// leaves the switch untouched.
			if (mData.getState().equals(getResources().getString(R.string.pgm_config_state_open))) {
				mSwitchBtn.setOpened(true);
			} else if (mData.getState().equals(getResources().getString(R.string.pgm_config_state_close))){
				mSwitchBtn.setOpened(false);
			}
		}
	}
	
	/**
	 * Stores the untrimmed text in the file "WIRED_ALARM_DEVICE_PGM_" plus the device IP. The key
	 * is the prefix plus the output number, so siren output 2 is stored under "SIREN_OUTPUT_2".
	 */
	private void savePGMState() {
		if (mSirenOutputNameET.getText() != null && !mSirenOutputNameET.getText().toString().trim().equals("")) {
			String prefix;
			if (mData.isSirenOutput()) {
				prefix = "SIREN_OUTPUT_";
			} else {
				prefix = "OUTPUT_";
			}
			SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_PGM_" + mCurDevice.getIp(),
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(prefix + String.valueOf(mData.getNo()), mSirenOutputNameET.getText().toString());
			// commit writes synchronously, so the value is stored before the activity finishes.
			editor.commit();
		}else
			Toast.makeText(ModifyPGMConfigActivity.this,R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Cuts inserted text so the UTF-8 size stays strictly below byteLength, and passes every
	 * callback on to the optional wrapped watcher.
	 */
	public class ByteLimitWatcher implements TextWatcher {

        private EditText editText;
        private TextWatcher watcher;
        private int byteLength;

        public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLength) {
            this.editText = editText;
            this.watcher = watcher;
            // A limit of zero or less becomes 0, which turns cutting off.
            this.byteLength = byteLength <= 0 ? 0 : byteLength;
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
            if (s != null) {
                String str = s.toString();
                // Only insertions are checked, and deletions pass through.
                if (count > 0) {
                    try {
                        if (this.byteLength > 0) {
                            // Drop inserted characters from the end until the text fits the byte limit
                            String tmp = null;
                            // Keeps i of the count inserted characters, trying from all of them
                            // down to none, and stops at the first result that fits. With a limit
                            // of 64 and 60 ASCII bytes, pasting "abcdef" at the end tries 66, 65,
                            // 64 and then 63 bytes, which keeps "abc".
                            for (int i = count; i >= 0; i--) {
                                tmp = s.toString().substring(0, start + i)
                                        + s.toString().substring(start + count);
                                if (tmp.getBytes("utf-8").length < this.byteLength) {
                                    break;
                                }
                            }
                            // setText calls this watcher again with start 0 and a count equal to
                            // the full length. The text now fits, so tmp equals s and the text is
                            // not reset again.
                            if (!tmp.equals(s.toString())) {
                                editText.setText(tmp);
                                // Puts the cursor at the end of the kept insertion: start plus
                                // count, minus the characters removed. In the example this is 60 +
                                // 6 + 63 - 66 = 63.
                                editText.setSelection(start + count + tmp.length() - s.toString().length());
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (watcher != null) {
                // The wrapped watcher receives "" instead of null.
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
