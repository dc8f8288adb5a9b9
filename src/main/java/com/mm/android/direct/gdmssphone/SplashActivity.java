/*
 * Runs the app's launch sequence and ends by opening the main page. onCreate styles the splash for
 * the build flavor and starts three background threads: a snapshot-folder copy, a message-cache
 * loader and a timer. The timer posts GOTO_PERMISSION to mHandler once MIN_WAIT_TIME has passed.
 * The handler asks for storage permission if needed, checks the network, and then hands off to
 * checkPassword, checkCountrySelect and insert in that order; each step either starts a
 * sub-activity for result or moves straight to the next. onActivityResult and the EventBus
 * subscriber resume the chain when those sub-activities return, and goHome finishes the splash.
 */
package com.mm.android.direct.gdmssphone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.event.PersonCenterEvent;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.messagemodule.common.MessageIniDispatcher;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.message.MessageCenterEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.MessageShowCache;
import com.mm.db.PushMsgManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends Activity {
    /**
     * Message codes for mHandler. GOTO_PERMISSION follows the splash delay; GOTO_MAINACTIVITY
     * follows every permission outcome and starts the network and password checks.
     */
    private static final int GOTO_MAINACTIVITY = 1;
    private static final int GOTO_PERMISSION = 2;
    /**
     * Minimum splash time in milliseconds, measured from startTime.
     */
    private static final long MIN_WAIT_TIME = 2000;

    private long startTime = 0;
    private Thread sqlThread;
    /**
     * When true, onResume restarts the chain at GOTO_MAINACTIVITY.
     */
    private boolean isDownloadBack = false;

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Every
     * message, including those posted from sqlThread and the permission callbacks, is handled on
     * the UI thread, where dialogs and activity starts are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GOTO_MAINACTIVITY) {
                // When checkNetworkInfo returns false it has already shown its own dialog, and
                // that dialog's buttons continue the chain, so nothing more is done here.
                if (checkNetworkInfo()) {
                    checkPassword();
                }
            } else if (msg.what == GOTO_PERMISSION) {
                // Without storage permission an explanation dialog is shown first; the system
                // request starts only when its positive button is tapped.
                if (!HiPermission.checkPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String msgStr = String.format(getString(R.string.permission_storage_tips), UIUtility.getAppName(SplashActivity.this));
                    new CommonAlertDialog.Builder(SplashActivity.this)
                            .setMessage(msgStr)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(SplashActivity.this).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                                        // Every outcome of the request (close, finish, deny,
                                        // guarantee) posts GOTO_MAINACTIVITY, so startup continues
                                        // whether or not the permission is granted.
                                        @Override
                                        public void onClose() {
                                            mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
                                        }

                                        @Override
                                        public void onFinish() {
                                            // copyOldFile already ran in onCreate but does nothing
                                            // without the permission, so it is called again here
                                            // once the request has finished.
                                            copyOldFile();
                                            mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            Toast.makeText(SplashActivity.this, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                            mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
                                        }
                                    });
                                }
                            }).show();
                } else {
                    mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
                }
            }
        }
    };

    /**
     * Receives password outcomes on the main thread. A correct password continues to the country
     * check; a cancel ends the splash.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PersonCenterEvent) {
            if ("pwd_protection_right".equals(event.getCode())) {// 密码验证正确
                checkCountrySelect();
            } else if ("pwd_protection_cancel".equals(event.getCode())) {
                LogHelper.d("blue", "finish5", null);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is brought to the front, this new splash instance closes at once
        // and the running task's screen stays on top.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogHelper.d("blue", "finish1", null);
            finish();
            return;
        }
        setContentView(R.layout.splash);
        ImageView widthbottom = (ImageView) findViewById(R.id.splash_width_bottom);
        ImageView width = (ImageView) findViewById(R.id.splash_width);
        TextView logo = (TextView) findViewById(R.id.splash_logo);
        // build flavor checks; this build is "Plus"
        if ("Lite".equals("Plus")) {
            widthbottom.setBackgroundResource(R.drawable.splash_width_bottom_base_lite);
            width.setBackgroundResource(R.drawable.splash_width_base_lite);
            logo.setVisibility(View.VISIBLE);
        } else if ("Plus".equals("Plus")) {
            widthbottom.setVisibility(View.GONE);
            width.setBackgroundResource(R.drawable.splash_width_base_plus);
            logo.setVisibility(View.GONE);
        } else if ("EasyViewerLite".equals("Plus")) {
            widthbottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_lite);
            logo.setVisibility(View.GONE);
        } else if ("EasyViewerPlus".equals("Plus")) {
            widthbottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_plus);
            logo.setVisibility(View.GONE);
        } else if ("Pad".equals("Plus")) {
            widthbottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
            width.setBackgroundResource(R.drawable.splash_horizontal_width);
            logo.setVisibility(View.VISIBLE);
        } else if ("PadLite".equals("Plus")) {
            widthbottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
            width.setBackgroundResource(R.drawable.splash_horizontal_width);
            logo.setVisibility(View.VISIBLE);
        }
        // Runs on its own thread and copies only when storage permission is already present. On a
        // launch without it, the copy waits for the permission callback.
        copyOldFile();
        // Set before sqlThread starts, so the thread measures the delay from this point.
        startTime = System.currentTimeMillis();
        UIUtility.checkInit(this);
        sqlThread = new sqlThread();
        sqlThread.start();
        // Loads messages in parallel with the splash flow; navigation does not wait for it.
        new initMsg().start();
        // Stays registered until onDestroy so that the password events reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isDownloadBack) {
            mHandler.sendEmptyMessage(GOTO_MAINACTIVITY);
        }
    }

    /**
     * Password protection counts as on only when the stored isOpen is exactly 1. In that case the
     * stored password and its isAes flag go to PwdDialogActivity (type 1) under request code 1;
     * otherwise the flow moves straight to the country check.
     */
    private void checkPassword() {
        SharedPreferences passwordSet = getSharedPreferences("dss_password",
                Context.MODE_PRIVATE);
        String password = passwordSet.getString("password", null);
        boolean isAes = passwordSet
                .getBoolean("isAes", false);
        int isOpen = passwordSet.getInt("isOpen", 0);
        if (isOpen == 1) {
            Intent i = new Intent();
            i.putExtra("type", 1);
            i.putExtra("password", password);
            i.putExtra("isAes", isAes);
            i.setClass(getApplicationContext(), PwdDialogActivity.class);
            startActivityForResult(i, 1);
        } else {// 不开启密码保护
            checkCountrySelect();
        }
    }

    private void checkPrivacyActivity() {
        if (!SharedPreferUtility.isPrivacySelected(this)) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            startActivityForResult(intent, 4);
        } else {
            checkCountrySelect();
        }
    }

    /**
     * An empty stored value marks the first launch and always shows the country picker. Later
     * launches show it only when the force flag is set, and the flag is cleared first so the
     * picker appears once. Every picker result comes back through request code 3 to insert.
     */
    private void checkCountrySelect() {
        // 判断是否第一次启动，判断是不是第一次进入应用
        String isFirst = SharedPreferUtility.getIsFirstSelectCountry(this);

        // 第一次启动显示国家选择页
        if ("".equals(isFirst)) {
            SharedPreferUtility.setIsForceSelectCountry(this, false);
            Intent i = new Intent();
            i.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
            startActivityForResult(i, 3);
        } else {
            boolean isForce = SharedPreferUtility.getIsForceSelectCountry(this);
            if (isForce) {
                SharedPreferUtility.setIsForceSelectCountry(this, false);
                // In pad mode insert runs before the picker starts, so the main page is opened and
                // this activity finished before the picker is launched.
                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    insert();
                }
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
                startActivityForResult(i, 3);
            } else {
                insert();
            }
        }
    }

    /**
     * Marks password protection as checked and reads the last saved position, which defaults to
     * "-1" when none was stored.
     */
    private void insert() {
        SharedPreferUtility.setPwdProtectIsChecked(getApplicationContext(), true);
        SharedPreferences savePosition = this
                .getSharedPreferences("in_memory_position", Context.MODE_PRIVATE);
        String inPosition = savePosition.getString("Position",
                "-1");
        goHome(inPosition);
    }

    /**
     * Finishing right after goMainPage removes the splash from the back stack; the zoom animations
     * replace the default transition for that switch.
     */
    private void goHome(String position) {
        Bundle bundle = new Bundle();
        bundle.putString("Position", position);
        ProviderManager.getDMSSCompatibleProvider().goMainPage(this, bundle);
        LogHelper.d("blue", "finish3", null);
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Routes results by request code: 1 is the password dialog, 2 the wireless settings, 3 the
     * country picker and 4 the privacy screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            LogHelper.d("blue", "requestCode = 1", null);
            // Below Lollipop this branch does not act on the result. onMessageEvent handles the
            // password outcome codes separately from this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (resultCode == Activity.RESULT_OK) {
                    checkCountrySelect();
                } else {
                    LogHelper.d("blue", "finish4", null);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            // After returning from the wireless settings the network is not checked again; the
            // flow goes straight to the password step.
            checkPassword();
        } else if (requestCode == 3) {
            // The country picker's result code is not inspected; insert runs in every case.
            insert();
        } else if (requestCode == 4) {
            checkCountrySelect();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sleeps only for the rest of MIN_WAIT_TIME. At 600 ms after startTime it sleeps 1400 ms; once
     * 2000 ms have already passed it posts at once. If the sleep is interrupted, no
     * GOTO_PERMISSION is posted.
     */
    class sqlThread extends Thread {
        public void run() {
            long nowTime = System.currentTimeMillis();
            long costTime = nowTime - startTime;
            if (costTime < MIN_WAIT_TIME) {
                try {
                    Thread.sleep(MIN_WAIT_TIME - costTime);
                    mHandler.sendEmptyMessage(GOTO_PERMISSION);
                } catch (InterruptedException e) {
                }
            } else {
                mHandler.sendEmptyMessage(GOTO_PERMISSION);
            }
        }
    }

    /**
     * Returns false only when neither mobile nor Wi-Fi is connected or connecting. No mobile
     * network (null) with Wi-Fi DISCONNECTED shows the dialog, while Wi-Fi CONNECTING alone counts
     * as online.
     */
    private boolean checkNetworkInfo() {
        boolean result = true;
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = null;
        // getNetworkInfo returns null on devices without a mobile network.
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (((mobile == null) || ((mobile != NetworkInfo.State.CONNECTED) &&
                (mobile != NetworkInfo.State.CONNECTING))) && (wifi != NetworkInfo.State.CONNECTED) &&
                (wifi != NetworkInfo.State.CONNECTING)) {
            // The dialog cannot be cancelled by Back or outside taps. Confirm opens the wireless
            // settings under request code 2; Cancel goes on to checkPassword without a network.
            new CommonAlertDialog.Builder(this)
                    .setMessage(R.string.common_msg_no_network)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm,
                            new CommonAlertDialog.OnClickListener() {
                                public void onClick(
                                        CommonAlertDialog dialog, int Id) {
                                    startActivityForResult(new Intent(
                                            "android.settings.WIRELESS_SETTINGS"), 2);
                                }
                            })
                    .setNegativeButton(R.string.common_cancel,
                            new CommonAlertDialog.OnClickListener() {
                                public void onClick(
                                        CommonAlertDialog dialog, int id) {
                                    dialog.cancel();
                                    checkPassword();
                                }
                            }).show();
            result = false;
        }
        return result;
    }

    /**
     * One-time copy of snapshots from the shared external storage folder into the app's SD-card
     * folder. It needs write permission, and the flag stored afterwards stops later launches from
     * copying again.
     */
    private void copyOldFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasCopyFileFlag = SharedPreferUtility.getCopyFileFlag(SplashActivity.this);
                if (!hasCopyFileFlag && HiPermission.checkPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogHelper.d("blue", "copy file start", null);
                    String oldPath = Environment.getExternalStorageDirectory().getPath() +
                            "/snapshot/";
                    String newPath = SDCardUtil.getAppSDCardPath() +
                            "/snapshot/";
                    copyFolder(oldPath, newPath);
                    LogHelper.d("blue", "copy file over", null);
                    // Set even when copyFolder hit an error, because copyFolder catches its own
                    // exceptions; a failed copy is therefore not retried.
                    SharedPreferUtility.setCopyFileFlag(SplashActivity.this, true);
                }
            }
        }).start();
    }

    /**
     * Recursively copies oldPath into newPath, creating target folders as needed and overwriting
     * files with the same name. Each recursion level has its own catch, so an exception stops the
     * rest of that folder only. A missing source folder makes list() return null, the loop throws,
     * and the catch ends the call with nothing copied.
     */
    private void copyFolder(String oldPath, String newPath) {
        try {
            File newFile = new File(newPath);
            if (!newFile.exists() && !newFile.mkdirs()) {
                LogHelper.d("blue", "copyFolder: cannot create directory.", null);
            }
            File oldFile = new File(oldPath);
            String[] file = oldFile.list();
            File temp = null;
            for (String aFile : file) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + aFile);
                } else {
                    temp = new File(oldPath + File.separator + aFile);
                }
                if (temp.isDirectory()) {
                    copyFolder(oldPath + "/" + aFile, newPath + "/" + aFile);
                } else if (!temp.exists()) {
                    LogHelper.d("blue", "copyFolder:  oldFile not exist.", null);
                } else if (!temp.isFile()) {
                    LogHelper.d("blue", "copyFolder:  oldFile not file.", null);
                } else if (!temp.canRead()) {
                    LogHelper.d("blue", "copyFolder:  oldFile cannot read.", null);
                } else {
                    // Copies in 1024-byte chunks and writes only byteRead bytes from each read, so
                    // the last partial chunk is not padded.
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(newPath + "/" + (temp.getName()));
                        LogHelper.d("blue", "copyFolder: file name = " + temp.getName(), null);
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                        fileOutputStream.flush();
                    } finally {
                        // The nested finally closes the output stream even when closing the input
                        // throws.
                        try {
                            fileInputStream.close();
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes Back so the splash cannot be left while startup is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prepares the message center off the main thread. It may migrate old messages, then reloads
     * all messages into a new list, reads the unread flag, and stores both in MessageShowCache.
     */
    class initMsg extends Thread {

        @Override
        public void run() {
            MessageIniDispatcher mManager = new MessageIniDispatcher();
            //迁移数据
            boolean ifAlreadyTransfer = SharedPreferUtility.getOldMsgTransfer(SplashActivity.this);
            // When the stored flag reads true, its setter runs before transferOldToNew, so the
            // stored state is updated before the migration starts.
            if (ifAlreadyTransfer) {
                SharedPreferUtility.setOldMsgTransfer(SplashActivity.this);
                mManager.transferOldToNew();
            }
            //刷新已有消息内容
            List<Object> newAllMsg = new ArrayList<>();
            mManager.initAllMsgs(newAllMsg);
            boolean newHasUnRead = PushMsgManager.instance().hasUnReadMsg();
            //刷新消息与红点状态到缓存中
            MessageShowCache.newInstance().setMessageList(newAllMsg);
            MessageShowCache.newInstance().setShowRedPoint(newHasUnRead);
            LogHelper.d("blue", "msg siz = " + newAllMsg.size() + "red show = " + newHasUnRead, null);
            //通知消息页面（如果已进入）更新
            MessageCenterEvent messageCenterEvent = new MessageCenterEvent("message_init_over_action");
            // Announces that the cache is filled, so a message screen that is already open can
            // refresh from it.
            messageCenterEvent.notifyEvent();
        }
    }
}
