/*
 * Account settings screen. The back button finishes the activity, and the other rows open the
 * change-password screen, the account export and cancellation routes through ARouter, or a logout
 * confirmation. Logout runs either after the dialog's confirm or when the EventBus string "logout"
 * arrives. It shows a wait dialog, then on a worker thread deletes stored push messages and push
 * registrations for each of the current user's devices. Finally it logs out, posts
 * LogoutSuccessEvent, clears the database helper and finishes.
 */
package com.mm.android.direct.cloud.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.CommonHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.cloud.db.DatabaseHelper;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.eventbus.event.LogoutSuccessEvent;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.account.UpdatePasswordActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAccountInfoActivity extends BaseActivity {

    private ImageView leftBtn;
    private TextView titleText;
    private ImageView rightBtn;
    /**
     * A static handler shared by every instance. It defers the logout start and the delayed hiding
     * of the progress dialog.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_info);

        initView();
    }

    private void initView() {
        leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(com.mm.logic.R.string.user_account_manager);

        rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setVisibility(View.INVISIBLE);

        findViewById(R.id.modify_account_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserAccountInfoActivity.this, UpdatePasswordActivity.class);
                i.putExtra("password", "123456");
                // This activity's own extras are forwarded, so the password screen receives
                // whatever this screen was started with, alongside the "password" extra above.
                i.putExtras(getIntent().getExtras());
                startActivity(i);
            }
        });

        findViewById(R.id.account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonAlertDialog.Builder(UserAccountInfoActivity.this)
                        .setMessage(com.mm.logic.R.string.logout_toast)
                        .setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {

                            }
                        })
                        .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // Posting defers the logout to a later turn of mHandler's message
                                // loop, so the dialog's click callback returns before the wait
                                // dialog is shown.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onHandleLogout();
                                    }
                                });
                            }
                        }).show();
            }
        });

        findViewById(R.id.account_info_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserModule/activity/AccountInfoExportActivity").navigation();
            }
        });

        findViewById(R.id.account_cancellation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/UserModule/activity/AccountCancellationActivity").navigation();
            }
        });
    }

    /**
     * Only the exact string "logout" reacts. The stored account is first overwritten with empty
     * strings, then the same logout path as the dialog runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(String msg) {
        if ("logout".equals(msg)) {
            ProviderManager.getAccountProvider().saveUserAccount("", "");
            onHandleLogout();
        }
    }

    private void onHandleLogout() {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        // Device list reads and push cleanup run off the calling thread, while the wait dialog
        // stays up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is looked up for the current user (getUsername(3)), so only that
                // account's devices are cleaned.
                DeviceDao dao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                List<DeviceEntity> deviceEntityList = dao.getDeviceList();
                // With an empty device list the loop does nothing and the logout continues.
                for (DeviceEntity devEntity : deviceEntityList) {
                    PushMessageManager.instance(UserAccountInfoActivity.this).deleteMsgByDeviceId(devEntity.toDevice().getId());
                    // Push registrations are keyed by the device id plus 1000000, so device id 5
                    // removes entry 1000005; messages, by contrast, use the id from toDevice().
                    PushManager.instance().delPushByDeviceId(devEntity.getId() + 1000000);
                }

                // The dialog is hidden 500 ms later on mHandler, while this thread carries on at
                // once with the logout and finish below.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hindProgressDialog();
                    }
                }, 500);
                LogHelper.i("blue", "onHandleLogout logout", null);
                CommonHelper.logout(UserAccountInfoActivity.this);
                EventBus.getDefault().post(new LogoutSuccessEvent(null));
                // The database helper is cleared only after the DAO has been used above, so the
                // device list is read before its helper goes away.
                DatabaseHelper.clearHelper();
                finish();
            }
        }).start();
    }
}
