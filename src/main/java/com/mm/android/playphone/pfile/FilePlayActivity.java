/*
 * Full-screen host for local file playback. It reads a file name from the launching intent and
 * shows a FilePlayFragment for it in the content container.
 */
package com.mm.android.playphone.pfile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.R;

@Route(path = "/DMSSPlayModule/activity/ DMSSFilePlayActivity")
public class FilePlayActivity extends BaseMvpFragmentActivity {
    @Override
    protected void initLayout() {
        setContentView(R.layout.play_file_activity);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Keeps the screen from sleeping while a file is playing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void switchContent(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, to);
        // Allowing state loss avoids the exception thrown if the activity has already saved its
        // state, at the cost of losing this change on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

        // The extra is passed on unchanged, so a missing one reaches the fragment as null.
        String fileName = getIntent().getStringExtra("fileName");
        Fragment fragment = FilePlayFragment.newInstance(fileName);
        switchContent(fragment);
    }
}
