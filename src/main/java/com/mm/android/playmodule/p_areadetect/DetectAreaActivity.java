/*
 * Hosts the motion-area editor in a full-screen landscape activity. It reads the detection
 * settings and channel id from the launching intent and builds a single DetectAreaFragment from
 * them. It then hands every back press to that fragment.
 */
package com.mm.android.playmodule.p_areadetect;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.R;

@Route(path = "/DMSSPlayModule/activity/ DetectAreaPlayActivity")
public class DetectAreaActivity extends BaseMvpFragmentActivity{

    BaseMvpFragment mCurFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.common_fragment_activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Either extra may be missing. newInstance checks the new-mode flag first, then whether
        // motionInfo is non-null, so regionInfo is used only when both of those fail.
        CFG_MOTION_INFO motionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
        RegionInfo regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");

        // Falls back to -1 when the intent carries no channel id, and that value is passed on
        // unchanged.
        int channelId = getIntent().getIntExtra("channel_id",-1);
        boolean isNewAreaDetectMode = getIntent().getBooleanExtra("is_from_new_area_detect",false);
        mCurFragment = DetectAreaFragment.newInstance(motionInfo,channelId,regionInfo,isNewAreaDetectMode);
        switchContent(mCurFragment);
    }

    public void switchContent(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved; if the activity is then restored, the transaction is lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so the activity closes only when the fragment
        // itself calls finish.
        if(mCurFragment!=null) {
            mCurFragment.onBackPressed();
        }
    }
}
