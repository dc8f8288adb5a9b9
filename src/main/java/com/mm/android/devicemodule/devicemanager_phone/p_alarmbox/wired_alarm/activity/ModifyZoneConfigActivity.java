/*
 * Shows one zone of a wired alarm box and lets the user rename it, toggle its bypass state, link
 * an IPC channel and open a live preview of that channel. The zone bean and the alarm box device
 * arrive as serializable extras. initView must run before initData because initData writes into
 * the views that initView finds. Bypass changes go to the device on a background thread and come
 * back to the UI as mHandler messages. Zone names and linked channels are kept in a
 * SharedPreferences file named after the alarm box IP, with one set of keys per zone number, and
 * leaving the screen returns the result to the caller through saveState.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.NET_IN_SET_BYPASSMODE;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.LinkDeviceListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.SwitchButton;

import java.io.UnsupportedEncodingException;

public class ModifyZoneConfigActivity  extends Activity implements View.OnClickListener{

    /**
     * Message codes shared by the worker thread in setBypassMode and by mHandler; they must differ
     * so handleMessage can tell an update from an error.
     */
    private final int UPDATE_UI          = 222;
    private final int ERROR_TOAST        = 123232;
    /**
     * Channel ID of the linked IPC, or -1 when none is linked; the preview button and the link
     * picker both read it.
     */
    private int                 mAssChannelID        = -1;
    private TextView            mSensorStateTV;
    private TextView            mZoneNameET;
    private TextView            mRelatedIPCTV;
    private SwitchButton        mSwitchBtn;
    private RelativeLayout mZoneNameRL ;
    private RelativeLayout mRelatedIPCRL ;
    private DataBean.ChildBean dataBean;
    private AlarmBoxDevice mCurDevice;
    private ImageView mTitleLeft;
    private TextView mStartPreviewTV;
    private final int FRAGMENT_LIVEPREVIEW = 5;
    private final int FRAGMENT_DOORPREVIEW = 6;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_fragment_modify_zone_config);
        // Both extras are read before initView runs, because initTitle inside it already uses
        // dataBean for the title.
        if(getIntent().getExtras() != null){
            dataBean = (DataBean.ChildBean) getIntent().getExtras().getSerializable("dataBean");
            mCurDevice = (AlarmBoxDevice)getIntent().getExtras().getSerializable("alarmBoxInfo");
        }
        initView();
        initData();
    }


    private void initData(){
        if(dataBean != null) {
            if(dataBean.getChildZoneName() != null){
                mZoneNameET.setText(dataBean.getChildZoneName());
                mSensorStateTV.setText(dataBean.getChildZoneState());
                // The switch is on only when the zone's bypass text equals the bypassed string
                // resource, the same one getBypassState returns for 3; any other state leaves it
                // off.
                if(dataBean.getChildZoneBypassState().equals(getResources().getString(R.string.bypass_state_bypassed))){
                    mSwitchBtn.setOpened(true);
                }else{
                    mSwitchBtn.setOpened(false);
                }
            }
        }

        // The linked IPC name is looked up in the per-device preferences by zone number; an empty
        // result means nothing is stored, and the layout's default text stays.
        if(dataBean != null && !getZoneIPCName(dataBean.getChildZoneNum()).equals("")){
            mRelatedIPCTV.setText(getZoneIPCName(dataBean.getChildZoneNum()));
        }
        if(dataBean != null){
            // Reads the stored channel ID, which is -1 when this zone was never linked or was
            // cleared.
            mAssChannelID = getZoneIPCChannelID(dataBean.getChildZoneNum());
        }
        // Preview is disabled and dimmed to half opacity when no linked IPC name is stored for the
        // zone, and fully enabled otherwise.
        if(dataBean != null && getZoneIPCName(dataBean.getChildZoneNum()).equals("")){
            mStartPreviewTV.setSelected(false);
            mStartPreviewTV.setEnabled(false);
            mStartPreviewTV.setAlpha(0.5f);
        }else{
            mStartPreviewTV.setSelected(true);
            mStartPreviewTV.setEnabled(true);
            mStartPreviewTV.setAlpha(1f);
        }
    }


    public void initView(){
        initTitle();
        mZoneNameET = (TextView)findViewById(R.id.zone_name_et);
        mSensorStateTV = (TextView)findViewById(R.id.sensor_state_tv);
        mRelatedIPCTV = (TextView)findViewById(R.id.related_ipc_tv);
        mRelatedIPCRL = (RelativeLayout) findViewById(R.id.related_ipc_rl);
        mRelatedIPCRL.setOnClickListener(this);
        mZoneNameRL = (RelativeLayout) findViewById(R.id.unwired_alarm_box_rl);
        mZoneNameRL.setOnClickListener(this);
        mSwitchBtn = (SwitchButton)findViewById(R.id.bypass_btn);
        // Each toggle by the user sends the matching bypass request to the device; mHandler sets
        // the switch again only after the device confirms.
        mSwitchBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                setBypassMode(true);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                setBypassMode(false);
            }
        });

        mStartPreviewTV = (TextView) findViewById(R.id.start_preview_tv);
        mStartPreviewTV.setOnClickListener(this);
    }

    /**
     * Runs the device calls on a new thread so the network work stays off the UI thread; results
     * reach the UI only through updateUI and showErrorToast, which post to mHandler.
     */
    private void setBypassMode(final boolean setBypass){
        new Thread(new Runnable() {
            @Override
            public void run() {
                NET_IN_SET_BYPASSMODE net_in_set_bypassmode = new NET_IN_SET_BYPASSMODE();
                if(setBypass){
                    net_in_set_bypassmode.emType = 3;
                }else{
                    net_in_set_bypassmode.emType = 2;
                }
                // The request carries one zone: nZoneNum is 1 and arrZones[0] holds this zone's
                // number, with emType 3 for turning bypass on and 2 for turning it off.
                net_in_set_bypassmode.nZoneNum = 1;
                // The stored password of the current alarm box is copied byte for byte into szPwd;
                // System.arraycopy throws if szPwd is shorter than the password bytes.
                byte[] src = DeviceManager.instance().getCurrentDevicePSD(mCurDevice.getId()).getBytes();
                System.arraycopy(src, 0, net_in_set_bypassmode.szPwd, 0, src.length);
                net_in_set_bypassmode.arrZones[0] = dataBean.getChildZoneNum();
                // A successful set is followed by a read back through getBypassMode. The switch is
                // updated only when both calls return true, and each failure shows its own toast,
                // one for set and one for get.
                if (WiredDeviceManager.getInstance().setBypassMode(net_in_set_bypassmode)) {
                    if (WiredDeviceManager.getInstance().getBypassMode()) {
                        updateUI(setBypass);
                    } else {
                        showErrorToast(R.string.getzoneconfig_failed);
                    }
                } else {
                    showErrorToast(R.string.setzoneconfig_failed);
                }
            }
        }).start();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread and can touch views for messages posted from the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_UI:
                // The boolean is the setBypass value passed to updateUI, so the switch ends in the
                // requested state.
                boolean result = (boolean)msg.obj;
                if(result){
                    mSwitchBtn.setOpened(true);
                }else{
                    mSwitchBtn.setOpened(false);
                }
                break;

            case ERROR_TOAST:
                // obj carries a string resource ID, which Toast resolves to the message text.
                int errorRes = (int)msg.obj;
                Toast.makeText(ModifyZoneConfigActivity.this, errorRes, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
            }
        }
    };


    /**
     * Wraps the requested state in an UPDATE_UI message; the worker thread can call it because it
     * only posts to mHandler.
     */
    private void updateUI(boolean setBypass) {
        Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI;
        msg.obj = setBypass;
        mHandler.sendMessage(msg);
    }

    private void showErrorToast(int error) {
        Message msg = mHandler.obtainMessage();
        msg.what = ERROR_TOAST;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    /**
     * Maps a numeric bypass state to its display string: 1 off, 2 active, 3 bypassed, 4 isolated,
     * 5 test; any other value returns an empty string.
     */
    public String getBypassState(int state){
        String result = "";
        switch (state){
            case 1 :
                result =  getResources().getString(R.string.bypass_state_off);
                break;
            case 2 :
                result =  getResources().getString(R.string.bypass_state_active);
                break;
            case 3:
                result =  getResources().getString(R.string.bypass_state_bypassed);
                break;
            case 4 :
                result =  getResources().getString(R.string.bypass_state_isolated);
                break;
            case 5 :
                result =  getResources().getString(R.string.bypass_state_test);
                break;
            default :
                break;

        }
        return result;
    }

    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        // The back arrow saves before finishing so the caller still receives the result intent.
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                finish();
            }
        });

        TextView mTitleCenter = (TextView)findViewById(R.id.title_center);
        // The title shows the zone name when there is one; otherwise the layout's default title
        // stays.
        if(dataBean != null && dataBean.getChildZoneName() != null){
            mTitleCenter.setText(dataBean.getChildZoneName());

        }
    }


    /**
     * Stores the current zone name under a key ending in the zone number, in the preferences file
     * named after the alarm box IP. It then sets RESULT_OK with the zone bean and, when an IPC is
     * linked, the related IPC text. Example: zone 4 on a box at IP X is stored under key
     * WIRED_ALARM_DEVICE_ZONE_NAME_4 in file WIRED_ALARM_DEVICE_ZONE_X.
     */
    private void saveState(){
        SharedPreferences sp = getSharedPreferences(
                "WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("WIRED_ALARM_DEVICE_ZONE_NAME_"+ String.valueOf(dataBean.getChildZoneNum()), mZoneNameET.getText().toString());
        // commit writes synchronously, so the name is stored before finish runs.
        editor.commit();

        Intent intent = new Intent();
        // aboutChannel is left out while the text is still the select-device placeholder, so the
        // caller can tell that no IPC is linked.
        if (!getString(R.string.link_ipc_select_tip).equals(mRelatedIPCTV.getText().toString())) {
            intent.putExtra("aboutChannel",mRelatedIPCTV.getText());
        }
        intent.putExtra("resultDataBean",dataBean);
        setResult(Activity.RESULT_OK, intent);
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hardware back works like the title back arrow: save, then finish.
     */
    @Override
    public void onBackPressed() {
        saveState();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 1 opens the device picker with the current channel ID; its answer is
        // handled in the else branch of onActivityResult.
        if (id == R.id.related_ipc_rl) {
            Intent intent = new Intent(ModifyZoneConfigActivity.this, LinkDeviceListActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("channelID", mAssChannelID);
            startActivityForResult(intent, 1);
        } else if (id == R.id.unwired_alarm_box_rl) {
            Intent intent1 = new Intent( ModifyZoneConfigActivity.this,ModifyZoneNameActivity.class);
            intent1.putExtra("preName", mZoneNameET.getText().toString());
            startActivityForResult(intent1, 11);
        } else if (id == R.id.start_preview_tv) {
            // With no linked channel (-1), preview is refused and a hint toast is shown instead.
            if (mAssChannelID == -1) {
                showToast(R.string.part_detail_select_link_device);
            } else {

                Device device = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
                if (device != null && device.getType() == 1) {
                }
                // The preview screen gets the channel ID, the alarm box device and a flag marking
                // the wired alarm source, all inside one bundle under preview_key.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isWiredAlarmDevice", true);
                bundle.putInt("ChannelID", mAssChannelID);
                bundle.putSerializable("device", mCurDevice);


                Intent intent2 = new Intent(ModifyZoneConfigActivity.this,WiredPreviewActivity.class);
                intent2.putExtra("preview_key", bundle);
                startActivity(intent2);
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
        } else if (id == R.id.title_right_image) {
            // The name must be non-blank after trimming and pass StringHelper.stringFilter before
            // it is saved; an invalid name keeps the screen open and refocuses the field.
            if(!mZoneNameET.getText().toString().trim().equals("")) {
                if (!StringHelper.stringFilter(mZoneNameET.getText().toString().trim())) {
                    showToast(R.string.common_name_invalid);
                    mZoneNameET.requestFocus();
                    return;
                }
                saveState();
                finish();
            }else{
                Toast.makeText(this,R.string.error_name_is_null,Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 11 from the name editor counts; the new name is shown and written to
        // preferences at once, under the same key saveState uses.
        if(requestCode == 11){
            if(resultCode == 11 && data != null){
                String zoneName = data.getStringExtra("name");
                mZoneNameET.setText(zoneName);
                SharedPreferences sp = getSharedPreferences(
                        "WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("WIRED_ALARM_DEVICE_ZONE_NAME_"+ String.valueOf(dataBean.getChildZoneNum()), mZoneNameET.getText().toString());
                editor.commit();
            }
        }else{
            // Any other request is treated as the IPC picker. RESULT_OK with data links the chosen
            // channel and stores its device IP, channel ID and name for this zone, but only when
            // DeviceManager finds a device for that channel ID.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String channelName = data.getStringExtra("channelName");
                mRelatedIPCTV.setText(channelName);
                mAssChannelID = data.getIntExtra("channelID", -1);
                Device device = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
                if(device != null){
                    setZoneIPCName(dataBean.getChildZoneNum(),device.getIp(),mAssChannelID,channelName);
                }
            } else {
                mRelatedIPCTV.setText(R.string.link_ipc_select_tip);
                mAssChannelID = -1;
                clearZoneIPCName(dataBean.getChildZoneNum(),"",mAssChannelID,"");
            }

            // Preview is enabled exactly when a channel was just picked.
            if (resultCode == Activity.RESULT_OK && data != null) {
                mStartPreviewTV.setSelected(true);
                mStartPreviewTV.setAlpha(1f);
                mStartPreviewTV.setEnabled(true);
            } else {
                mStartPreviewTV.setSelected(false);
                mStartPreviewTV.setAlpha(0.5f);
                mStartPreviewTV.setEnabled(false);
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * TextWatcher wrapper that trims newly typed or pasted characters so the UTF-8 encoding of the
     * text stays below byteLength, then forwards every callback to the wrapped watcher.
     */
    public class ByteLimitWatcher implements TextWatcher {
        private TextWatcher watcher;

        private EditText editText;

        private int byteLength;

        public ByteLimitWatcher(EditText editText, TextWatcher watcher, int byteLength) {
            this.editText = editText;
            this.watcher = watcher;
            // Negative limits become 0, and 0 turns limiting off, because onTextChanged only trims
            // when byteLength is above 0.
            this.byteLength = byteLength > 0 ? byteLength : 0;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (this.watcher != null) {
                this.watcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.toString() != null) {
                // 字符改变了
                if (count > 0) {
                    try {
                        if (byteLength > 0) { // 判断时候要限制字节数
                            int cnt = count;
                            // Drops the last inserted character one at a time until the text fits.
                            // Example with byteLength 10, text abcdefgh and xyz typed at the end
                            // (start 8, count 3): cnt 3 gives 11 bytes, cnt 2 gives 10, which is
                            // not below 10, and cnt 1 gives 9, so the field becomes abcdefghx with
                            // the cursor at 9.
                            while (true) {
                                String tmpStr = s.toString().substring(0, start + cnt)
                                        + s.toString().substring(start + count);
                                int selectionCnt;
                                // 字节数小于最大字节数，直接显示出来
                                if (tmpStr.getBytes("utf-8").length < byteLength) {
                                    selectionCnt = cnt;
                                } else { // 字节数大于允许的最大个数时，进行截断操作
                                    selectionCnt = cnt - 1;
                                    // When cnt reaches 0 the trimming stops, and the text with the
                                    // whole insertion removed is kept.
                                    if (cnt > 0) {
                                        cnt = selectionCnt;
                                        continue;
                                    }
                                }
                                // setText is called only when something was cut, so text that
                                // already fits is left alone.
                                if (!tmpStr.equals(s.toString())) {
                                    editText.setText(tmpStr);
                                    editText.setSelection(start + selectionCnt);
                                }
                                break;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            if (this.watcher != null) {
                // The wrapped watcher is still called when s is null or empty and receives an
                // empty string.
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                this.watcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (this.watcher != null) {
                this.watcher.afterTextChanged(s);
            }
        }
    }

    /**
     * Returns the stored IPC name for a zone, or an empty string when none was saved.
     */
    public String getZoneIPCName(int zonenum) {
        SharedPreferences share = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
        return share == null ? "" : share.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, "");
    }
    /**
     * Returns the stored channel ID for a zone, or -1 when none was saved, which is the same value
     * mAssChannelID uses for no link.
     */
    public int getZoneIPCChannelID(int zonenum) {
        SharedPreferences share = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
        return share != null ? share.getInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum, -1) : -1;
    }
    /**
     * Writes the passed device value, channel ID and channel name for one zone with commit, then
     * reads the name back, so the return value is what is now stored.
     */
    public String setZoneIPCName(int zonenum,String deviceSN,int channelID,String channelName) {
        SharedPreferences share = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
        if (share != null) {
            SharedPreferences.Editor Edit = share.edit();
            Edit.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + zonenum, deviceSN);
            Edit.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum, channelID);
            Edit.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, channelName);
            Edit.commit();
            return (share.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, ""));
        }
        return "";
    }

    /**
     * 清除防区关联的 IPC 配置
     */
    public String clearZoneIPCName(int zonenum,String deviceSN,int channelID,String channelName) {
        // Uses the same keys as setZoneIPCName; the caller passes empty strings and -1, which
        // getZoneIPCName and getZoneIPCChannelID read the same as a zone that was never linked.
        SharedPreferences share = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), MODE_PRIVATE);
        if (share != null) {
            SharedPreferences.Editor Edit = share.edit();
            Edit.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + zonenum, deviceSN);
            Edit.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum, channelID);
            Edit.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, channelName);
            Edit.commit();
            return (share.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, ""));
        }
        return "";
    }
}
