package com.mm.android.direct.door;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The door station screen: hosts the door pages (preview, device manager, playback, local files)
 * one at a time, starting with the preview. The side menu is the main screen's.
 */
public class DoorActivity extends BaseFragmentActivity {

    public static DoorActivity instance;

    private Fragment mCurFragment;
    private boolean mResideMenuState;

    /**
     * A page that handles the back key itself; returning false consumes the key.
     */
    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.contain_layout);
        if (savedInstanceState == null) {
            Fragment preview = new DoorPreviewFragment();
            preview.setArguments(getIntent().getExtras());
            switchFragment(preview, R.id.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void switchFragment(Fragment fragment, int containerId) {
        mCurFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * The door pages have no menu rows of their own to mark.
     */
    public void setSelectedMenu(int group, int pos) {
    }

    public void setCurFragment(Fragment fragment) {
        mCurFragment = fragment;
    }

    /**
     * Shows the cloud records of one channel over the current page; back returns to it.
     */
    public void goCloudRecordQueryFragment(String deviceSN, String channelIndex, int parentIndex) {
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getCloudRecordQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_INDEX", channelIndex);
        bundle.putString("DEVICE_SNCODE", deviceSN);
        bundle.putInt("CLOUD_STORAGE_PARENT_INDEX", parentIndex);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, "tag_CloudRecordQueryFragment")
                .addToBackStack(null).commitAllowingStateLoss();
        mCurFragment = fragment;
    }

    public void openResideeMenu() {
        mResideMenuState = true;
        if (CCTVMainActivity.instance != null) {
            CCTVMainActivity.instance.openResideeMenu();
        }
        finish();
    }

    public boolean getResideMenuState() {
        return mResideMenuState;
    }

    public void setResideMenuState(boolean state) {
        mResideMenuState = state;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCurFragment instanceof OnKeyDownListener && !((OnKeyDownListener) mCurFragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
