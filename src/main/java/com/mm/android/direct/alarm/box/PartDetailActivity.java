/*
 * Hosts one fragment at a time in the part_detail_fragment_content container, starting with a
 * PartEditFragment built from the launching intent's extras. switchContent replaces the shown
 * fragment and records it in mCurFragment, which the back key reads. From a live or door preview,
 * back returns to a fresh PartEditFragment in portrait; otherwise the activity closes with a
 * cancelled result.
 */
package com.mm.android.direct.alarm.box;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.preview.LivePreviewFragment;
import com.mm.android.direct.door.DoorPreviewFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;

public class PartDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Fragment mCurFragment;

    public String mChannelName;

    private Bundle mCurBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.part_detail_layout);

        initUI();

        mCurBundle = this.getIntent().getExtras();
        // On recreation the fragment manager has already restored the fragment, so only the
        // reference is recovered instead of adding a second one.
        if (savedInstanceState == null) {
            PartEditFragment fra = new PartEditFragment();
            switchContent(fra, -1);
        } else {
            mCurFragment = getSupportFragmentManager().findFragmentById(R.id.part_detail_fragment_content);
        }
    }

    public void initUI() {

    }

    /**
     * Only PartEditFragment instances get mCurBundle as arguments; other fragments keep whatever
     * arguments they already have. Each switch is added to the back stack and committed even after
     * state has been saved, in which case the change may be lost.
     */
    public void switchContent(Fragment fragment, int deviceType) {
        mCurFragment = fragment;

        if (mCurFragment != null && mCurFragment instanceof PartEditFragment) {
            fragment.setArguments(mCurBundle);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.part_detail_fragment_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the arguments the next PartEditFragment will receive.
     */
    public void setBundle(Bundle bundle) {
        this.mCurBundle = bundle;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void exit() {
        setResult(RESULT_CANCELED);
        this.finish();
        // Slide-back animation applied as the activity finishes.
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is handled fully here and reports false without calling the superclass;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurFragment != null && mCurFragment instanceof LivePreviewFragment) {
                PartDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                PartEditFragment fra = new PartEditFragment();
                switchContent(fra, -1);
            } else if (mCurFragment != null && mCurFragment instanceof DoorPreviewFragment) {
                PartDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                PartEditFragment fra = new PartEditFragment();
                switchContent(fra, -1);
            } else {
                exit();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

}
