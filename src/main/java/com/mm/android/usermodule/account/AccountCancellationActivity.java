/*
 * Hosts the account cancellation flow by placing AccountCancellationFragment into the R.id.comment
 * container on first creation. It closes itself in any of three cases: an EventBus event with code
 * accountCancelFailAndRestart arrives, back is pressed with one back-stack entry or fewer, or the
 * verification-code screen tied to REQUEST_ACCOUNT_CANCELLATION_VALID_CODE returns RESULT_OK.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/UserModule/activity/AccountCancellationActivity")
public class AccountCancellationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_account_cancellation);
        // Skipped on restore because the fragment manager re-creates the fragments it saved, so
        // adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            initContent();
        }
    }

    /**
     * 初始化界面基本内容
     */
    private void initContent() {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.add(R.id.comment, AccountCancellationFragment.newInstance());
        // The first fragment goes on the back stack, so the count is 1 while only it is shown;
        // onBackPressed relies on that count.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Null events or codes are ignored; the literal is the receiver of equalsIgnoreCase, so
        // any case of the code string matches.
        if (event == null || event.getCode() == null)
            return;

        if ("accountCancelFailAndRestart".equalsIgnoreCase(event.getCode())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with the failure page pushed on top the count is 2, so back pops to the first
        // page; with count 1, popping would empty the container, so the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //注销账号验证码页面返回成功时结束本页面
        if (requestCode == AccountCancellationFragment.REQUEST_ACCOUNT_CANCELLATION_VALID_CODE &&
                resultCode == RESULT_OK) {
            // Both the request code and RESULT_OK must match, so a cancelled code screen leaves
            // this flow open.
            finish();
        }
    }
}
