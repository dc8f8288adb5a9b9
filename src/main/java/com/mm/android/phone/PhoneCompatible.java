/*
 * Phone-layout provider, registered under a router path, that implements IDMSSCompatible so shared
 * modules can get fragments, activity classes and navigation actions. Fragment getters either
 * create a new instance each call, build one through a newInstance factory with the given bundle,
 * or delegate to the device-function provider from ProviderManager. The go methods build intents
 * aimed at CCTVMainActivity or ContainActivity and start them from the caller's context. No fields
 * are held, so every call is independent.
 */
package com.mm.android.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessDeviceListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.direct.cctv.favorite.view.FavoriteListFragment;
import com.mm.android.direct.cctv.favorite.view.FavoriteNewNameActivity;
import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.cloudpwd.EncryptionForgetPwdActivity;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageCreateListFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageLoginFragment;
import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MenuSettingFragment;
import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.messagemodule.phone.PushCenterFragment;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.base.PlayParentFragment;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.android.playphone.playback.cloud.CloudPlaybackFragment;
import com.mm.android.playphone.playback.image.PlaybackPicureFragment;
import com.mm.android.playphone.preview.camera.PreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IDMSSCompatible;

/**
 * @Description:DMSS项目的仲裁中心
 **/
@Route(path = "/MainModule/provider/DMSSCompatibleProvider")
public class PhoneCompatible implements IDMSSCompatible {

    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {
    }

    @Override
    public boolean isPadMode() {
        // Always reports phone mode for this provider.
        return false;
    }

    @Override
    public Fragment getDeviceMangerFragment() {
        // Delegates creation to the device-function provider, passing no bundle.
        return ProviderManager.getDMSSDeviceFunProvider().getDeviceListFragment(null);
    }

    @Override
    public Fragment getMenuSettingFragment() {
        return new MenuSettingFragment();
    }

    @Override
    public Fragment getCloudDeviceSelectTimeZoneFragment() {
        return null;
    }

    @Override
    public Fragment getCloudDeviceSumTimeFragment() {
        return null;
    }

    @Override
    public Fragment getFavoriteListFragment() {
        return new FavoriteListFragment();
    }

    @Override
    public Fragment getPersonCenterSettingFragment() {
        return new UniSettingFragment();
    }

    @Override
    public Fragment getCloudStorageLoginFragment() {
        return new CloudStorageLoginFragment();
    }

    @Override
    public Fragment getCloudStorageCreateListFragment() {
        return new CloudStorageCreateListFragment();
    }

    @Override
    public Fragment getCloudStorageFragment() {
        return new CloudStorageFragment();
    }

    @Override
    public Fragment getCloudRecordQueryFragment() {
        return new CloudRecordQueryFragment();
    }

    @Override
    public Fragment getAlarmBoxFragment() {
        return ProviderManager.getDMSSDeviceFunProvider().getAlarmControlFragment(null);
    }

    @Override
    public Fragment getWiredAlarmFragmet() {
        return new SecurityFragment();
    }

    @Override
    public Fragment getLocalFileFragment() {
        return new LocalFileFragment();
    }

    @Override
    public Fragment getPushCenterFragment() {
        return new PushCenterFragment();
    }

