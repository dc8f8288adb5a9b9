/*
 * Shows a drop-down popup listing a device's alarm outputs and lets the user switch each one,
 * either on/off or between three trigger modes, by sending commands through the shared
 * AlarmOutModule singleton. The constructor registers this object as that module's callback,
 * setDeviceId resolves the Device, and showPopWindow inflates the empty list frame, shows it and
 * starts a query. The rows are built later, inside the query callbacks. Two array pairs hold
 * state: the confirmed values last reported by the device, and a scratch copy that each click
 * edits and sends. The set callbacks then either commit the scratch copy into the confirmed array
 * or roll it back. Call setPortrait and setDeviceId before showPopWindow, since both are read
 * there.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmout;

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

import com.Clearview.Direct.R;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.commonmodule.utility.CloneUtils;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmout.AlarmOutModule;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the module's query and set replies through the overridden callbacks below and forwards
 * result and dismissal events to an optional AlarmOutCallBack listener.
 */
public class AlarmPopWindow implements AlarmOutModule.AlarmOutCallBack{

    /**
     * Kept exactly as passed to setDeviceId, with no offset removed. It is also the key for
     * AlarmChannelManager storage, so a cloud id keeps its 1000000 offset there.
     */
    private int mDeviceId;
    private Context mContext;
    private View mRootView;
    private LinearLayout mParent;
    private PopupWindow mPopWindow;
    /**
     * Confirmed on/off states from the last successful query or set. mTempAlarmControls is a
     * same-length scratch array filled with clones, so edits to it never touch these entries until
     * a set succeeds.
     */
    private ALARM_CONTROL[] mAlarmControls;
    private ALARM_CONTROL[] mTempAlarmControls;
    /**
     * The same confirmed/scratch pairing for trigger modes, where a mode is one of the values 2, 1
     * or 0 sent by the three row buttons.
     */
    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
    private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;
    /**
     * Switch image of the row whose click is waiting for a reply. onIOContril flips only this one
     * view, so only the most recent click is tracked.
     */
    private ImageView mCurCheckBox;
    private Device mDevice;
    private boolean isPortrait;

    private AlarmOutCallBack mListener;

    /**
     * onResult fires when a query reply arrives, before any rows are built and whether the query
     * succeeded or failed. onDismiss fires whenever the popup closes, by any route.
     */
    public interface AlarmOutCallBack{
        public void onResult();
        public void onDismiss();
    }

    /**
     * Despite its name, this listener receives both query results and dismissals. It is read only
     * when those events happen, so setting it after showPopWindow still covers later events.
     */
    public void setDismissListener(AlarmOutCallBack listener){
        mListener = listener;
    }

    /**
     * Registers itself with the module right away, so the overridden callback methods of this
     * instance receive the module's replies.
     */
    public AlarmPopWindow(Context ctx){
        mContext = ctx;
        AlarmOutModule.instance().setCallback(this);
    }

