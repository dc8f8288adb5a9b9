/*
 * Declares the app-wide provider other modules reach through ProviderManager. It covers
 * application context, page navigation, push tokens, request credentials, SDK setup, storage paths
 * and saved preferences. Several values are written and read through separate methods over shared
 * state, such as the AK/SK pair, the platform address and the message filter types. What a read
 * returns before its setter has run is up to the implementing provider.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

import java.util.ArrayList;
import java.util.HashSet;

public interface IApp extends IBaseProvider {

    void updateMobileCommonPoviderData();

    Context getAppContext();

    void loginSuccess(Bundle bundle);

    void goLoginPage(Activity activity, Bundle bundle);

    void goMainActivity(Activity activity, Bundle bundle);

    void goMainPage(Activity activity, Bundle bundle);

    /**
     * Flag pair: setUpdatePushTokenState writes the state that isUpdatePushToken reports.
     */
    boolean isUpdatePushToken();

    void setUpdatePushTokenState(boolean isUpdate);

    /**
     * Stores the key pair that getRequestAK and getRequestSK return separately; both strings are
     * set together in this one call.
     */
    void setRequestClient(String ak, String sk);

    String getRequestAK();

    String getRequestSK();

    String goModifyCountryPage(Activity activity, int countryLocationId, boolean isJump);

    String getProjectID();

    String getHost();

    int getAppType();

    String getHWToken(Context context);

    String getPushToken(Context context);

    String getAppId();

    String getFCMToken();

    String getPushWay(Context context);

    String getBuyCloudPath();

    String getBuySharedStrategyPath();

    void goBuyCloudPage(Activity activity, Bundle trans);

    void goTimeCruisePage(Activity mActivity, Bundle trans);

    void goVideoEncryptionPage(Activity activity, Bundle trans);

    void goWeatherSettingPage(Activity activity, Bundle trans);

    void goIntroduceStrategyPage(Activity activity, Bundle trans);

    void goRecordManagerPage(Activity activity, Bundle trans);

    void goReportPage(Activity activity, Bundle trans);

    void goDeviceSharePage(Activity activity, Bundle trans);

    void goUserLoginHistory(Activity activity);

    void goDeviceDetailPage(Activity activity, Bundle trans);

    void goCommonMessageListPage(Bundle trans);

    void goNiceDayPage(Activity activity);

    void goLocalFilePage(boolean hasMenu);

    void goWebViewActivity(Activity activity, Bundle bundle);

    String getPlatformAddress();

    void setPlatformAddress(String address);

    /**
     * Takes login host, port, user name, language code, password and client session id in one
     * call. setClientSessionId takes the session id on its own.
     */
    void initLCSDK_LoginConfig(String host, int port, String userName, int language, String pwd, String clientSessionId);

    void initLCSDKServerConfig();

    void initPlaySdk(String freeServer, String internetAddr);

    void setClientSessionId(String clientSessionId);

    void initLCSDKlogin(String userName);

    boolean isSendService();

    void setIsSendService(boolean flag);

    boolean hasVideoMsgCap();

    int getNetSDKErrorTipResId(int errorCode);

    Fragment getWebFragment();

    String[] getRecordPath(String deviceSn);

    String resetVideoRecordPath(String oldPath, int recordType);

    void goSpeechInteractionPage(Activity mActivity, Bundle params);

    boolean isCustomMessageVersion();

    /**
     * The only method here declaring a checked Exception, so every caller must catch or rethrow
     * it.
     */
    void getUnbindLastestUpdateTimeAysn(String wanIp) throws Exception;

    /**
     * Cloud and local message filter types are stored separately, each with its own getter and a
     * save method taking an int flag.
     */
    int getCloudMessageFilterType();

    void saveCloudMessageFilterType(int flag);

    int getLocalMessageFilterType();

    void saveLocalMessageFilterType(int flag);

    /**
     * Per-device alarm channel counts are keyed by deviceSn and stored as a list of Integer. By
     * contrast, getAlarmLocalNums returns a HashSet of String while setAlarmLocalNums takes an
     * ArrayList of Integer, so reading back does not give the type that was written.
     */
    ArrayList<Integer> getAlarmChannelCount(String deviceSn, Context context);

    void setAlarmChannelCount(String deviceSn, Context context, ArrayList<Integer> counts);

    void appVersionIncrease();

    String getError(int errorType, Context context);

    String getCountryInfo(Context context);

    void deleteVideoFilePath(String recordUrl);

    OrmLiteSqliteOpenHelper getSqliteHelper(Context context);

    /**
     * Records agreement for the given Context; isAgree reads that flag back.
     */
    void setAgree(Context context);

    boolean isAgree(Context context);

    boolean fragmentOnBackPress(Fragment fragment);

    void getAdvertMessage(Handler mHandler);

    void getAppVersionInfo(Handler mHandler);

    int getAppVersionStatus(AppVersionInfo appVersionInfo);

    HashSet<String> getAlarmLocalNums(Context context, String deviceSn);

    void setAlarmLocalNums(Context context, String deviceSn, ArrayList<Integer> alarmMsgNums);

    String[] getMessageKey();

    String getAppLanguage();

    String getSnapFilePath(String deviceSn);

    String getCoverImagePath(String deviceId, int channelId);

    String getUserVideoPath();

    String getUserSnapshotPath();

    String getUserImageCacheDir();
}