    @Override
    public void goMainPage(Activity context, Bundle extraBundle) {
        // Unlike the one-argument overload, this passes a Position extra of -1 and applies a
        // custom slide animation.
        Intent intent=new Intent(context,CCTVMainActivity.class);
        intent.putExtra("Position",-1);
        context.startActivity(intent);
        // Must follow startActivity so the animation applies to the transition just started.
        context.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void goMainPage(Activity activity) {
        Intent intent = new Intent(activity, CCTVMainActivity.class);
        // Starts the main page with no extras and the default transition.
        activity.startActivity(intent);
    }

    @Override
    public void goPreviewPage(Activity activity, Bundle bundle) {

    }

    @Override
    public void goDoorPreviewPage(Activity activity, Bundle bundle) {

    }

    @Override
    public int getMenuListResId() {
        return R.raw.menu_listitems;
    }

    @Override
    public Class getCCTVMainActivityClass() {
        return CCTVMainActivity.class;
    }

    @Override
    public Class getAddDeviceActivity() {
        return null;
    }

    @Override
    public Class getDeviceListClass(boolean isPlayback) {
        // The playback flag selects which device-list activity the caller should launch.
        return isPlayback ? DeviceListPlaybackActivity.class : DeviceListActivity.class;
    }

    @Override
    public Class getDoorDeviceListClass() {
        return DoorDeviceListActivity.class;
    }

    @Override
    public Class getDoorAccessDeviceListClass() {
        return AccessDeviceListActivity.class;
    }

    @Override
    public Class getFavoriteAddClass() {
        return FavoriteNewNameActivity.class;
    }

    @Override
    public boolean isDoorInCurPage() {
        return false;
    }

    @Override
    public Class getEncryptionForgetPwdClass() {
        return EncryptionForgetPwdActivity.class;
    }

    @Override
    public Fragment getPlaybackPictureFragment(Bundle bundle) {
        return PlaybackPicureFragment.newInstance(bundle);
    }

    @Override
    public void goCCTVMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        // Copies the caller's extras first so the source value put next overrides any source key
        // in the bundle.
        intent.putExtras(bundle);
        intent.putExtra("source",9);
        // CLEAR_TOP brings an existing main activity forward and removes activities above it;
        // NEW_TASK lets the start succeed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CCTVMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void goMemorySettingPage(Activity activity) {
        // Opens the main activity with navigation extras rather than a dedicated settings
        // activity.
        Intent intent = new Intent(activity, CCTVMainActivity.class);
        intent.putExtra("general_goto", 1);
        intent.putExtra("main_page_index", 3);
        activity.startActivity(intent);
    }

    @Override
    public void goLocalFilePage(Activity activity, boolean isVideo) {
        Bundle bundle = new Bundle();
        // The snapshot flag is the inverse of isVideo, so it is true when opening pictures.
        bundle.putBoolean("snapshot_goto_local_file", !isVideo);
        bundle.putBoolean("is_from_play_page", true);
        // The target page is chosen by index_type, and its arguments travel as a nested bundle
        // under index_params.
        Intent intent = new Intent(activity, ContainActivity.class);
        intent.putExtra("index_type", 6);
        intent.putExtra("index_params", bundle);
        // The from-play-page flag is set both inside the nested bundle and on the intent itself.
        intent.putExtra("is_from_play_page", true);
        activity.startActivity(intent);
    }

    @Override
    public Fragment getPlayParentFragment(Bundle bundle, int index) {
        return PlayParentFragment.newInstance(bundle, index);
    }

    @Override
    public Fragment getCloudPlaybackFragment() {
        return new CloudPlaybackFragment();
    }

    @Override
    public Fragment getCloudPlaybackFragment(Bundle bundle) {
        return null;
    }

    @Override
    public Fragment getAccessControlFragment(Bundle dataBundle) {
        // Delegates to the device-function provider with no bundle.
        return ProviderManager.getDMSSDeviceFunProvider().getAccessControlFragment(null);
    }

    @Override
    public Fragment getPreviewFragment(Bundle bundle) {
        return PreviewFragment.newInstance(bundle);
    }

    @Override
    public Fragment getPlaybackFragment(Bundle bundle) {
        return PlaybackFragment.newInstance(bundle);
    }

    @Override
    public Fragment getFilePlayFragment(String filePath) {
        return null;
    }

    @Override
    public Fragment getDoorFragment(Bundle bundle) {
        return DoorPreviewFragment.newInstance(bundle);
    }

    @Override
    public boolean isPlayFragment(Fragment fragment) {
        // Treats both single play fragments and the parent container of play fragments as play
        // pages.
        return (fragment instanceof BasePlayFragment)||(fragment instanceof PlayParentFragment);
    }

    @Override
    public void backIndexPage(Fragment fragment) {
        // getActivity can be null for a detached fragment; instanceof is then false and nothing
        // happens.
        Activity activity = fragment.getActivity();
        // Opens the side menu only when hosted by the main activity; other hosts are left
        // unchanged.
        if (activity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) activity).openResideeMenu();
        }
    }
}
