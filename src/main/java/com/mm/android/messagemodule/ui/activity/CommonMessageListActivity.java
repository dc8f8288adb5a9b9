/*
 * Hosts one message list chosen by boolean intent extras, under a title with only a back action.
 * initContent checks the flags in a fixed order; the first true flag picks the fragment and the
 * title, and the whole extras bundle becomes the fragment's arguments. When a login screen returns
 * the agreed codes, the not-logged-in flag on the stored intent is swapped for its logged-in
 * counterpart. initContent then runs again to replace the fragment, and a refresh event is posted
 * on EventBus.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this path so that other modules can open the screen through ARouter.
 */
@Route(path = "/MessageModule/activity/CommonMessageListActivity")
public class CommonMessageListActivity extends BaseFragmentActivity {
    private CommonTitle mTitle;
    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initViewElement();
        initContent();
    }

    private void initViewElement() {
        initTitle();
    }

    private void initTitle() {
        mTitle = (CommonTitle)findViewById(R.id.title);
        // The click listener below treats id 0 as the back action and finishes the activity.
        mTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.message_module_system);
        mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                switch (id){
                    case 0:
                        finish();
                        break;
                    default:
                }
            }
        });
    }

    private void initContent() {
        if (getIntent() != null) {
            // Stays null when no flag is set; in that case no fragment is added and the title
            // keeps its initial text.
            String titleCenter = null;
            // If several flags are true, the earliest check in this chain wins.
            if(getIntent().getBooleanExtra("system_message", false)) {
                mFragment = new SystemMessageFragment();
                titleCenter = getResources().getString(R.string.message_module_system);
            } else if(getIntent().getBooleanExtra("personal_message", false)) {
                mFragment = new PersonalMessageFragment();
                titleCenter = getResources().getString(R.string.message_module_personal);
            } else if(getIntent().getBooleanExtra("personal_no_login_message", false)) {
                mFragment = new PersonalMessageNologinFragment();
                titleCenter = getResources().getString(R.string.message_module_personal);
            } else if(getIntent().getBooleanExtra("video_message", false)) {
                mFragment = new PushVideoMessageFragment();
                titleCenter = getResources().getString(R.string.message_message_videomsg);
            }else if(getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
                // The video-message-without-login case reuses the personal no-login page, shown
                // with the video title.
                mFragment = new PersonalMessageNologinFragment();
                titleCenter = getResources().getString(R.string.message_message_videomsg);
            }
            if(mFragment != null) {
                mFragment.setArguments(getIntent().getExtras());
                mTitle.setTitleTextCenter(titleCenter);
                FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
                // This is replace rather than add, so a later call swaps out the existing
                // fragment in the same container.
                transaction.replace(R.id.comment, mFragment);
                // commitAllowingStateLoss avoids the IllegalStateException that a plain commit
                // throws when the activity's state has already been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086/10087: returned from a successful login
        if (requestCode == 10086 && resultCode == 10087) {
            if (getIntent().getBooleanExtra("personal_no_login_message", false)) {
                // Personal is checked before no-login in initContent, so setting it selects the
                // logged-in list; clearing the no-login flag also keeps this branch from running
                // on a later result.
                getIntent().putExtra("personal_message",true);
                getIntent().putExtra("personal_no_login_message",false);
                initContent();
                // Tells other subscribers to refresh the message push centre now that the user is
                // logged in.
                EventBus.getDefault().post(new UniMessageEvent("event_message_push_center_refresh"));
            } else if(getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
                getIntent().putExtra("video_message",true);
                getIntent().putExtra("videomsg_no_login_message",false);
                initContent();
                EventBus.getDefault().post(new UniMessageEvent("event_message_push_center_refresh"));
            }
        } else if(resultCode == 10089) {
            setResult(10089);
            finish();
        }
    }
}
