/*
 * Declares the routed main-module provider: page navigation, cloud and push setup, left-menu
 * control, device list pickers, and assorted app flags and paths. Navigation methods take an
 * Activity or FragmentActivity plus a Bundle or ids, and return void, so callers get no success
 * result from them.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.base.IBaseProvider;

import java.util.List;

public interface IDMSSMain extends IBaseProvider {
    DialogFragment getCloudPwdFragment();

    void goFunctionPage(Activity mActivity, Bundle trans, int from);

    void checkInit();

    boolean isOpenFlutter();

    void setRegion(Bundle trans, byte[][] areas);

    String getSnapPath(String getdeviceID);

    void goAlarmBoxPartPage(Activity mActivity, Bundle trans);

    void goAccount3Page(Bundle trans);

    void goCloudBuyPage(Activity activity, String deviceID, int channelID);

    void goCloudHelpPage(Activity activity);

    Class getDialogClass();

    Class getUniDefaultPreviewActivity();

    /**
     * Needs a FragmentActivity, where goCloudBuyPage accepts any Activity; both identify the
     * channel by device id and channel id.
     */
    void goCloudQueryPage(FragmentActivity activity, String deviceID, int channelID);

    void hideLeftMenu(Fragment intance);

    void goMessage3Page(Bundle bundle);

    void openLeftMenu(Fragment intance);

    String getErrorStr(Context context, int errorID, String errorDes);

    String getDefaultFavName();

    /**
     * Returns a boolean, unlike the void navigation calls. It takes app id, product id, user id,
     * timestamp, type, app key, host and signature together.
     */
    boolean startPushAlarmCfg(long appid, String productID, String userID, long timestamp, int type,
                              String appKey, String host, String sign);

    boolean isEasyView();

    boolean isLite();

    /**
     * addVKTask is overloaded: this version takes a url String, the other a view id int.
     */
    void addVKTask(String url);

    void setAKSKMode();

    void saveServiceAddress(String address);

    String getAlarmboxFileKeyPath();

    String[] getRecordPath(String cloudDeviceId, boolean b);

    void answerDoorMessage(String msg);

    void goGroupAdd(Activity mActivity, int targetId);

    void openDeviceList(Fragment deviceFavoriteFragment, List<Integer> aboutDevice, String s);

    void openTalkDeviceList(Activity mActivity, int targetId);

    void openPlaybackDeviceList(Activity mActivity, List<Integer> alerts, String alertTime, Fragment fragment);

    void openDoorAccessDeviceList(Fragment fragment, int i, String ID);

    void switchFragment(FragmentActivity activity, Fragment fragment);

    void addVKTask(int viewId);

    void goDoorPage(Bundle trans);

    void goPlaybackPage(Bundle trans);

    void goPlayMessageFragment(Bundle trans);

    boolean isQueryCloudOver();

    String getLiveFunctions();

    String getRegisterId();

    int getTextHeight();
}
