/*
 * Hosts one child fragment, obtained from the play compatible provider and built from the intent's
 * "msg" extra; when that extra is missing the activity finishes at once. onNewIntent stores the
 * new intent and repeats initData, so each new message swaps a fresh fragment into the content
 * container.
 */
package com.mm.android.playmodule.preview.door;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * Registered with ARouter under this path, so other modules can open it by path instead of by
 * class reference.
 */
@Route(path = "/DMSSPlayModule/activity/ DoorCallingActivity")
public class DoorCallingActivity extends BaseMvpFragmentActivity {

    Fragment mChildFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.play_door_activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        String msg = getIntent().getStringExtra("msg");
        if (msg == null) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            attchChild(bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come first so that initData reads the new message and not the one the
        // activity was created with.
        setIntent(intent);
        initData();
    }

    private void attchChild(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mChildFragment != null) {
            fragmentTransaction.remove(mChildFragment);
        }
        Fragment mainFragment = ProviderManager.getDMSSPlayCompatibleProvider().getDoorCallingFragment(bundle);
        // replace swaps out whatever sits in R.id.content, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        fragmentTransaction.replace(R.id.content, mainFragment);

        fragmentTransaction.commitAllowingStateLoss();
    }
}
