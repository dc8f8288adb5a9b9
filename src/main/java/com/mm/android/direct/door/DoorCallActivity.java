/*
 * Shows an incoming door-station call: it reads the call message from the intent, finds the
 * calling device, plays a ringtone and starts a live preview in the play window through a
 * DoorCallManager. A one-second timer closes the screen after about 31 ticks if the user neither
 * answers nor hangs up. Answering passes the intent extras, plus any RTSP encryption settings, to
 * CCTVMainActivity. Hanging up, refusing mobile-data playback, or an event whose uid maps to false
 * in the application's answered-VTO map all finish the screen. Any preview start first goes
 * through a Wi-Fi check that may ask the user, and orientation changes resize the play window and
 * the answer controls.
 */
package com.mm.android.direct.door;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.talk.TalkServer;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ties the play window, the call manager, the ringtone and the timeout timer together for one call
 * at a time; onNewIntent tears these down and rebuilds them when another call arrives.
 */
public class DoorCallActivity extends BaseFragmentActivity implements View.OnClickListener, DoorCallPreviewCallback {
    /**
     * Timer ticks counted so far; the Task closes the screen once this passes 30.
     */
    private int mIndex = 0;
    private Timer mTimer;
    private DeviceEntity mDeviceEntity;
    private TimerTask mTimerTask;
    private String mDeviceName;
    /**
     * Device id taken from the call message; values of 1000000 and up select a cloud DeviceEntity,
     * lower values a local DoorDevice.
     */
    private int mDeviceID;
    private DoorDevice mDevice;
    private MusicTool mMusicTool;
    /**
     * Read in onCreate and onConfigurationChanged; both layout methods size their views from it.
     */
    private boolean mIsPortrait = true;
    private DoorCallManager mDoorCallManager;
    private PlayWindow mPlayWindow;
    private RelativeLayout mPlayWindowParent;
    private TextView mPlayWindowTitle;
    private DoorMessageBean bean;
    private View mTitle;

    /**
     * A bundle marked "IsNewPwd" carries a cloud password, and the selected camera is replayed
     * encrypted with it. Any other event is read as a uid, and the call ends when that uid's entry
     * in the application map is false.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        final Bundle bundle = event.getmBundle();
        if (bundle != null && "IsNewPwd".equals(bundle.getString("IsNewPwd"))) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LogHelper.i("blue","doorpreview cloud confirm pwd", null);
                    RTSPCamera ra = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    ra.setEncrypt(true);
                    ra.setPsk(MD5Helper.encryptPsk(bundle.getString("CloudPwd")));
                    // The wait indicator is shown before the camera is re-added and played
                    // asynchronously, so the cell shows progress until the stream starts.
                    mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex()).showWaitProgress();
                    mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), ra);
                    mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
                }
            };
            nonWiFiAndShowTipDialog(runnable);
        } else {
            String uid = event.getmMessage();
            LogHelper.i("nxw_type","receiver uid:" + uid, null);
            // A missing entry means the uid is unknown and is ignored; only an explicit false ends
            // this call.
            if (MyApplication.getInstance().getRealAnsweredVTO().get(uid) != null && !(Boolean) MyApplication.getInstance().getRealAnsweredVTO().get(uid)) {
                LogHelper.i("nxw_type","receiver uid and close", null);
                onHangUpClick();
            }
        }
    }

    /**
     * Runs the given playback at once on Wi-Fi. Without Wi-Fi, if the auto-playback preference is
     * off, it asks first; if it is on, it shows a toast and plays. For example, mobile data with
     * the preference off leads to the dialog, and nothing plays until the positive button is
     * pressed.
     */
    private void nonWiFiAndShowTipDialog(final Runnable runnable) {
        if (!NetWorkHelper.isWifiNetworkAvailable(this)){
            if (!DssGeneralConfigPreferencesProvider.getProvider(DoorCallActivity.this).getAutoPlayback()){
                showAutoPlayTipDialog(runnable);
            }else{
                showToast(R.string.non_wifi_play_tip);
                runnable.run();
            }
        }else{
            runnable.run();
        }
    }
    
