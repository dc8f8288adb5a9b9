/*
 * Declares a routed provider that hands out DMSS fragments, activity classes and navigation calls.
 * Callers obtain these screens without compiling against their concrete classes.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDMSSCompatible extends IBaseProvider {
    Fragment getMenuSettingFragment();

    Fragment getFavoriteListFragment();

    Fragment getCloudStorageFragment();

    Fragment getPushCenterFragment();

    Fragment getPersonCenterSettingFragment();

    Fragment getWiredAlarmFragmet();

    /**
     * Returns a raw Class chosen by the boolean b; the meaning of b is defined by the implementing
     * provider.
     */
    Class getDeviceListClass(boolean b);

    Class getEncryptionForgetPwdClass();

    Fragment getCloudStorageLoginFragment();

    int getMenuListResId();

    Fragment getAccessControlFragment(Bundle trans);

    Fragment getAlarmBoxFragment();

    Fragment getLocalFileFragment();

    Class getFavoriteAddClass();

    Fragment getFilePlayFragment(String dirPath);

    void goMemorySettingPage(Activity mActivity);

    Fragment getCloudStorageCreateListFragment();

    Class getCCTVMainActivityClass();

    Fragment getPreviewFragment(Bundle trans);

    Fragment getDeviceMangerFragment();

    Fragment getPlayParentFragment(Bundle trans, int i);

    Fragment getPlaybackFragment(Bundle trans);

    Fragment getPlaybackPictureFragment(Bundle trans);

    void backIndexPage(Fragment playFragment);

    /**
     * Overloaded: one variant takes the transfer Bundle and the other takes nothing, so callers
     * without arguments use the second.
     */
    Fragment getCloudPlaybackFragment(Bundle trans);

    Fragment getCloudPlaybackFragment();

    Class getAddDeviceActivity();

    void goCCTVMainActivity(Context context, Bundle trans);

    Fragment getCloudRecordQueryFragment();

    Fragment getCloudDeviceSelectTimeZoneFragment();

    Fragment getCloudDeviceSumTimeFragment();

    /**
     * IApp also declares goMainPage(Activity, Bundle). The two are separate providers reached
     * through different routes, so the call lands wherever the chosen getter resolves.
     */
    void goMainPage(Activity mActivity, Bundle trans);

    boolean isDoorInCurPage();

    void goPreviewPage(Activity activity, Bundle b);

    Class getDoorDeviceListClass();

    Class getDoorAccessDeviceListClass();

    Fragment getDoorFragment(Bundle trans);

    void goDoorPreviewPage(Activity activity, Bundle b);

    boolean isPadMode();

    void goLocalFilePage(Activity mActivity, boolean isLogin);

    void goMainPage(Activity mActivity);

    boolean isPlayFragment(Fragment fragment);
}
