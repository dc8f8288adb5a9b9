/*
 * Shows the general settings screen. Two playback toggles are stored in local preferences, one row
 * opens the default-preview screen, and a message-push switch with a receive time period is read
 * from and written to the push config provider. onCreate registers a local receiver for the
 * auth-error logout broadcast, builds the views and, for cloud accounts with a stored password,
 * queries the current push state. onResume refreshes the default preview label, and onClick sends
 * each tap to its handler. The push period lives in mPushTime as "HH:mm-HH:mm", is shown with a
 * next-day marker when it crosses midnight, and is saved per user id.
 */
package com.mm.android.direct.gdmssphone.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.cloud.utils.CommonHelper;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.mobilecommon.widget.PeriodSelectDialog;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * 统一的通用设置界面
 */
public class UniGeneralSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tag for every LogUtil.debugLog call in this screen.
     */
    private static final String TAG = UniGeneralSettingActivity.class.getSimpleName();

    private ImageView mLeftImage;
    private LinearLayout mRemindLayout;
    private ImageView mRemingSwitch;
    private TextView mDefaultPreviewText;
    private ImageView mAutoPlayback;
    private ImageView mMemory_playback;
    /**
     * Last push status confirmed by the server; set from the query result and after a successful
     * toggle, then passed on to setPushConfigStatus.
     */
    private boolean isMessagePush;

    private PeriodSelectDialog mTimeSelectDialog;
    private LinearLayout mTimeSelectContainer;
    private TextView mPushTimeTv;
    /**
     * Push period as "HH:mm-HH:mm". It stays empty until the server returns a receive time or the
     * user confirms a period. While empty, the period dialog opens on 00:00-23:59 and
     * setSubscribeState sends the empty string as the time.
     */
    private String mPushTime = "";
    private TextView mDisturbMessageTip;

    //告警时间段
    private TextView mTimeSectionTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_general_setting);
        registerLocalReceiver();
        initView();
        // The remind section and the server query exist only when the OEM config needs a cloud
        // account and a login password is stored; otherwise no push request is made from onCreate.
        if (OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword())) {
            mRemindLayout.setVisibility(View.VISIBLE);
            getSubscribeState();
        } else {
            mRemindLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initTitle();
        initCheck();
        mRemindLayout = (LinearLayout) findViewById(com.Clearview.Direct.R.id.disturb_message_remind_layout);
        mTimeSelectContainer = (LinearLayout) findViewById(com.Clearview.Direct.R.id.disturb_message_remind_contianer);
        mDefaultPreviewText = (TextView) findViewById(com.Clearview.Direct.R.id.default_preview_text);

        mPushTimeTv = (TextView) findViewById(com.Clearview.Direct.R.id.time_section_value);
        mDisturbMessageTip = (TextView) findViewById(R.id.disturb_message_remind_tip);

        //告警推送时间段
        mTimeSectionTip = (TextView) findViewById(com.Clearview.Direct.R.id.time_section_tip);
        String tipBegin = getResources().getString(R.string.time_section_tip);
        String tipEnd = getResources().getString(R.string.time_section_tip_end);
        // The spannable joins both tip strings so only the trailing part can be colored.
        SpannableString spannableString = new SpannableString(tipBegin + tipEnd);
        // The warning color covers tipEnd only, from tipBegin.length() to the full length; with a
        // 10-character tipBegin and a 5-character tipEnd, characters 10 to 15 are colored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_common_prompt_text_warning)),
                tipBegin.length(),
                (tipBegin + tipEnd).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTimeSectionTip.setText(spannableString);
    }

    private void initCheck() {
        mAutoPlayback = (ImageView) findViewById(com.Clearview.Direct.R.id.auto_playback);
        mMemory_playback = (ImageView) findViewById(com.Clearview.Direct.R.id.memory_playback);
        // Selected state stands for "on"; both toggles start from the values stored in
        // DssGeneralConfigPreferencesProvider.
        mAutoPlayback.setSelected(DssGeneralConfigPreferencesProvider.getProvider(this).getAutoPlayback());
        mMemory_playback.setSelected(DssGeneralConfigPreferencesProvider.getProvider(this).getMemoryPlay());
        mAutoPlayback.setOnClickListener(this);
        mMemory_playback.setOnClickListener(this);
        findViewById(com.Clearview.Direct.R.id.default_preview_layout).setOnClickListener(this);
        mRemingSwitch = (ImageView) findViewById(com.Clearview.Direct.R.id.remind_switch);
        mRemingSwitch.setOnClickListener(this);
        findViewById(com.Clearview.Direct.R.id.time_section_layout).setOnClickListener(this);
    }

    private void initTitle() {
        mLeftImage = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        mLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        mLeftImage.setOnClickListener(this);
        ((TextView) findViewById(com.Clearview.Direct.R.id.title_center)).setText(R.string.common_general);
    }

    //获取订阅消息状态
    private void getSubscribeState() {
        // The progress dialog is closed by the handler below or by onPause, whichever comes first.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        LogUtil.debugLog(TAG, "getSubscribeState start");
        ProviderManager.getPushConfigProvider().getClientPushConfig(
                new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The result can arrive after the user has left; returning early keeps the
                        // handler from touching views of a finishing activity.
                        if (isFinishing())
                            return;
                        LogUtil.debugLog(TAG, "getSubscribeState handleBusiness is enter");
                        dissmissProgressDialog();
                        LogUtil.debugLog(TAG, "msg.what=" + msg.what);
                        LogUtil.debugLog(TAG, "msg.arg1=" + msg.arg1);
                        // Success needs both what == 1 and arg1 == 0; on failure arg1 carries the
                        // error code used for the tip.
                        if (msg.what == 1
                                && msg.arg1 == 0) {
                            // 获取订阅状态
                            UniPushConfigInfo uniPushConfigInfo = (UniPushConfigInfo) msg.obj;
                            // Only the first receive time in the list is used; any further entries
                            // are ignored.
                            if (null != uniPushConfigInfo && null != uniPushConfigInfo.getReceiveTime() && uniPushConfigInfo.getReceiveTime().size() > 0) {
                                mPushTime = (String) uniPushConfigInfo.getReceiveTime().get(0);
                                setReceiveTime(mPushTime);
                                // Saves the server value locally so it is kept per user.
                                updatePushTime();
                            }
                            if (uniPushConfigInfo != null) {
                                // Status 1 means push on; any other value is treated as off.
                                boolean state = uniPushConfigInfo.getStatus() == 1;
                                LogUtil.debugLog(TAG, "getSubscribeState state:" + state + "--" + uniPushConfigInfo.getStatus());
                                isMessagePush = state;
                                showDisturbSwitch(state);
                            }
                        } else if (23029 != msg.arg1) {
                            // 23029 不提示错误
                            String tip = BusinessErrorTip.getErrorTip(msg.arg1, UniGeneralSettingActivity.this);
                            toast(tip);
                        }
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the label follows any change made while another screen, such
        // as the one opened by defaultPreview, was in front.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevents a progress dialog from staying on screen while the activity is paused.
        dissmissProgressDialog();
    }

    /**
     * Pads to two digits, so 7 becomes "07", giving the fixed "HH:mm" layout that the parsing in
     * onClick relies on.
     */
    final private String format = "%02d";


    /*****
     *
     * 注册本地广播
     */
    private void registerLocalReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only the auth-error logout action is handled by mLocalReceiver.
        filter.addAction("logout_by_auth_error");
        lbm.registerReceiver(mLocalReceiver, filter);
    }

    private void unregisterLocalReceiver() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(mLocalReceiver);
    }


    /*********
     *
     * 广播监听
     */
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();

            if ("logout_by_auth_error".equals(action)) {
                // An invalid login token sends the user back to the login screen with the
                // token-invalid message.
                CommonHelper.backLogin(UniGeneralSettingActivity.this, getResources().getString(R.string.user_login_token_invalid), 0);
            }
        }
    };


    private void initData() {
        // Maps the stored last page index to a label: -1, 0, 3, 4 and 8 each have their own
        // string. Any other value leaves the current text unchanged.
        int index = ProviderManager.getDMSSLocalDataProvider().getLastPageIndex();
        switch (index) {
            case -1:
                mDefaultPreviewText.setText(getResources().getString(R.string.bottom_bar_index));
                break;
            case 0:
                mDefaultPreviewText.setText(getResources().getString(R.string.home_menu_preview));
                break;
            case 3:
                mDefaultPreviewText.setText(getResources().getString(R.string.home_menu_door));
                break;
            case 4:
                mDefaultPreviewText.setText(getResources().getString(R.string.home_menu_alarm));
                break;
            case 8:
                mDefaultPreviewText.setText(getResources().getString(R.string.device_type_door_access));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.Clearview.Direct.R.id.title_left_image:
                exit();
                break;
            case com.Clearview.Direct.R.id.auto_playback:
                autoPlayback(v);
                break;
            case com.Clearview.Direct.R.id.memory_playback:
                memoryPlayback(v);
                break;
            case com.Clearview.Direct.R.id.default_preview_layout:
                defaultPreview();
                break;
            case com.Clearview.Direct.R.id.remind_switch:
                remindSwitch();
                break;
            //设置时间
            case com.Clearview.Direct.R.id.time_section_layout:
                // Defaults cover the whole day, 00:00 to 23:59, used when no valid period is
                // stored.
                int hour1 = 0;
                int minute1 = 0;
                int hour2 = 23;
                int minute2 = 59;
                // Expects "HH:mm-HH:mm": "08:30-17:45" gives 08, 30, 17 and 45 from offsets 0-2,
                // 3-5, 6-8 and 9 onward. If parsing fails partway, the fields parsed so far are
                // kept and the rest stay at their defaults.
                if (!TextUtils.isEmpty(mPushTime) && mPushTime.length() >= 10) {
                    try {
                        hour1 = Integer.parseInt(mPushTime.substring(0, 2));
                        minute1 = Integer.parseInt(mPushTime.substring(3, 5));
                        hour2 = Integer.parseInt(mPushTime.substring(6, 8));
                        minute2 = Integer.parseInt(mPushTime.substring(9));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showUseTimePeriodDialog(hour1, minute1, hour2, minute2, new PeriodSelectDialog.PeriodSelectListener() {
                    @Override
                    public void onPeriodConfirm(int firstHour, int firstMinute, int lastHour, int lastMinute, BaseDialogFragment fragment) {
                        // Builds the same fixed layout; for 8, 5, 23 and 0 it yields
                        // "08:05-23:00".
                        String time = String.format(format, firstHour) + ":" + String.format(format, firstMinute)
                                + "-" + String.format(format, lastHour) + ":" + String.format(format, lastMinute);
                        LogUtil.debugLog(TAG, "onPeriodConfirm time；" + time);
                        // The dialog is dismissed as soon as the request is sent, not when the
                        // result arrives.
                        updateClientPushConfig(time);
                        fragment.dismiss();
                    }
                });
                break;
        }
    }

    //设置订阅消息（设置消息接收）
    private void updateClientPushConfig(final String time) {
        showProgressDialog(R.layout.common_progressdialog_layout);
        // Sends status 1 together with the new period.
        ProviderManager.getPushConfigProvider().updateClientPushConfig(1, time,
                new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (isFinishing()) {
                            return;
                        }
                        dissmissProgressDialog();
                        if (msg.what == 1
                                && msg.arg1 == 0) {
                            // mPushTime changes only on success, so a failed save keeps the
                            // previous period on screen and in preferences.
                            mPushTime = time;
                            setReceiveTime(mPushTime);
                            updatePushTime();
                        } else {
                            String tip = BusinessErrorTip.getErrorTip(msg.arg1, UniGeneralSettingActivity.this);
                            toast(tip);
                        }
                    }
                });
    }

    /**
     * Splits the period on "-"; a value without "-" is shown as the full-day default. For
     * "22:00-06:00", isNextDay is true and the text becomes "22:00-" followed by the next-day
     * string and then "06:00".
     */
    public void setReceiveTime(String mReceiveTime) {
        String startTimeShow = "00:00";
        String endTimeShow = "23:59";
        String nextDayStr = "";
        if (mReceiveTime.contains("-")) {
            String[] timeAray = mReceiveTime.split("-");
            startTimeShow = timeAray[0];
            endTimeShow = timeAray[1];
            if (isNextDay(startTimeShow, endTimeShow)) {
                nextDayStr = getResources().getString(R.string.next_day);
            }
        }
        String alarmTime = startTimeShow + "-" + nextDayStr + endTimeShow;
        mPushTimeTv.setText(alarmTime);
    }


    /**
     * Returns true when the end is not after the start, and equal times count as crossing
     * midnight. "10:00-10:00" and "22:00-06:00" give true, while "08:00-17:00" gives false. Each
     * part must be numeric hours and minutes separated by ":", or parseInt throws.
     */
    public boolean isNextDay(String startTime, String endTime) {
        String[] startTiemArray = startTime.split(":");
        String[] endTimeArray = endTime.split(":");
        int starthour = Integer.parseInt(startTiemArray[0]);
        int startmin = Integer.parseInt(startTiemArray[1]);
        int endhour = Integer.parseInt(endTimeArray[0]);
        int endmin = Integer.parseInt(endTimeArray[1]);
        if (starthour > endhour) {
            return true;
        } else {
            if (starthour == endhour) {
                if (startmin >= endmin) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updatePushTime() {
        // 保存当前用户的消息接收时间段
        long id = ProviderManager.getUserProvider().getUserId();
        // The key includes the user id, so each account keeps its own push period.
        PreferencesHelper.getInstance(this).set("msg_push_time" + id, mPushTime);
    }

    private void exit() {
        finish();
        // The back animation is applied right after finish so the screen slides out.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void autoPlayback(View view) {
        // Toggles the view and stores the new value at once, with no server call.
        mAutoPlayback.setSelected(!mAutoPlayback.isSelected());
        DssGeneralConfigPreferencesProvider.getProvider(this).setAutoPlayback(mAutoPlayback.isSelected());
    }

    private void remindSwitch() {
        // The switch is disabled until the handler re-enables it, so taps cannot start overlapping
        // requests while one is pending.
        mRemingSwitch.setEnabled(false);
        // Asks for the opposite of the current state; the switch's own selected state changes only
        // after a successful reply.
        setSubscribeState(!mRemingSwitch.isSelected());
    }

    private void memoryPlayback(View view) {
        mMemory_playback.setSelected(!mMemory_playback.isSelected());
        DssGeneralConfigPreferencesProvider.getProvider(this).setMemoryPlay(mMemory_playback.isSelected());
    }

    private void defaultPreview() {
        startActivity(new Intent(this, UniDefaultPreviewActivity.class));
    }

    private void showDisturbSwitch(boolean state) {
        mRemingSwitch.setSelected(state);
        // INVISIBLE keeps the container's space when push is off, while setSubscribeState later
        // uses GONE, which removes it.
        if (state) {
            mTimeSelectContainer.setVisibility(View.VISIBLE);
        } else {
            mTimeSelectContainer.setVisibility(View.INVISIBLE);
        }
    }

    //设置时间段
    private void showUseTimePeriodDialog(int startHour, int startMinute, int endHour, int endMinute, PeriodSelectDialog.PeriodSelectListener periodSelectListener) {
        // A new dialog is built on each tap, and its listener is attached before it is shown.
        mTimeSelectDialog = new PeriodSelectDialog();
        mTimeSelectDialog.setPeriodSelectListener(periodSelectListener);
        Bundle bundle = new Bundle();
        // The period to preselect is passed in the fragment arguments under these four keys.
        bundle.putInt("BEGIN_HOUR", startHour);
        bundle.putInt("BEGIN_MINUTE", startMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        mTimeSelectDialog.setArguments(bundle);
        mTimeSelectDialog.show(getSupportFragmentManager(), "MessagePushTimeSelectDialog");
    }

    private void setSubscribeState(final boolean isSubscribeMessageState) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        // Sends the current mPushTime with the new status; it may be empty if no period was ever
        // loaded or saved.
        ProviderManager.getPushConfigProvider().updateClientPushConfig(isSubscribeMessageState ? 1 : 0, mPushTime,
                new LCBusinessHandler(getApplicationContext()) {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (isFinishing())
                            return;
                        dissmissProgressDialog();
                        mRemingSwitch.setEnabled(true);
                        if (msg.what == 1
                                && msg.arg1 == 0) {
                            // On success the payload is a Boolean; the UI changes only when it is
                            // true.
                            Boolean state = (Boolean) msg.obj;
                            LogUtil.debugLog(TAG, "setSubscribeState isSubscribeMessageState:" + isSubscribeMessageState + "--state:" + state);
                            if (state) {
                                // Flips the switch relative to its current state, then records the
                                // requested status and shares it with the provider. The final line
                                // hides the time container with GONE when push is turned off.
                                showDisturbSwitch(!mRemingSwitch.isSelected());
                                isMessagePush = isSubscribeMessageState;
                                ProviderManager.getPushConfigProvider().setPushConfigStatus(isMessagePush);
                                mTimeSelectContainer.setVisibility(isMessagePush ? View.VISIBLE : View.GONE);
                            }
                        } else if (msg.arg1 == 60005) {
                            UniGeneralSettingActivity.this.toast(getResources().getString(R.string.common_msg_save_cfg_failed));
                        } else {
                            String tip = BusinessErrorTip.getErrorTip(msg.arg1, UniGeneralSettingActivity.this);
                            toast(tip);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerLocalReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterLocalReceiver();
    }
}