    /**
     * The dialog cannot be cancelled, so the user must choose. The checkbox writes the
     * auto-playback preference as soon as it is toggled. The positive button plays, and the
     * negative button turns the preference off and ends the call.
     */
    private void showAutoPlayTipDialog(final Runnable runnable){
        new CommonChooseAlertDialog.Builder(this)
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        // Reads the preference as the checkbox left it, so the extra toast only
                        // appears when the user left auto-playback ticked.
                        if (DssGeneralConfigPreferencesProvider.getProvider(DoorCallActivity.this).getAutoPlayback()){
                            showToast(R.string.non_wifi_play_continue_tip);
                        }
                        runnable.run();
                    }
                })
                .setNegativeButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        DssGeneralConfigPreferencesProvider.getProvider(DoorCallActivity.this).setAutoPlayback(false);
                        onHangUpClick();
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(DssGeneralConfigPreferencesProvider.getProvider(DoorCallActivity.this).getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                        DssGeneralConfigPreferencesProvider.getProvider(DoorCallActivity.this).setAutoPlayback(isChecked);
                    }
                })
                .show();
    }
    
    /**
     * Orientation is read first because the layout code uses mIsPortrait. initData must run before
     * initUI, because initUI needs the device name and the manager as play-window listener. The
     * manager is initialised only after initUI has found mPlayWindow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d("medivh", "DoorCallActivity OnCreate time mill:" + System.currentTimeMillis(), null);
        setContentView(com.Clearview.Direct.R.layout.door_call_layout);

        Configuration cf = this.getResources().getConfiguration();
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
        } else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
        }

        initData();
        // Without the message extra or its device initData has finished this screen and built
        // nothing.
        if (mDoorCallManager == null) {
            return;
        }
        initUI();
        mDoorCallManager.initDoorCallManager(mPlayWindow, this);
        mDoorCallManager.setDoorCallMode(true, mDeviceID);
        doPushEvent();
        mTimer = new Timer();
        mTimerTask = new Task();
        // First tick runs immediately and then one every second, so the timeout message is first
        // sent at about 31 seconds.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        // Starts the ringtone loaded into slot 0 by initData, 200 ms after setup; the null check
        // covers a hang-up that cleared the tool before then.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (mMusicTool != null) {
                    mMusicTool.playSound(0, 14);
                }
            }
        }, 200);
        setConfigurationUI();
    }

    /**
     * Records "DOOR" as the in-memory position before the base class resumes.
     */
    protected void onResume() {
        SharedPreferUtility.setInMemoryPosition(getApplicationContext(),"DOOR");
        super.onResume();
    }

    /**
     * A new call arriving while this screen is shown stops the old timer and ringtone and releases
     * the old manager. setIntent comes before initData because initData reads getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (mTimer != null) {
            mTimer.cancel();
            // Reset so the new timer counts the full timeout again.
            mIndex = 0;
        }

        if (mMusicTool != null) {
            mMusicTool.stopSound(0);
            mMusicTool = null;
        }

        // The manager of the call on screen is released, as onDestroy does, before initData()
        // builds the one for the new call.
        if (mDoorCallManager != null) {
            mPlayWindow.removeCamera(0);
            mDoorCallManager.uninitDoorCallManager();
        }

        setIntent(intent);
        initData();
        // initData has already called finish when the new intent has no message or no known
        // device; no preview is started then.
        if (isFinishing()) {
            finish();
        } else {
            // The new manager takes the play window and starts the new caller's preview, as in
            // onCreate.
            mPlayWindow.setWindowListener(mDoorCallManager);
            mPlayWindow.setPlayerEventListener(mDoorCallManager);
            mDoorCallManager.initDoorCallManager(mPlayWindow, this);
            mDoorCallManager.setDoorCallMode(true, mDeviceID);
            doPushEvent();
            mTimer = new Timer();
            mTimerTask = new Task();
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mMusicTool != null) {
                        mMusicTool.playSound(0, 14);
                    }
                }
            }, 200);
        }
    }



    /**
     * Stops the timer, stops the ringtone on a separate thread and releases the manager. The
     * manager check matters because onCreate returns early without one when initData found no
     * call.
     */
    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mIndex = 0;
        }

        if (mMusicTool != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the new thread, since another path may have cleared the
                    // tool in the meantime.
                    if (mMusicTool != null) {
                        mMusicTool.stopSound(0);
                        mMusicTool = null;
                    }
                }
            }).start();
        }
        if (mDoorCallManager != null) {
            mPlayWindow.removeCamera(0);
            mDoorCallManager.uninitDoorCallManager();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation value leaves mIsPortrait as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           mIsPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           mIsPortrait = true;
        }
        setConfigurationUI();
    }

    /**
     * Resolves the call: the "msg" extra gives a DoorMessageBean, the bean gives the device id,
     * and the id picks the cloud or local lookup. If the bean is null, mDeviceID keeps its current
     * value, which is 0 in a fresh activity.
     */
    private void initData() {
        String msg = getIntent().getStringExtra("msg");
        if (msg == null) {
            mDevice = null;
            finish();
        } else {
            bean = DoorMessageManager.instance().getDoorMessageBean(msg);
            if(bean != null){
                mDeviceID = bean.mDeviceId;
            }
            // Ids from 1000000 on refer to cloud device entities, offset by 1000000
            if (mDeviceID >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3));
                // For example, id 1000005 loads cloud entity 5.
                mDeviceEntity = deviceDao.getDeviceById(mDeviceID - 1000000);
                if (mDeviceEntity != null) {
                    mDeviceName = mDeviceEntity.getDeviceName();
                }
            } else {
                mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceID);
                if (mDevice != null) {
                    mDeviceName = mDevice.getDeviceName();
                }
            }
            // A call whose device is not found ends here, as one without the message does.
            if (mDeviceID >= 1000000 ? mDeviceEntity == null : mDevice == null) {
                finish();
                return;
            }

            // The ringtone resource goes into slot 0, the slot that every playSound and stopSound
            // call here uses.
            mMusicTool = new MusicTool(this);
            mMusicTool.SetRes(0, com.Clearview.Direct.R.raw.c);

            // Created last, so a non-null manager means the device was found; onCreate uses this
            // to decide whether to build the screen.
            mDoorCallManager = new DoorCallManager();
        }
    }

    /**
     * Hides the title's side icons, puts the device name in both titles and wires both buttons.
     * The play window is laid out before setAnswerLayout because that method reads the height
     * setPlayWindowLayout gives the play window's parent.
     */
    private void initUI() {
        mTitle = (View) this.findViewById(R.id.title);
        TextView mCenterTile = (TextView) mTitle.findViewById(com.Clearview.Direct.R.id.title_center);
        ImageView mTitleLeft = (ImageView) mTitle.findViewById(com.Clearview.Direct.R.id.title_left_image);
        ImageView mTitleRight = (ImageView) mTitle.findViewById(com.Clearview.Direct.R.id.title_right_image);
        mPlayWindowTitle = (TextView) findViewById(com.Clearview.Direct.R.id.device_title);
        ImageView answerBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.answer);
        ImageView hangBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.hang_up);
        mTitleLeft.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.GONE);
        mCenterTile.setText(mDeviceName);
        mPlayWindowTitle.setText(mDeviceName);
        answerBtn.setOnClickListener(this);
        hangBtn.setOnClickListener(this);
        initPlayWindow();
        setAnswerLayout();
    }

    private void initPlayWindow() {
        mPlayWindowParent = (RelativeLayout) findViewById(com.Clearview.Direct.R.id.playwindow_parent);
        mPlayWindow = (PlayWindow) findViewById(com.Clearview.Direct.R.id.playwindow);
        mPlayWindow.init(1, 1, 0);
        // The manager receives window and player events for the play window.
        mPlayWindow.setWindowListener(mDoorCallManager);
        mPlayWindow.setPlayerEventListener(mDoorCallManager);
        mPlayWindow.getWindowByPosition(0).hideOpenBtn();
        setPlayWindowLayout(mIsPortrait);
    }

    /**
     * In portrait the control area takes what is left of the screen height after the play window,
     * minus 200. For example, a 1920 px screen with a 1030 px play window gives 690 px. In
     * landscape it is 800 px wide, wraps its content and sits 50 px above the bottom.
     */
    private void setAnswerLayout() {
        ViewGroup.LayoutParams playWindowParams = mPlayWindowParent.getLayoutParams();
        int playWindowHeight = playWindowParams.height;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int wmHeight = wm.getDefaultDisplay().getHeight();
        int controlHeight = wmHeight - playWindowHeight - 200;
        View doorCallLayout = (View) findViewById(com.Clearview.Direct.R.id.door_call_answer_layout);
        RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) doorCallLayout.getLayoutParams();
        if (mIsPortrait) {
            controlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            controlParams.height = controlHeight;
            controlParams.bottomMargin = 0;
        } else {
            controlParams.width = 800;
            controlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            controlParams.bottomMargin = 50;
        }
        doorCallLayout.setLayoutParams(controlParams);
    }

    /**
     * In portrait the play window is as wide as the screen and 50 px shorter than that width, and
     * 45 px more is taken off when the screen is under 480x800 in either orientation. For example,
     * 1080 wide gives 1030 high, and a 320x480 screen gives 320-45-50 = 225. Landscape fills the
     * parent.
     */
    public void setPlayWindowLayout(boolean isPortrait) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int lowSizeHeight = 0;
        if ((screenWidth < 480 && screenHeight < 800) || (screenWidth < 800 && screenHeight < 480)) {
            lowSizeHeight = 45;
        }
        RelativeLayout.LayoutParams params;
        if (isPortrait) {
            int playWindowWidth = screenWidth;
            int playWindowHeight = screenWidth - lowSizeHeight - 50;
            params = new RelativeLayout.LayoutParams(playWindowWidth, playWindowHeight);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPlayWindowParent.setLayoutParams(params);
    }

    /**
     * The title bar shows only in portrait. The answer layout is recomputed after the play window
     * because it depends on that window's height.
     */
    private void setConfigurationUI() {
        setPlayWindowLayout(mIsPortrait);
        if (mIsPortrait) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        setAnswerLayout();
    }

    /**
     * Picks how to start the preview. Cloud ids play through playPaasDevice, and local devices
     * with getSoundOnly() 0 play by id with the bean's TCP port, or -1 without a bean. Sound-only
     * devices get no stream and just have the cell icons hidden. Both stream paths pass through
     * the Wi-Fi check first.
     */
    private void doPushEvent() {
        if (mDeviceID >= 1000000) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    playPaasDevice(mDeviceEntity);
                }
            };
            nonWiFiAndShowTipDialog(runnable);

        } else {
            if (mDevice.getSoundOnly() == 0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        int tcpPort = -1;
                        if (bean != null){
                            tcpPort = bean.mTcpPort;
                        }
                        playWithDeviceID(mDeviceID, tcpPort);
                    }
                };
                nonWiFiAndShowTipDialog(runnable);
            }else{
                mDoorCallManager.hideAllCellIcon(0);
            }
        }
    }

    /**
     * An id of -1 does nothing. Before previewing, it stops TalkServer sound and sampling and ends
     * any RTSP talk in progress. The device is looked up again, and the preview only starts when
     * it exists.
     */
    public void playWithDeviceID(int deviceID, int tcpPort) {
        if (deviceID != -1) {
            TalkServer.instance().stopSound();
            TalkServer.instance().stopSampleAudio();
            if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
                DoorPreviewPAASController.getInstance().onStopTalk();
                DoorPreviewPAASController.getInstance().onStopSendSound();
            }
            DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceID);
            if (device != null) {
                LogHelper.d("medivh", "playWithDeviceID time mill:" + System.currentTimeMillis(), null);
                mDoorCallManager.previewPlayByDeviceID(deviceID, 3, tcpPort);
            }
        }
    }

    /**
     * Stops the same audio as playWithDeviceID and clears cell 0. It then plays the PAAS door
     * channel when the entity's platform value is 2, and the non-PAAS channel otherwise.
     */
    public void playPaasDevice(DeviceEntity deviceEntity) {
        TalkServer.instance().stopSound();
        TalkServer.instance().stopSampleAudio();
        if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
            DoorPreviewPAASController.getInstance().onStopTalk();
            DoorPreviewPAASController.getInstance().onStopSendSound();
        }
        mPlayWindow.removeCamera(0);
        if (deviceEntity.getDevPlatform() == 2) {
            mDoorCallManager.playDoorPAASChannel(deviceEntity);
        } else {
            mDoorCallManager.playNonPAASChannel(deviceEntity);
        }
    }

    /**
     * Runs on the Timer's thread, so it only counts and posts; the closing work happens in
     * mHandler.
     */
    private class Task extends TimerTask {
        @Override
        public void run() {
            if (mIndex > 30) {
                Message message = mHandler.obtainMessage(0);
                mHandler.sendMessage(message);
            } else {
                mIndex++;
            }
        }
    }

    /**
     * Created with the activity on the main thread, so message 0 from the timer task cancels the
     * timer and finishes the screen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mTimer != null) {
                        mTimer.cancel();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops the ringtone on its own thread. finish() sits inside the timer check, so this only
     * closes the screen once onCreate or onNewIntent has created a timer.
     */
    private void onHangUpClick() {
        if (mMusicTool != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mMusicTool != null) {
                        mMusicTool.stopSound(0);
                        mMusicTool = null;
                    }
                }
            }).start();

        }
        if (mTimer != null) {
            mTimer.cancel();
            mIndex = 0;
            finish();
        }

    }

    /**
     * Stops the ringtone and opens CCTVMainActivity with all current extras, including "msg", plus
     * source 9. NEW_TASK with CLEAR_TOP lets it start from this screen and closes activities above
     * an existing instance in its task.
     */
    private void onAnswerClick() {
        if (mMusicTool != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mMusicTool != null) {
                        mMusicTool.stopSound(0);
                        mMusicTool = null;
                    }
                }
            }).start();
        }

        Intent i = new Intent();
        i.putExtras(getIntent().getExtras());
        i.putExtra("source", 9);
        // Carries the cloud encryption flag and key so the main screen can open the same encrypted
        // stream.
        if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
            RTSPCamera ra = (RTSPCamera) mPlayWindow.getCamera(0);
            i.putExtra("CloudEncrypt", ra.isEncrypt());
            i.putExtra("CloudPsk", ra.getPsk());
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(this, CCTVMainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Only the answer and hang-up buttons are registered with this listener in initUI.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case com.Clearview.Direct.R.id.hang_up:
                onHangUpClick();
                break;
            case com.Clearview.Direct.R.id.answer:
                onAnswerClick();
                break;
        }
    }

    /**
     * Posted to the UI thread, so the manager may call it from any thread. The title only changes
     * for an RTSP camera whose serial number matches a cloud device. strId 4 shows just the device
     * name, and any other id shows "message-name".
     */
    @Override
    public void onShowErrorTips(final int strId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
                    RTSPCamera ra = (RTSPCamera) mPlayWindow.getCamera(0);
                    DeviceDao deviceDao = DeviceDao.getInstance(DoorCallActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(ra.getSn());
                    if (deviceEntity != null) {
                        if (strId == 4) {
                            mPlayWindowTitle.setText(deviceEntity.getDeviceName());
                        } else {
                            mPlayWindowTitle.setText(getString(strId) + "-" + deviceEntity.getDeviceName());
                        }
                    }

                }
            }
        });
    }

    /**
     * For an RTSP camera in the tapped cell, opens the cloud password dialog with the camera's
     * serial number and the needDeleteForgetPwd flag set.
     */
    @Override
    public void onClickLock(int winIndex) {
        LogHelper.i("blue","onClickLock", null);
        if (mPlayWindow.getCamera(winIndex) != null) {
            if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
                CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("devSN", ((RTSPCamera) mPlayWindow.getCamera(winIndex)).getSn());
                bundle.putBoolean("needDeleteForgetPwd", true);
                mCloudPwdDialogFragment.setArguments(bundle);
                mCloudPwdDialogFragment.show(getSupportFragmentManager(), "cloudPwdDialogFragment");
            }
        }
    }
}
