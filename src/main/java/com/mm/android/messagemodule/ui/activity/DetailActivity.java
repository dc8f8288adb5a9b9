/*
 * Shows the detail page of one message and picks the content fragment from boolean intent extras.
 * For system and personal messages it first fetches the message again by id through the message
 * provider, with a progress dialog shown. The handler writes the fetched object back into the
 * intent under the fragment's key and then builds the fragment, which reads the data from its
 * arguments. Alarm messages skip the fetch and use the MESSAGE_INFO extra directly. onNewIntent
 * stores the new intent and repeats the flow, and each run replaces the fragment in the same
 * container.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DetailActivity extends BaseFragmentActivity{
    private CommonTitle mTitle;
    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initTitle();
        getData();
    }

    private void getData() {
        // Runs when the async lookup answers; it builds the content even on failure, using
        // whatever message object the intent already carried.
        LCBusinessHandler handler = new LCBusinessHandler () {

            @Override
            public void handleBusiness(Message msg) {
                // Skips the work when the answer arrives after the activity has started finishing.
                if(!isFinishing()) {
                    dissmissProgressDialog();
                    // Only a success overwrites the extra; on failure the caller's original extra
                    // is kept.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        if(getIntent().getBooleanExtra("system_message_detail", false)) {
                            UniSystemMessageInfo uniSystemMessageInfo = (UniSystemMessageInfo)msg.obj;
                            // Storing the object in the intent lets initContent hand it to the
                            // fragment through getExtras.
                            getIntent().putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, uniSystemMessageInfo);
                        } else if(getIntent().getBooleanExtra("personal_message_detail", false) || getIntent().getBooleanExtra("personal_message_push", false)) {
                            UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo)msg.obj;
                            getIntent().putExtra(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO, userPushMessageInfo);

                        }
                    }
                    initContent();
                }
            }

        };
        if(getIntent().getBooleanExtra("system_message_detail", false)) {
            mTitle.setTitleTextCenter(getResources().getString(R.string.message_module_system));
            UniSystemMessageInfo uniSystemMessageInfo = (UniSystemMessageInfo)getIntent().getSerializableExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO);
            // Without the info extra there is no id to fetch, so no request is made and no
            // fragment is shown.
            if(uniSystemMessageInfo != null) {
                ProviderManager.getMessageProvider().getSystemMessageByIdAsync(uniSystemMessageInfo.getId(), handler);
                showProgressDialog(R.layout.message_module_common_progressdialog_layout);
            }
        } else if(getIntent().getBooleanExtra("personal_message_detail", false) || getIntent().getBooleanExtra("personal_message_push", false)) {
            // Personal details also use the system title string.
            mTitle.setTitleTextCenter(getResources().getString(R.string.message_module_system));
            UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo)getIntent().getSerializableExtra(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO);
            if(userPushMessageInfo != null) {
                ProviderManager.getMessageProvider().getUserPushMessageByIdAsync(userPushMessageInfo.getId(), handler);
                showProgressDialog(R.layout.message_module_common_progressdialog_layout);
            }
        } else if (getIntent().getBooleanExtra("general_message_detail", false)) {
            // General alarm messages are shown straight from the extra and titled with the alarm's
            // name.
            UniAlarmMessageInfo alarmMessageInfo = (UniAlarmMessageInfo)getIntent().getSerializableExtra("MESSAGE_INFO");
            if (alarmMessageInfo != null) {
                mTitle.setTitleTextCenter(alarmMessageInfo.getName());
                initContent();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before getData, because every step reads getIntent() and would
        // otherwise see the old extras.
        setIntent(intent);
        getData();
    }

    private void initTitle() {
        mTitle = (CommonTitle)findViewById(R.id.title);
        mTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.message_module_system);
        mTitle.setBackgroundResource(R.color.color_common_all_nav_bg);
        mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id){
                    case 0:
                        DetailActivity.this.finish();
                        break;
                    default:
                }
            }
        });
    }

    private void initContent() {
        if (getIntent() != null) {
            if(getIntent().getBooleanExtra("system_message_detail", false)) {
                mFragment = new SystemMessageContentFragment();
                mFragment.setArguments(getIntent().getExtras());
            } else if(getIntent().getBooleanExtra("personal_message_detail", false) || getIntent().getBooleanExtra("personal_message_push", false)) {
                mFragment = new PersonalMessageContentFragment();
                mFragment.setArguments(getIntent().getExtras());
            } else if (getIntent().getBooleanExtra("general_message_detail", false)) {
                // When reached from getData, this extra was already checked to be non-null.
                UniAlarmMessageInfo mInfo = (UniAlarmMessageInfo)getIntent().getSerializableExtra("MESSAGE_INFO");
                // air quality alarms get their own detail page
                if(TextUtils.equals(mInfo.getAlarmMessageType(), "pm2.5Abnormal") || TextUtils.equals(mInfo.getAlarmMessageType(), UniAlarmMessageType.vocAbnormal.toString())) {
                    mFragment = new AD2MessageContentFragment();
                    mFragment.setArguments(getIntent().getExtras());
                } else {
                    mFragment = new GeneralMessageContentFragment();
                    mFragment.setArguments(getIntent().getExtras());
                }
            }

            // A new intent runs this again, replacing the previous fragment.
            FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
            // Each run replaces the previous fragment in the same container instead of stacking a
            // new one.
            transaction.replace(R.id.comment, mFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