    /**
     * Resolves mDevice from one of two stores. Example: id 1000025 reads cloud entry 25 from the
     * current account's DeviceDao, decrypts its stored password with the login password, and sets
     * the decrypted value on the converted Device. Id 25 instead comes straight from
     * DeviceManager. If the cloud entry is missing, mDevice keeps whatever value it already had.
     */
    public void setDeviceId(int deviceId){
        mDeviceId = deviceId;
        // ids from 1000000 upward refer to cloud devices
        if(mDeviceId >= 1000000){
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceById(mDeviceId-1000000);
            if(deviceEntity != null){
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),deviceEntity.getPassWord());
                mDevice = deviceEntity.toDevice();
                mDevice.setPassWord(showPwd);
            }
        }else {
            mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        }
    }

    /**
     * Returns false without showing anything when there is no context. When mDevice is null, the
     * popup is still shown, but it stays empty, no query is sent and false is returned. x and y
     * are offsets from the anchor view passed to showAsDropDown.
     */
    public boolean showPopWindow(View parent,int width,int height,int x,int y){
        if(mContext == null){
            return false;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        mRootView = inflater.inflate(R.layout.alarm_list, null);

        mParent = (LinearLayout)mRootView.findViewById(R.id.alarm_layout);
        ScrollView  scrollView = (ScrollView)mRootView.findViewById(R.id.alarm_out_contain);
        TextView title = (TextView)mRootView.findViewById(R.id.alarm_out_title);
        // isPortrait only picks colours: opaque pop colours in portrait, half-transparent ones
        // otherwise. The row text colours in the callbacks follow the same flag.
        if(isPortrait){
            scrollView.setBackgroundColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_page_pop_bg));
            title.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_body_pop_text_bg));
            title.setBackgroundColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_page_pop_inputbox_bg));
        }else{
            scrollView.setBackgroundColor(mContext.getResources().getColor(com.mm.logic.R.color.color_half_transparent));
            title.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_dropdown_box_text));
            title.setBackgroundColor(mContext.getResources().getColor(com.mm.logic.R.color.color_half_transparent));
        }
        mPopWindow = new PopupWindow(mRootView,
                width, height);
        // On the platform PopupWindow, a non-null background together with focusability lets the
        // popup close on an outside touch or the back key.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        mPopWindow.showAsDropDown(parent, x, y);

        // The listener is attached after showing, so it covers every later close, including those
        // from dismiss(), the error dialog and an empty reply.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(mListener != null){
                    mListener.onDismiss();
                }
            }
        });

        if(mDevice ==null){
            return false;
        }
        // No rows exist at this point. They are added to mParent only when a query reply reaches
        // one of the callbacks.
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);
        return true;
    }

    /**
     * Does nothing if the popup was never created or is already closed, so it can be called at any
     * time.
     */
    public void dismiss() {
        if(mPopWindow != null){
            if(mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        }
    }

    /**
     * Toggles the output at position. First the whole scratch array is reset from the confirmed
     * states, which discards any earlier unconfirmed click, so only this one change is sent.
     * Example: with confirmed states [0,1,0], a click on row 1 sends [0,0,0]. A state other than 0
     * or 1 is sent unchanged. The image is not changed here; onIOContril flips it once the device
     * reports success.
     */
    private void checkBoxClick(ImageView view,int position){
        mCurCheckBox = view;
        int temp = mTempAlarmControls[position].state;
        for(int i =0 ;i<mTempAlarmControls.length ; i++){
            mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
        }
        switch (temp) {
            case 0:
                mTempAlarmControls[position].state = 1;
                break;
            case 1:
                mTempAlarmControls[position].state = 0;
                break;
        }
        AlarmOutModule.instance().ioControl(mDevice,mTempAlarmControls);
    }

    /**
     * Uses the same reset-then-change pattern for trigger modes. The scratch array is rebuilt from
     * the confirmed modes, only row position gets the new mode (cast to short), and then the whole
     * array is sent.
     */
    private void checkBoxClick(int position,int mode){
       for(int i =0 ;i<mTempAlarmTriggerModes.length ; i++){
            mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
       }
        mTempAlarmTriggerModes[position].mode = (short)mode;
        AlarmOutModule.instance().setAlarmTriggerMode(mDevice,mTempAlarmTriggerModes);
   }

    /**
     * Shows a message that cannot be cancelled. Its only way out is the confirm button, which also
     * closes the popup.
     */
    private void showMyDialog(String error, final boolean isDismissPop) {
        CommonAlertDialog.Builder commonBuilder = new CommonAlertDialog.Builder(mContext);
        commonBuilder.setMessage(error)
                .setCancelable(false)
                .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                    public void onClick(CommonAlertDialog dialog, int which) {
                       AlarmPopWindow.this.dismiss();
                    }
                }).show();
    }

    /**
     * Handles an on/off state reply. The listener's onResult runs first, whatever the result. On
     * success, an empty array closes the popup with a toast. Otherwise the states become the
     * confirmed values with cloned scratch copies, are written to AlarmChannelManager under
     * mDeviceId, and are read back to build one row per stored channel. Any non-zero result shows
     * a dialog: one specific code gets its own message from ErrorHelper, and every other failure
     * gets the message for code 20003.
     */
    @Override
    public void onQueryStates(int result, ALARM_CONTROL[] alarmCtrols) {
        if(mListener != null){
            mListener.onResult();
        }
        if (result == 0) {
            //报警输出数量
            if (alarmCtrols.length <= 0) {
                // Dismissing here fires the OnDismissListener, so the listener sees onResult
                // followed by onDismiss.
                mPopWindow.dismiss();
                Toast.makeText(mContext, com.mm.logic.R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
            } else {
                final List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                mAlarmControls = alarmCtrols;
                mTempAlarmControls = new ALARM_CONTROL[mAlarmControls.length];
                for (int i = 0; i < mAlarmControls.length; i++) {
                    mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(mAlarmControls[i].index);
                    alarmChannel.setState(mAlarmControls[i].state);
                    alarmChannels.add(alarmChannel);
                }
                AlarmChannelManager.instance().updateAlarmChannlsByDev(
                        mDeviceId,alarmChannels, mContext.getString(com.mm.logic.R.string.remote_alarm_out));
                // Rows are built from the list read back from storage, not from alarmCtrols. Each
                // row's position still indexes mTempAlarmControls, so the stored list must keep
                // the device array's order and length.
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                        mDeviceId);

                if (mAlarmItems != null) {
                    for (int i = 0; i < mAlarmItems.size(); i++) {
                        // Copied into a final local so that each row's listeners keep their own
                        // index after the loop moves on.
                        final int position = i;
                        final RelativeLayout item = (RelativeLayout) RelativeLayout
                                .inflate(mContext, R.layout.alarm_item, null);
                        TextView alarmName = (TextView) item.findViewById(R.id.device_alarm_name);
                        alarmName.setText(mContext.getResources().getString(com.mm.logic.R.string.alarm_out));
                        if(isPortrait){
                            alarmName.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.black));
                        }else{
                            alarmName.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_dropdown_box_text));
                        }
                        TextView alarmNum = (TextView) item.findViewById(R.id.device_alarm_num);
                        alarmNum.setText("" + mAlarmItems.get(position).getNum());
                        final ImageView select = (ImageView) item.findViewById(R.id.device_push_icon);
                        select.setVisibility(View.VISIBLE);

                        // The drawable id is also stored as the view's tag. onIOContril reads the
                        // tag to decide which image to swap in, so the tag and the image must
                        // always be set together.
                        if (mAlarmItems.get(position).getState() == 1) {
                            select.setTag(com.mm.logic.R.drawable.common_body_switchon_n);
                            select.setImageResource(com.mm.logic.R.drawable.common_body_switchon_n);
                        } else {
                            select.setTag(com.mm.logic.R.drawable.common_body_switchoff_n);
                            select.setImageResource(com.mm.logic.R.drawable.common_body_switchoff_n);
                        }
                        /*
                     * 报警输出复选按钮
					 */
                        select.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                checkBoxClick((ImageView) v, position);
                            }
                        });

						/*
                         * 条目点击事件
						 */
                        item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ImageView iw = (ImageView) item.findViewById(R.id.device_push_icon);
                                checkBoxClick(iw, position);
                            }
                        });

                        if (mParent != null) {
                            mParent.addView(item);
                        }
                    }
                }

            }

        } else {
            if (result == -2147483623) {

                // The dialog's confirm button closes the popup, so a failed query ends with the
                // popup dismissed once the user confirms.
                showMyDialog(ErrorHelper.getError(result, mContext), true);
            } else {

                showMyDialog(ErrorHelper.getError(20003, mContext), true);
            }
        }
    }

    /**
     * Acts only while the popup is showing. On failure, it shows a toast with the message for code
     * 20004 and resets the scratch states from the confirmed ones; the switch image stays as it
     * was. On success, it flips mCurCheckBox's image according to its tag, and the scratch states,
     * which hold exactly what was sent, become the confirmed states.
     */
    @Override
    public void onIOContril(int result, ALARM_CONTROL[] alarmCtrol) {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                if (result != 0) {// 修改失败
                    Toast.makeText(mContext, ErrorHelper.getError(20004, mContext), Toast.LENGTH_SHORT).show();
                    for ( int i = 0 ; i < mAlarmControls.length ; i++) {
                        mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
                    }
                } else {
                    // The tag holds one of the two switch drawable ids set while building the
                    // rows. Any other value matches neither case, and the image stays as it is.
                    int resId = (Integer) mCurCheckBox.getTag();
                    switch (resId) {
                        case com.mm.logic.R.drawable.common_body_switchoff_n:
                            mCurCheckBox.setTag(com.mm.logic.R.drawable.common_body_switchon_n);
                            mCurCheckBox.setImageResource(com.mm.logic.R.drawable.common_body_switchon_n);
                            break;
                        case com.mm.logic.R.drawable.common_body_switchon_n:
                            mCurCheckBox.setTag(com.mm.logic.R.drawable.common_body_switchoff_n);
                            mCurCheckBox.setImageResource(com.mm.logic.R.drawable.common_body_switchoff_n);
                            break;
                    }

                    for ( int i = 0 ; i < mTempAlarmControls.length ; i++) {
                        mAlarmControls[i] = CloneUtils.clone(mTempAlarmControls[i]);
                    }
                }
            }
        }
    }

    /**
     * On one specific error code, the popup asks the device for plain on/off states instead, and
     * onResult is not fired here. Otherwise this mirrors onQueryStates for modes: each row shows
     * three buttons and highlights the one matching the stored state 2, 1 or 0. Any other stored
     * state leaves all three unhighlighted. Failure codes are reported through the same two dialog
     * messages.
     */
    @Override
    public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerMode){
        // device does not support trigger modes: fall back to querying plain states
        if (result == -2147483569){
            AlarmOutModule.instance().queryStates(mDevice);
        }else{
            if(mListener != null){
                mListener.onResult();
            }

            if (result == 0) {
                //报警输出数量
                if (alarmTriggerMode.length <= 0) {
                    mPopWindow.dismiss();
                    Toast.makeText(mContext, com.mm.logic.R.string.remote_no_alarm_out, Toast.LENGTH_SHORT).show();
                } else {
                    final List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                    mAlarmTriggerModes = alarmTriggerMode;
                    mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmTriggerModes.length];
                    for (int i = 0; i < mAlarmTriggerModes.length; i++) {
                        mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
                        AlarmChannel alarmChannel = new AlarmChannel();
                        alarmChannel.setNum(mAlarmTriggerModes[i].index);
                        // The mode goes into the channel's state field, so AlarmChannelManager
                        // holds modes and on/off states in the same field for this device id.
                        alarmChannel.setState(mAlarmTriggerModes[i].mode);
                        alarmChannels.add(alarmChannel);
                    }
                    AlarmChannelManager.instance().updateAlarmChannlsByDev(
                            mDeviceId,alarmChannels, mContext.getString(com.mm.logic.R.string.remote_alarm_out));
                    List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                            mDeviceId);


                    if (mAlarmItems != null) {
                        for (int i = 0; i < mAlarmItems.size(); i++) {
                            final int position = i;
                            final View item = View.inflate(mContext, R.layout.alarm_item, null);
                            TextView alarmName = (TextView) item.findViewById(R.id.device_alarm_name);
                            alarmName.setText(mContext.getResources().getString(com.mm.logic.R.string.alarm_out));
                            if(isPortrait){
                                alarmName.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.black));
                            }else{
                                alarmName.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_dropdown_box_text));
                            }
                            TextView alarmNum = (TextView) item.findViewById(R.id.device_alarm_num);
                            alarmNum.setText("" + mAlarmItems.get(position).getNum());

                            final TextView triggerAutoMode = (TextView) item.findViewById(R.id.device_alarm_trigger_auto);
                            final TextView triggerManualMode = (TextView) item.findViewById(R.id.device_alarm_trigger_manual);
                            final TextView triggerOffMode = (TextView) item.findViewById(R.id.device_alarm_trigger_off);
                            triggerAutoMode.setVisibility(View.VISIBLE);
                            triggerManualMode.setVisibility(View.VISIBLE);
                            triggerOffMode.setVisibility(View.VISIBLE);
                            if (mAlarmItems.get(position).getState() == 2) {
                                triggerAutoMode.setSelected(true);
                                triggerManualMode.setSelected(false);
                                triggerOffMode.setSelected(false);
                            } else if (mAlarmItems.get(position).getState() == 1) {
                                triggerAutoMode.setSelected(false);
                                triggerManualMode.setSelected(true);
                                triggerOffMode.setSelected(false);
                            } else if (mAlarmItems.get(position).getState() == 0) {
                                triggerAutoMode.setSelected(false);
                                triggerManualMode.setSelected(false);
                                triggerOffMode.setSelected(true);
                            }

                    /*
			         * 报警输出模式
			         * Auto
			         */
                            triggerAutoMode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    triggerAutoMode.setSelected(true);
                                    triggerManualMode.setSelected(false);
                                    triggerOffMode.setSelected(false);
                                    checkBoxClick(position, 2);
                                }
                            });

    			/*
			     * 报警输出模式
			     * manual
			     */
                            triggerManualMode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    triggerAutoMode.setSelected(false);
                                    triggerManualMode.setSelected(true);
                                    triggerOffMode.setSelected(false);
                                    checkBoxClick(position, 1);
                                }
                            });

    			    /*
			         * 报警输出模式
			         * off
			         */
                            triggerOffMode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    triggerAutoMode.setSelected(false);
                                    triggerManualMode.setSelected(false);
                                    triggerOffMode.setSelected(true);
                                    checkBoxClick(position, 0);
                                }
                            });

                            if (mParent != null) {
                                mParent.addView(item);
                            }
                        }
                    }

                }

            } else {
                if (result == -2147483623) {

                    showMyDialog(ErrorHelper.getError(result, mContext), true);
                } else {

                    showMyDialog(ErrorHelper.getError(20003, mContext), true);
                }
            }
        }
    }

    /**
     * Acts only while the popup is showing. On failure, both the confirmed and the scratch modes
     * are overwritten with clones of the array passed in, index by index up to the length of
     * mAlarmTriggerModes, so that array must be at least as long. On success, the scratch modes
     * that were sent become the confirmed ones.
     */
    @Override
    public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                if (result != 0) {// 修改失败
                    Toast.makeText(mContext, ErrorHelper.getError(20004, mContext), Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < mAlarmTriggerModes.length; i++) {
                        mAlarmTriggerModes[i] = CloneUtils.clone(alarmTriggerModes[i]);
                        mTempAlarmTriggerModes[i] = CloneUtils.clone(alarmTriggerModes[i]);
                    }
                } else {
                    for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
                        mAlarmTriggerModes[i] = CloneUtils.clone(mTempAlarmTriggerModes[i]);
                    }
                }
            }
        }
    }

    /**
     * Read while building the popup frame and every row, so set it before showPopWindow so that
     * all the colours match.
     */
    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * Replies about alarm box outputs are ignored by this popup.
     */
    @Override
    public void onGetAlarmboxAlarmOutResult(int result, ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {

    }

    /**
     * Replies about light alarm outputs are ignored by this popup.
     */
    @Override
    public void onQueryLightAlarmOutResult(int result, ArrayList<AlarmHornInfo> alarmHornInfos) {

    }
}
