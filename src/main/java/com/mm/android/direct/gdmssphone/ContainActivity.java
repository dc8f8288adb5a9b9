/*
 * Hosts a single content fragment in R.id.content, chosen in initData from the integer index_type
 * extra through the DMSS compatible provider. It sets orientation and screen-on as each fragment
 * attaches. Event-bus messages can swap in a playback fragment opened from preview, or close the
 * activity when another play, alarm box, device manager or door access page starts. mChildFragment
 * holds the fragment chosen at start: attchChild commits only when it is non-null, and
 * onBackPressed re-reads it from the container. Back pops only for playback opened from preview;
 * every other case finishes the activity.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.PlaybackPictureConstract;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

public class ContainActivity extends BaseMvpFragmentActivity {
    /**
     * Set in initData. Event handling does not change it, so it can differ from the fragment on
     * screen until onBackPressed re-reads R.id.content.
     */
    private Fragment mChildFragment;
    /**
     * Set once a playback fragment replaces the preview through GO_MAIN_PAGE_ACTION, so that back
     * pops to the preview instead of finishing.
     */
    private boolean mPbFromPreview;
    /**
     * Read from is_from_play_page. Combined with LocalFileFragment, it makes back go through
     * goMainPage before finishing.
     */
    private boolean mIsFromPlayPage;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String cmd = event.getCode();
            if (DMSSCommonEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(cmd)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String from = bundle.getString("data_form_param");
                // Only a go-main-page request whose data_form_param equals preview_nav, ignoring
                // case, is handled; other sources are ignored.
                if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(from)) {
                    Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(bundle);
                    mPbFromPreview = true;
                    // attchChild commits only when mChildFragment is already set, so this swap
                    // needs a fragment from initData. The preview stays on the back stack so back
                    // can pop to it.
                    attchChild(fragment);
                }
            } else if (DMSSCommonEvent.OTHER_PLAY_PAGE_START.equalsIgnoreCase(cmd)
                    || DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(cmd)) {
                // This tests the fragment chosen in initData, not the one displayed, so it still
                // finishes after a playback fragment has replaced the preview.
                if(mChildFragment != null && mChildFragment instanceof BasePreviewFragment) {
                    finish();
                }
            } else if (DMSSCommonEvent.OTHER_ALARMBOX_PAGE_START.equalsIgnoreCase(cmd)) {
                // The provider decides whether the start fragment is an alarm box page. Other
                // fragments ignore this event.
                if(mChildFragment != null && ProviderManager.getDMSSDeviceCompatibleProvider().isAlarmBoxFragment(mChildFragment)) {
                    finish();
                }
            } else if (DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START.equalsIgnoreCase(cmd)) {
                // Device manager and door access pages close this activity whatever fragment it
                // shows.
                finish();
            } else if (DMSSCommonEvent.OTHER_DOORACCESS_PAGE_START.equalsIgnoreCase(cmd)) {
                finish();
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.contain_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // A missing index_type gives -1, and unmatched values such as 9 leave mChildFragment null,
        // so nothing is attached and the layout stays empty.
        int fragmentId = getIntent().getIntExtra("index_type", -1);
        boolean fromHome = getIntent().getBooleanExtra("from_home_page", false);
        mIsFromPlayPage = getIntent().getBooleanExtra("is_from_play_page", false);
        mChildFragment = null;
        switch (fragmentId) {
            case 0:
                // Only the preview gets extra setup, taking the from_home_page and
                // from_home_history_play flags.
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(null);
                if(mChildFragment instanceof BasePreviewFragment) {
                    ((BasePreviewFragment) mChildFragment).updateFromHomePage(fromHome);
                    boolean fromHistory = getIntent().getBooleanExtra("from_home_history_play",false);
                    ((BasePreviewFragment) mChildFragment).updateHomeHistoryPlay(fromHistory);
                }
                break;
            case 1:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(new Bundle());
                break;
            case 2:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackPictureFragment(new Bundle());
                break;
            case 3:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(new Bundle());
                break;
            case 4:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getAlarmBoxFragment();
                break;
            case 5:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getCloudStorageFragment();
                break;
            case 6:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getLocalFileFragment();
                break;
            case 7:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getMenuSettingFragment();
                break;
            case 8:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getFavoriteListFragment();
                break;
            case 10:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getCloudStorageLoginFragment();
                break;
            case 11:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getCloudStorageCreateListFragment();
                break;
            case 12:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getCloudRecordQueryFragment();
                break;
            case 13:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getCloudPlaybackFragment();
                break;
            case 14:
                mChildFragment = ProviderManager.getDMSSCompatibleProvider().getAccessControlFragment(null);
                break;
        }

        if (mChildFragment != null) {
            // Replaces any arguments the provider attached with the index_params bundle, which is
            // null when the extra is absent.
            mChildFragment.setArguments(getIntent().getBundleExtra("index_params"));
        }
        // Even the first fragment goes onto the back stack, so backStackEntryCount is at least 1
        // once it is shown.
        attchChild(mChildFragment);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Players, the door lock and cloud password dialogs, and the playback picture view may
        // rotate with the sensor.
        if (fragment instanceof BasePlayFragment || fragment instanceof PlayParentFragment
                || ProviderManager.getDMSSPlayCompatibleProvider().isDoorLockDialogFragment(fragment)
                || fragment instanceof CloudPwdDialogFragment
                || fragment instanceof PlaybackPictureConstract.View) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // Only the players keep the screen on. An attaching dialog leaves the flag as it was,
            // so it stays on over a player.
            if(fragment instanceof BasePlayFragment || fragment instanceof PlayParentFragment) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            // Any other fragment locks the activity to portrait and lets the screen sleep.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void attchChild(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mChildFragment != null) {
            // Replaces whatever R.id.content holds with the given fragment, not with
            // mChildFragment.
            transaction.replace(R.id.content, fragment);
            transaction.addToBackStack(null);
            // Allows a commit after state is saved, since events can arrive at any time, at the
            // cost that the transaction may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to mChildFragment, which may not be the fragment currently displayed.
        if (mChildFragment != null) {
            mChildFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Refreshes mChildFragment from the container, so the checks below see the fragment
        // actually on screen.
        mChildFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (mChildFragment != null && backStackEntryCount > 0) {
            // Pops back to the preview that GO_MAIN_PAGE_ACTION replaced, instead of closing the
            // activity.
            if (mChildFragment instanceof BasePlaybackFragment && mPbFromPreview) {
                getSupportFragmentManager().popBackStack();
            } else if (mChildFragment instanceof LocalFileFragment && mIsFromPlayPage) {
                // Opens the main page first, because this local file list was reached from a play
                // page.
                ProviderManager.getDMSSCompatibleProvider().goMainPage(this);
                finish();
            } else {
                // Other fragments finish even with back stack entries, so back never steps through
                // them one at a time.
                finish();
            }
        } else {
            finish();
        }
    }
}
