/*
 * Hosts one fragment, either a SecurityFragment or a PGMFragment, chosen by the integer_param
 * extra (1 by default), and passes it the seria_param bundle as its arguments. initData reads the
 * intent and calls attchChild, which swaps the fragment into R.id.content and then sets the
 * matching title, so mTitleTxt must already be found by initView at that point.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.PGMFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

@Route(path = "/DeviceModule/activity/ WiredCommonActivity")
public class WiredCommonActivity extends BaseMvpFragmentActivity {

    Fragment mChildFragment;
    ImageView mLeftTitleImg;
    TextView mTitleTxt;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_activity_wired_common);
    }

    @Override
    protected void initView() {
        initTitile();
    }

    private void initTitile() {
        mTitleTxt = (TextView) findViewById(R.id.title_center);
        mLeftTitleImg = (ImageView) findViewById(R.id.title_left_image);
        mLeftTitleImg.setBackgroundResource(R.drawable.common_nav_back_n);
        mLeftTitleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes at once.
        if (null == intent) {
            finish();
            return;
        }

        Bundle bundle = intent.getBundleExtra("seria_param");
        int resID = intent.getIntExtra("integer_param", 1);
        attchChild(bundle, resID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void attchChild(Bundle bundle, int type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A previously attached child is removed in the same transaction that adds the new one.
        if (mChildFragment != null) {
            fragmentTransaction.remove(mChildFragment);
        }
        // Only types 1 and 2 create a fragment; any other type keeps the current child, or adds
        // none on the first call.
        if (type == 1) {
            mChildFragment = new SecurityFragment();
            mChildFragment.setArguments(bundle);
        } else if (type == 2) {
            mChildFragment = new PGMFragment();
            mChildFragment.setArguments(bundle);
        }

        if (mChildFragment != null) {
            fragmentTransaction.replace(R.id.content, mChildFragment);
            // commitAllowingStateLoss lets the transaction run even after the activity state was
            // saved, though the change may then be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        updateTitle(type);
    }

    private void updateTitle(int resID) {
        // Any value other than 1 gets the PGM tab title, including types that created no fragment.
        if (resID == 1) {
            mTitleTxt.setText(R.string.device_module_alarm_area_title);
        } else {
            mTitleTxt.setText(R.string.tab_pcm);
        }
    }

}
