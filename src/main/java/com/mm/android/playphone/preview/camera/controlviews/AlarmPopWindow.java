/*
 * Shows a drop-down popup that lists a device's alarm output channels and lets the user switch
 * each one on or off or pick its trigger mode, sending each change through AlarmOutModule. The
 * instance registers itself as the module's callback, setDeviceId must resolve the Device before
 * showPopWindow, and showPopWindow asks first for trigger modes. The trigger-mode reply builds
 * three-choice rows, or on one error code falls back to querying on/off states, which builds
 * switch rows instead. Each change copies the confirmed array into a working copy, edits one entry
 * and sends it. The matching result callback then either commits the working copy or restores it.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.utils.CloneUtils;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmout.AlarmOutModule;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmPopWindow implements AlarmOutModule.AlarmOutCallBack {

    private LinearLayout mParent;

    /**
     * Kept after the window is dismissed; the result callbacks test isShowing on it to ignore
     * replies that arrive after the popup has closed.
     */
    private PopupWindow mPopWindow;

    private View mRootView;

    private Context mContext;

    /**
     * Stays null until setDeviceId finds a matching device; showPopWindow then returns false
     * without sending any query.
     */
    private Device mDevice;
    // ProgressDialog
    private ProgressDialog mProgressDialog;

    /**
     * Last state the device confirmed for each on/off channel; it is replaced by a query reply and
     * overwritten from the working copy after a successful set.
     */
    private ALARM_CONTROL[] mAlarmControls;
    /**
     * Working copy of the same length as mAlarmControls; one entry is edited and the whole array
     * is sent, then it is reset from the confirmed array on failure.
     */
    private ALARM_CONTROL[] mTempAlarmControls;
    /**
     * Confirmed trigger mode per channel, with values 2, 1 or 0 as listed where the rows are
     * built.
     */
    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
    /**
     * Working copy sent by setAlarmTriggerMode; kept index-aligned with mAlarmTriggerModes.
     */
    private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;

    /**
     * Icon of the switch most recently tapped; onIOContril flips its image only after the device
     * accepts the change.
     */
    private ImageView mCurCheckBox;
    /**
     * Kept exactly as passed, including the cloud offset, and used as the key when channels are
     * stored and read through AlarmChannelManager.
     */
    private int mDeviceId;
    /**
     * Cleared after the first dismissal, so onDismiss reaches a listener at most once per
     * setDismissListener call.
     */
    private AlarmOutCallBack mListener;
    private boolean isPortrait;

    public void setDismissListener(AlarmOutCallBack listener) {
        this.mListener = listener;
    }

    public interface AlarmOutCallBack {
        public void onResult();

        public void onDismiss();
    }

    public AlarmPopWindow(Context context) {
        this.mContext = context;

        // The module holds a single callback, so the instance registered last receives all
        // results; uninit clears it and setCallBack registers this instance again.
        AlarmOutModule.instance().setCallback(this);
    }

    public void setDeviceId(int deviceId) {
        this.mDeviceId = deviceId;
        // ids from 1000000 upwards belong to cloud devices
        if (mDeviceId >= 1000000) {
            DeviceDao mDeviceDao = DeviceDao.getInstance(mContext, ProviderManager
                    .getAccountCustomProvider().getUsername(3));
            // The offset is removed to get the id the DAO uses, so an id of 1000005 looks up
            // stored device 5.
            DeviceEntity mDevice = mDeviceDao.getDeviceById(mDeviceId - 1000000);
            if (mDevice != null) {
                String pwd = mDevice.getPassWord();
                // The stored password is decrypted with the account's login password before it is
                // copied into the Device used for the queries.
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager
                        .getAccountProvider().getLoginPassword(), pwd);
                this.mDevice = mDevice.toDevice();
                this.mDevice.setPassWord(showPwd);
            }
        } else {
            this.mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        }
    }

    /**
     * Returns false when there is no context or no resolved device; in the second case the popup
     * has already been shown but no query is sent.
     */
    public boolean showPopWindow(View dropView, int width, int height, int xoff, int yoff) {
        if (null == mContext)
            return false;

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.play_preview_alarmout, null);
        mParent = (LinearLayout) mRootView.findViewById(R.id.alarm_layout);
        ScrollView sv = (ScrollView) mRootView.findViewById(R.id.alarm_out_contain);
        TextView tv = (TextView) mRootView.findViewById(R.id.alarm_out_title);

        // isPortrait is only read while views are built, so setPortrait must be called before this
        // method for the colours to match.
        if (isPortrait) {
            sv.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_common_page_pop_bg));
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.color_common_body_pop_text_bg));
            tv.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_common_page_pop_inputbox_bg));
        } else {
            sv.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_common_all_page_bg));
            tv.setTextColor(mContext.getResources().getColor(
                    R.color.color_common_dropdown_box_text));
            tv.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_common_all_page_bg));
        }

        PopupWindow popWindow = new PopupWindow(mRootView, width, height);
        // A background drawable together with focus lets the popup close on an outside touch or
        // the back key, which triggers the dismiss listener below.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.update();
        popWindow.showAsDropDown(dropView, xoff, yoff);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                    mListener = null;
                }
            }
        });
        mPopWindow = popWindow;

        if (mDevice == null) {
            return false;
        }
        // Only trigger modes are requested here; on/off states are requested from
        // onQueryAlarmTriggerMode when the device answers with its fallback code.
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);

        return true;
    }

    public void dismiss() {
        if (mPopWindow == null) {
            return;
        }
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * After this call the module's replies no longer reach this instance until setCallBack is
     * called.
     */
    public void uninit() {

        AlarmOutModule.instance().setCallback(null);
    }

    public void setCallBack() {

        AlarmOutModule.instance().setCallback(this);
    }

    /**
     * Toggles one on/off channel by sending the full control array with that channel's state
     * inverted: a state of 0 is sent as 1 and 1 as 0.
     */
    private void checkBoxClick(ImageView img, int channel_num) {

        mCurCheckBox = img;

        // The state is read before the reset below; after every completed request the working copy
        // equals the confirmed array, so this is the confirmed state.
        int state = mTempAlarmControls[channel_num].state;

        for (int i = 0; i < mTempAlarmControls.length; i++) {

            // Resetting from the confirmed array means the array sent differs from the device's
            // known state in the tapped channel only.
            mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
        }

        // States other than 0 or 1 are left as they are and the array is sent unchanged.
        switch (state) {

            case 0: {

                mTempAlarmControls[channel_num].state = 1;
                break;
            }
            case 1: {

                mTempAlarmControls[channel_num].state = 0;
                break;
            }
            default:
                break;
        }

        // Not cancelable; onIOContril hides it when the device replies.
        showProgressDialog(mContext.getString(R.string.common_msg_wait), false);
        AlarmOutModule.instance().ioControl(mDevice, mTempAlarmControls);
    }

    /**
     * Sets one channel's trigger mode, where mode is 2, 1 or 0 from the row's buttons and
     * channel_num is the row position used as the array index.
     */
    private void checkBoxClick(int channel_num, int mode) {

        for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {

            mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
        }
        // The row position indexes the array directly, so row i must correspond to entry i of
        // mAlarmTriggerModes.
        mTempAlarmTriggerModes[channel_num].mode = (short) mode;
        showProgressDialog(mContext.getString(R.string.common_msg_wait), false);
        AlarmOutModule.instance().setAlarmTriggerMode(mDevice, mTempAlarmTriggerModes);
    }

    /**
     * Shows a non-cancelable message whose only button closes the popup.
     */
    private void showMyDialog(String txt, final boolean isFinish) {
        CommonAlertDialog.Builder builderTips = new CommonAlertDialog.Builder(mContext);
        builderTips.setMessage(txt).setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int position) {
                        AlarmPopWindow.this.dismiss();
                    }
                }).show();
    }

    /**
     * Reuses one dialog; while it is showing, further calls are ignored, including any new text.
     */
    public void showProgressDialog(String text, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(text);
            mProgressDialog.setCancelable(cancelable);
        } else {
            if (mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.setMessage(text);
            mProgressDialog.setCancelable(cancelable);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Dropped after dismissal, so the next showProgressDialog builds a new dialog.
            mProgressDialog = null;
        }
    }

    @Override
    public void onQueryStates(int iRet, ALARM_CONTROL[] AlarmControls) {
        if (mListener != null) {
            mListener.onResult();
        }
        if (iRet == 0) {

            // An empty list closes the popup and shows a toast instead of an empty list.
            if (AlarmControls.length <= 0) {

                mPopWindow.dismiss();
                Toast.makeText(mContext, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
                return;
            }

            List<AlarmChannel> aList = new ArrayList<AlarmChannel>();

            // Keeps the module's array itself as the confirmed state; the working copy is built
            // from clones of it.
            mAlarmControls = AlarmControls;

            mTempAlarmControls = new ALARM_CONTROL[mAlarmControls.length];

            for (int i = 0; i < mAlarmControls.length; i++) {

                mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
                AlarmChannel item = new AlarmChannel();
                item.setNum(mAlarmControls[i].index);
                item.setState(mAlarmControls[i].state);
                aList.add(item);
            }

            // /update to DB
            AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, aList,
                    mContext.getString(R.string.remote_alarm_out));
            List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                    mDeviceId);

            if (mAlarmItems != null) {
                for (int i = 0; i < mAlarmItems.size(); i++) {
                    final RelativeLayout item = (RelativeLayout) View.inflate(mContext,
                            R.layout.alarmout_item, null);
                    // Captured so each row's listeners pass their own index into the working
                    // array.
                    final int  position = i;
                    // channel_name
                    TextView tv_device_name = (TextView) item
                            .findViewById(R.id.device_alarm_name);
                    tv_device_name.setText(mContext.getResources()
                            .getString(R.string.alarm_out));
                    TextView tv_device_num = (TextView) item
                            .findViewById(R.id.device_alarm_num);
                    if(isPortrait){
                        tv_device_name.setTextColor(mContext.getResources().getColor(R.color.black));
                        tv_device_num.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else{
                        tv_device_name.setTextColor(mContext.getResources().getColor(R.color.white));
                        tv_device_num.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                    tv_device_num.setText(":"
                            + mAlarmItems.get(i).getNum());
                    ImageView iv_selected_icon = (ImageView) item
                            .findViewById(R.id.device_push_icon);
                    iv_selected_icon.setVisibility(View.VISIBLE);

                    // State 1 shows the on icon and any other value shows the off icon; the
                    // drawable id is also stored as the tag so onIOContril can read which one is
                    // shown.
                    if (mAlarmItems.get(i).getState() == 1) {

                        iv_selected_icon.setTag(R.drawable.common_body_switchon_n);
                        iv_selected_icon.setImageResource(R.drawable.common_body_switchon_n);
                    } else {

                        iv_selected_icon.setTag(R.drawable.common_body_switchoff_n);
                        iv_selected_icon.setImageResource(R.drawable.common_body_switchoff_n);
                    }

                    iv_selected_icon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            checkBoxClick((ImageView) v, position);
                        }
                    });

                    // Tapping anywhere on the row does the same as tapping its switch icon.
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                             ImageView iv_selected_icon = (ImageView) item
                                    .findViewById(R.id.device_push_icon);

                            checkBoxClick(iv_selected_icon, position);
                        }
                    });

                    if (mParent != null) {
                        mParent.addView(item);
                    }
                }
            }
        } else if(iRet == -2147483623){
            showMyDialog(ProviderManager.getDMSSMainProvider().getErrorStr(mContext,iRet,""), true);
        }else{
            showMyDialog(ProviderManager.getDMSSMainProvider().getErrorStr(mContext,60004,""), true);
        }
    }

    @Override
    public void onIOContril(int iRet, ALARM_CONTROL[] InControls) {

        hideProgressDialog();

        if (null == mPopWindow || !mPopWindow.isShowing()) {

            return;
        }

        // On failure the working copy is reset and the icon is left alone, since it only changes
        // on success.
        if (iRet != 0) {

            Toast.makeText(mContext, ProviderManager.getDMSSMainProvider().getErrorStr(mContext,60005,""), Toast.LENGTH_SHORT).show()
            ;

            // ret failed recover the data
            for (int i = 0; i < mAlarmControls.length; i++) {

                mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
            }
        } else {

            // The tag was set to a drawable id when the row was built; the check below swaps on
            // for off or off for on.
            int curCheckBoxIcon = (Integer) mCurCheckBox.getTag();

            if (curCheckBoxIcon == R.drawable.common_body_switchoff_n) {

                mCurCheckBox.setTag(R.drawable.common_body_switchon_n);
                mCurCheckBox.setImageResource(R.drawable.common_body_switchon_n);
            } else if (curCheckBoxIcon == R.drawable.common_body_switchon_n) {

                mCurCheckBox.setTag(R.drawable.common_body_switchoff_n);
                mCurCheckBox.setImageResource(R.drawable.common_body_switchoff_n);
            }

            // Commits the sent values so the next tap starts from the state the device now has.
            for (int i = 0; i < mTempAlarmControls.length; i++) {

                mAlarmControls[i] = CloneUtils.clone(mTempAlarmControls[i]);
            }
        }
    }

    @Override
    public void onQueryAlarmTriggerMode(int iRet, TRIGGER_MODE_CONTROL[] InControls) {

        // With this code the device is asked for plain on/off states instead; the listener is not
        // notified here, because onQueryStates does that when its reply arrives.
        if (iRet == -2147483569) {
            AlarmOutModule.instance().queryStates(mDevice);
        } else {
            if (mListener != null) {
                mListener.onResult();
            }
            if (iRet == 0) {

                if (InControls.length <= 0) {

                    mPopWindow.dismiss();
                    Toast.makeText(mContext, R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
                    return;
                }

                List<AlarmChannel> aList = new ArrayList<AlarmChannel>();

                // Same handling as onQueryStates: the reply array becomes the confirmed modes and
                // clones of it form the working copy.
                mAlarmTriggerModes = InControls;

                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmTriggerModes.length];

                for (int i = 0; i < mAlarmTriggerModes.length; i++) {

                    mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
                    AlarmChannel item = new AlarmChannel();
                    item.setNum(mAlarmTriggerModes[i].index);
                    item.setState(mAlarmTriggerModes[i].mode);
                    aList.add(item);
                }

                // /update to DB
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, aList,
                        mContext.getString(R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance()
                        .getAlarmChannelsByDev(mDeviceId);

                if (mAlarmItems != null) {
                    for (int i = 0; i < mAlarmItems.size(); i++) {
                        final View item = View.inflate(mContext, R.layout.alarmout_item, null);
                        final int  position = i;
                        // channel_name
                        TextView tv_device_name = (TextView) item
                                .findViewById(R.id.device_alarm_name);
                        tv_device_name.setText(mContext.getResources()
                                .getString(R.string.alarm_out));
                        if(isPortrait){
                            tv_device_name.setTextColor(mContext.getResources().getColor(R.color.black));
                        } else{
                            tv_device_name.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        TextView tv_device_num = (TextView) item
                                .findViewById(R.id.device_alarm_num);
                        tv_device_num.setText(":" + mAlarmItems.get(i).getNum());
                        if(isPortrait){
                            // In portrait the channel number uses a different colour from the
                            // name, unlike the on/off rows, where both are black.
                            tv_device_num.setTextColor(mContext.getResources().getColor(R.color.cloud_storage_purchage_bg));
                        } else{
                            tv_device_num.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        // trigger modes: 2 = auto, 1 = manual, 0 = off
                        final TextView tv_trigger_auto = (TextView) item
                                .findViewById(R.id.device_alarm_trigger_auto);
                        final TextView tv_trigger_manual = (TextView) item
                                .findViewById(R.id.device_alarm_trigger_manual);
                        final TextView tv_trigger_close = (TextView) item
                                .findViewById(R.id.device_alarm_trigger_off);
                        tv_trigger_auto.setVisibility(View.VISIBLE);
                        tv_trigger_manual.setVisibility(View.VISIBLE);
                        tv_trigger_close.setVisibility(View.VISIBLE);

                        // A stored state outside 0 to 2 leaves all three choices unselected.
                        if (mAlarmItems.get(i).getState() == 2) {

                            tv_trigger_auto.setSelected(true);
                            tv_trigger_manual.setSelected(false);
                            tv_trigger_close.setSelected(false);
                        } else if (mAlarmItems.get(i).getState() == 1) {
                            tv_trigger_auto.setSelected(false);
                            tv_trigger_manual.setSelected(true);
                            tv_trigger_close.setSelected(false);
                        } else if (mAlarmItems.get(i).getState() == 0) {
                            tv_trigger_auto.setSelected(false);
                            tv_trigger_manual.setSelected(false);
                            tv_trigger_close.setSelected(true);
                        }

                        // The selection changes at once, before the device replies;
                        // onSetAlarmTriggerMode restores it from the confirmed modes if the set
                        // fails.
                        tv_trigger_auto.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tv_trigger_auto.setSelected(true);
                                tv_trigger_manual.setSelected(false);
                                tv_trigger_close.setSelected(false);
                                checkBoxClick(position, 2);
                            }
                        });
                        tv_trigger_manual.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tv_trigger_auto.setSelected(false);
                                tv_trigger_manual.setSelected(true);
                                tv_trigger_close.setSelected(false);
                                checkBoxClick(position, 1);
                            }
                        });
                        tv_trigger_close.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                tv_trigger_auto.setSelected(false);
                                tv_trigger_manual.setSelected(false);
                                tv_trigger_close.setSelected(true);
                                checkBoxClick(position, 0);
                            }
                        });
                        if (mParent != null) {
                            mParent.addView(item);
                        }
                    }
                }
            } else if(iRet == -2147483623){
                showMyDialog(ProviderManager.getDMSSMainProvider().getErrorStr(mContext,iRet,""), true);
            }else{
                showMyDialog(ProviderManager.getDMSSMainProvider().getErrorStr(mContext,60004,""), true);
            }
        }
    }

    @Override
    public void onSetAlarmTriggerMode(int iRet, TRIGGER_MODE_CONTROL[] InControls) {
        hideProgressDialog();

        if (null == mPopWindow || !mPopWindow.isShowing())
            return;

        if (iRet != 0) {

            Toast.makeText(mContext, ProviderManager.getDMSSMainProvider().getErrorStr(mContext,
                            60005,""), Toast.LENGTH_SHORT).show();

            // ret failed recover the data
            for (int i = 0; i < mAlarmTriggerModes.length; i++) {

                mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
            }
            // Must run after the reset above, and it reads mAlarmTriggerModes, so the rows show
            // the modes the device last confirmed.
            restoreTriggerModes();
        } else {

            for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {

                mAlarmTriggerModes[i] = CloneUtils.clone(mTempAlarmTriggerModes[i]);
            }
        }
    }

    /**
     * Reselects each trigger row's buttons from the confirmed modes, matching rows to array
     * entries in order and skipping children with no auto button. For example, two rows with modes
     * {2, 0} end with auto selected on the first row and off selected on the second.
     */
    private void restoreTriggerModes() {
        if (mParent == null) {
            return;
        }
        int row = 0;
        // Stops at whichever runs out first, the child views or the confirmed modes, so extra rows
        // are left unchanged.
        for (int i = 0; i < mParent.getChildCount() && row < mAlarmTriggerModes.length; i++) {
            View item = mParent.getChildAt(i);
            View auto = item.findViewById(R.id.device_alarm_trigger_auto);
            if (auto == null) {
                continue;
            }
            short mode = mAlarmTriggerModes[row++].mode;
            auto.setSelected(mode == 2);
            item.findViewById(R.id.device_alarm_trigger_manual).setSelected(mode == 1);
            item.findViewById(R.id.device_alarm_trigger_off).setSelected(mode == 0);
        }
    }

    @Override
    public void onGetAlarmboxAlarmOutResult(int iRet, ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {

    }


    @Override
    public void onQueryLightAlarmOutResult(
            int iRet, ArrayList<AlarmHornInfo> arrayList) {

    }

    /**
     * Only affects views built after this call, that is, the popup's colours and the rows created
     * when query results arrive.
     */
    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;

    }
}
