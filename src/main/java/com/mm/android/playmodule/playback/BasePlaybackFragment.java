/*
 * Abstract base for playback fragments that hands the result of the playback-selection screen to
 * the presenter and stops playback when the page is hidden. The presenter must take the bundle
 * before the control mode changes, because the mode is read back from the presenter's selected
 * index.
 */
package com.mm.android.playmodule.playback;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.mvp.constract.BasePlaybackConstract;

public abstract class BasePlaybackFragment<T extends BasePlaybackConstract.Presenter> extends BasePlayFragment<T> implements BasePlaybackConstract.View{



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120: playback selection request
        if (requestCode == 120 && data != null) {
            // A result with no extras bundle is ignored, so the presenter is never called with
            // null.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mPresenter.dispatchPlaybackData(bundle,resultCode);
                // Runs after dispatchPlaybackData, so getSelectedIndex already reflects the
                // selection just delivered.
                changeControlMode(mPresenter.getSelectedIndex());
            }

        }
    }


    @Override
    protected void pageInvisibleAction() {
        // Called when the page turns invisible; it stops only the current page's playback, through
        // the presenter.
        mPresenter.stopPlayCurPage();

    }
}
