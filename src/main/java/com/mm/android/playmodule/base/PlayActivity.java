/*
 * Hosts one playback-related child fragment in R.id.content and keeps the screen on while it is
 * shown. initData reads "play_type" and "play_param" from the current intent and passes them to
 * attchChild, which asks the play provider for the matching fragment. onNewIntent swaps in the new
 * intent and attaches again. A GO_MAIN_PAGE_ACTION event can also attach a playback child.
 * onBackPressed either pops that stacked playback child or finishes, and activity results go to
 * the child held in mChildFragment.
 */
package com.mm.android.playmodule.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

@Route(path = "/DMSSPlayModule/activity/ PlayActivity")
public class PlayActivity extends BaseMvpFragmentActivity {
    /**
     * Child from the latest attach. onBackPressed reloads it from the container, because popping
     * the back stack changes which fragment is shown.
     */
    Fragment mChildFragment;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Only DMSSCommonEvent codes matter, compared ignoring case. DEVICE_DELETED closes the
        // screen. GO_MAIN_PAGE_ACTION attaches a playback-video child only when the event bundle's
        // "data_form_param" equals "preview_nav", and that bundle must be non-null.
        if(event instanceof DMSSCommonEvent){
            String code = event.getCode();
            if(DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(code)){
                finish();
            }else if(DMSSCommonEvent.GO_MAIN_PAGE_ACTION.equalsIgnoreCase(code)){
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String dataFrom = bundle.getString("data_form_param");
                if(PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(dataFrom)){
                    attchChild(bundle, AppDefine.PlayType.playback_video.ordinal());
                }
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.play_file_activity);
    }

    @Override
    protected void initView() {
        // Set here and cleared in onDestroy, so the display stays awake for as long as this
        // activity lives.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, initData's getIntent would still return the launching intent and
        // reattach the old child.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent == null){
            finish();
        }else{
            Bundle bundle = intent.getBundleExtra("play_param");
            // A missing "play_type" falls back to the preview ordinal. A missing "play_param"
            // becomes an empty bundle, so attchChild always receives a non-null bundle.
            int type = intent.getIntExtra("play_type", AppDefine.PlayType.preview.ordinal());
            if(bundle == null){
                bundle = new Bundle();
            }
            attchChild(bundle, type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Maps an AppDefine.PlayType ordinal to a provider fragment. The cloud and file children
     * ignore the bundle. Playback and message share one parent fragment and differ only in the
     * mode passed in. A type that matches no branch leaves mChildFragment as it was.
     */
    private void attchChild(Bundle bundle, int type){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if(type == AppDefine.PlayType.preview.ordinal()){
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getPreviwFragment(bundle);
        }else if(type == AppDefine.PlayType.playback.ordinal()) {
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackParentFragment(bundle, PlayParentFragment.PLAYBACK_MODE);
        }else if(type == AppDefine.PlayType.playback_img.ordinal()) {
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackPictureFragment(bundle);
        }else if(type == AppDefine.PlayType.playback_video.ordinal()) {
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackFragment(bundle);
        }else if(type == AppDefine.PlayType.door.ordinal()) {
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getDoorPreviewFragment(bundle);
        }else if(type == AppDefine.PlayType.door_calling.ordinal()){
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getDoorCallingFragment(bundle);
        }else if(type == AppDefine.PlayType.cloud.ordinal()){
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getCloudFragment(null);
        }else if(type == AppDefine.PlayType.file.ordinal()){
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getLocalFileFragment("");
        }else if(type == AppDefine.PlayType.message.ordinal()) {
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getPlaybackParentFragment(bundle, PlayParentFragment.MESSAGE_MODE);
        }else if(type == AppDefine.PlayType.access.ordinal()){
            mChildFragment = ProviderManager.getDMSSPlayCompatibleProvider().getAccessPreviewFragment(bundle);
        }

        if(mChildFragment != null){
            fragmentTransaction.replace(R.id.content, mChildFragment);
            // An attach over an existing child is pushed on the back stack so onBackPressed can pop
            // a playback child. commitAllowingStateLoss lets this run from an event or onNewIntent
            // after state was saved.
            if(getSupportFragmentManager().findFragmentById(R.id.content) != null){
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the child by hand, so the child sees results from activities it
        // started through the host.
        if(mChildFragment != null){
            mChildFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The back stack is popped only when it has an entry and the visible child is a
        // BasePlaybackFragment. Example: preview is shown, then the event attaches playback,
        // giving 1 entry; back pops to preview; the next back sees 0 entries and finishes.
        mChildFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        if(mChildFragment != null && entryCount > 0){
            if(mChildFragment instanceof BasePlaybackFragment){
                getSupportFragmentManager().popBackStack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }
}
