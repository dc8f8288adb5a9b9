/*
 * Shows a dialog-style screen for a system message passed in the intent, records the message id in
 * preferences, and lets the user close it or open the message. A tap on the icon or content area
 * marks the message read and posts an unread-change event. It then opens either an in-app detail
 * screen or a web view, chosen by whether the message URL is empty, and finishes. The screen
 * registers on the default EventBus at the end of onCreate and unregisters in onDestroy. While
 * registered, a UniMessageEvent with the hide code closes it from elsewhere in the app.
 */
package com.mm.android.messagemodule.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title SystemPushDialogActivity
 * @Description 用以展示系统信息的弹框
 */
public class SystemPushDialogActivity extends Activity{

    /**
     * Extra key under which callers put a serializable UniSystemMessageInfo; setSysMessageTitle
     * reads it back with the same key.
     */
    public static String UNI_SYSTEM_MESSAGE_INFO = "uniSystemMessageInfo";

    private TextView mTitleTv;
    private RelativeLayout mIconLayout;
    private LinearLayout mDetailLayout;
    private UniSystemMessageInfo mUniSystemMessageInfo;


    /**
     * Runs on the main thread so finish() is called there; the instanceof check drops every
     * BaseEvent that is not a UniMessageEvent, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (!(event instanceof UniMessageEvent)) {
            return ;
        }
        String code = event.getCode();
        if ("event_message_hide_system_message_dialog".equals(code)) {
            SystemPushDialogActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_dialog_system_push);
        mTitleTv = (TextView)findViewById(R.id.system_push_title);
        ImageButton closeBtn = (ImageButton)findViewById(R.id.system_push_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemPushDialogActivity.this.finish();
            }
        });
        mIconLayout = (RelativeLayout)findViewById(R.id.icon_layout);
        mDetailLayout = (LinearLayout)findViewById(R.id.system_push_content_ll);
        // Both areas share one listener, so tapping either behaves the same way.
        mIconLayout.setOnClickListener(goDetailListener);
        mDetailLayout.setOnClickListener(goDetailListener);

        // Must run after mTitleTv is found, and it fills mUniSystemMessageInfo, which the detail
        // listener reads.
        setSysMessageTitle();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no hide event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * If the extra is absent, the title keeps its layout text, nothing is stored, and a detail tap
     * only finishes.
     */
    private void setSysMessageTitle() {
        if (getIntent() != null) {
            mUniSystemMessageInfo = (UniSystemMessageInfo)getIntent().getSerializableExtra(UNI_SYSTEM_MESSAGE_INFO);
            if (mUniSystemMessageInfo != null) {
                mTitleTv.setText(mUniSystemMessageInfo.getTitle());
                PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(this);
                // Each display overwrites the stored id, so the key holds the id of the most
                // recently shown dialog.
                preferencesHelper.set("message_module_last_show_system_dialog_message_id", mUniSystemMessageInfo.getId());
            }
        }
    }

    private View.OnClickListener goDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mUniSystemMessageInfo != null) {
                // Stores this id as the last system message id before clearing the system push
                // counter.
                MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.SystemMessage.name(),mUniSystemMessageInfo.getId(),SystemPushDialogActivity.this);
                MessageModuleUtils.removePushNewCount(UniMessageInfo.MsgType.SystemMessage);
                //消息中心图标更新:更改已读后再进行消息变化的广播
                EventBus.getDefault().post(new UniMessageEvent("event_message_pushcenter_unread_change"));

                Intent intent = new Intent();
                // An empty or null URL opens DetailActivity with the flag and the message; any
                // other URL is passed under "url" to the app's web view screen.
                if (TextUtils.isEmpty(mUniSystemMessageInfo.getURL())) {
                    intent.setClass(SystemPushDialogActivity.this, DetailActivity.class);
                    intent.putExtra("system_message_detail", true);

                    intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, mUniSystemMessageInfo);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",mUniSystemMessageInfo.getURL());
                    ProviderManager.getAppProvider().goWebViewActivity(SystemPushDialogActivity.this,bundle);

                }
            }
            // Runs whether or not a message was loaded, so a tap always closes the dialog.
            finish();
        }
    };

}
