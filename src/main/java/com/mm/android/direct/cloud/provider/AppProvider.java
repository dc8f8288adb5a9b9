/*
 * Implements the app-wide IApp provider that other modules reach through ProviderManager. It
 * answers identity questions with fixed values and keeps the platform address and the two message
 * filters in its own private preferences. Most other settings are passed on to
 * SharedPreferUtility, PushHelper and the other providers, and some methods open this app's pages.
 * init must run before any method that reads mContext or mPreferences, because only init sets
 * them. The push-token flag and the request key pair live only in fields, so a new process starts
 * without them.
 */
package com.mm.android.direct.cloud.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.task.DeviceListTask;
import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mm.android.direct.cloud.storage.utils.LanguageHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAccountUtility;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.more.WebViewFragment;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IApp;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's own settings and services for the modules. This app signs in to devices directly
 * (app type 0); the cloud host it talks to is the "platform_address" setting of the
 * "app_provider" preferences, empty until it is set.
 */
@Route(path = "/commonModule/provider/APPProvider")
public class AppProvider implements IApp {
    /**
     * Name of the private preferences file that holds the three keys this class writes itself: the
     * platform address, the cloud message filter and the local message filter.
     */
    private static final String PREFS = "app_provider";
    private static final String KEY_PLATFORM_ADDRESS = "platform_address";

    /**
     * The application context rather than the context passed in, so a long-lived provider holds no
     * activity.
     */
    private Context mContext;
    private SharedPreferences mPreferences;
    /**
     * Written by setUpdatePushTokenState and read by isUpdatePushToken; it is kept in memory only,
     * so it starts false in every new process.
     */
    private boolean mUpdatePushToken;
    /**
     * The request key pair from setRequestClient; both stay null until that method is called.
     */
    private String mRequestAK;
    private String mRequestSK;
    /**
     * Made on the first getSqliteHelper call and handed to every later caller.
     */
    private MessageDBHelper mDBHelper;

    @Override
    public void init(Context context) {
        // Works with any context the caller has, since only its application context is kept.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void uninit() {
    }

    /**
     * Hands the current country, account and pad mode to the common module's data holder.
     */
    @Override
    public void updateMobileCommonPoviderData() {
        // The country, the username for argument 3, the password and pad mode are read at the
        // moment of the call, so the holder gets current values; call this again after any of them
        // change.
        GlobalCommonProviderData.getInstance().setCommonProviderData(mContext,
                SharedPreferUtility.getIsFirstSelectCountry(mContext),
                ProviderManager.getAccountCustomProvider().getUsername(3),
                ProviderManager.getAccountProvider().getLoginPassword(),
                ProviderManager.getDMSSCompatibleProvider().isPadMode());
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    /**
     * After a sign-in: the account's data for the modules, then its cloud device list.
     */
    @Override
    public void loginSuccess(Bundle bundle) {
        // The modules' data is refreshed first so it matches the account that just signed in. The
        // device list task then gets the same username and password. The bundle is not read.
        updateMobileCommonPoviderData();
        new DeviceListTask(mContext, ProviderManager.getAccountCustomProvider().getUsername(3),
                ProviderManager.getAccountProvider().getLoginPassword(), null).execute("");
    }

    @Override
    public void goLoginPage(Activity activity, Bundle bundle) {
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").with(bundle).navigation(activity);
    }

    @Override
    public void goMainActivity(Activity activity, Bundle bundle) {
        // goMainActivity and goMainPage both pass to the compatible provider's goMainPage, so here
        // the two do the same thing.
        ProviderManager.getDMSSCompatibleProvider().goMainPage(activity, bundle);
    }

    @Override
    public void goMainPage(Activity activity, Bundle bundle) {
        ProviderManager.getDMSSCompatibleProvider().goMainPage(activity, bundle);
    }

    @Override
    public boolean isUpdatePushToken() {
        // Reflects only the last setUpdatePushTokenState call in this process.
        return mUpdatePushToken;
    }

    @Override
    public void setUpdatePushTokenState(boolean isUpdate) {
        mUpdatePushToken = isUpdate;
    }

    @Override
    public void setRequestClient(String ak, String sk) {
        mRequestAK = ak;
        mRequestSK = sk;
    }

    @Override
    public String getRequestAK() {
        return mRequestAK;
    }

    @Override
    public String getRequestSK() {
        return mRequestSK;
    }

    /**
     * Opens the country list; the chosen country comes back to the activity with requestCode.
     * Returns the country chosen so far.
     */
    @Override
    public String goModifyCountryPage(Activity activity, int requestCode, boolean isJump) {
        Intent intent = new Intent(activity, SplashCountrySelectActivity.class);
        intent.putExtra("type", "Change");
        activity.startActivityForResult(intent, requestCode);
        // Read right after the activity is started, before the user picks anything, so this is the
        // country stored before. The new choice arrives only through the activity's result for
        // requestCode. isJump is not read.
        return SharedPreferUtility.getIsFirstSelectCountry(activity);
    }

    /**
     * The project and app names that the cloud pages are addressed by (project_app_viewWeb).
     */
    @Override
    public String getProjectID() {
        // getProjectID and getAppId are fixed strings, and getAppId's value is also the first
        // element of getMessageKey.
        return "Base";
    }

    @Override
    public String getAppId() {
        return "dmssbaseapp";
    }

    @Override
    public String getHost() {
        // getHost gives exactly getPlatformAddress, so it is empty until setPlatformAddress has
        // stored an address.
        return getPlatformAddress();
    }

    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public String getHWToken(Context context) {
        return SharedPreferUtility.getHWToken(context);
    }

    @Override
    public String getPushToken(Context context) {
        // The push id comes from the message module's PushHelper; getMessageKey builds on the same
        // value.
        return PushHelper.instance().getRegisterID(context);
    }

    @Override
    public String getFCMToken() {
        // A missing Firebase token becomes an empty string, so callers never get null from here.
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }

    @Override
    public String getPushWay(Context context) {
        return SharedPreferUtility.getPushWay(context);
    }

    @Override
    public String getBuyCloudPath() {
        return null;
    }

    @Override
    public String getBuySharedStrategyPath() {
        return null;
    }

    @Override
    public void goBuyCloudPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goTimeCruisePage(Activity mActivity, Bundle trans) {
    }

    @Override
    public void goVideoEncryptionPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goWeatherSettingPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goIntroduceStrategyPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goRecordManagerPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goReportPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goDeviceSharePage(Activity activity, Bundle trans) {
    }

    @Override
    public void goUserLoginHistory(Activity activity) {
    }

    @Override
    public void goDeviceDetailPage(Activity activity, Bundle trans) {
    }

    @Override
    public void goCommonMessageListPage(Bundle trans) {
    }

    @Override
    public void goNiceDayPage(Activity activity) {
    }

    @Override
    public void goLocalFilePage(boolean hasMenu) {
    }

    /**
     * Shows the page at the bundle's "url".
     */
    @Override
    public void goWebViewActivity(Activity activity, Bundle bundle) {
        // Every extra of the bundle is copied, and its "url" is copied again under "URL". A bundle
        // without "url" gives a null "URL" extra, and a null bundle fails at getString.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("URL", bundle.getString("url"));
        activity.startActivity(intent);
    }

    /**
     * The cloud server's "host:port". It is a setting, so the app can be pointed at any server.
     */
    @Override
    public String getPlatformAddress() {
        // Gives an empty string, not null, while nothing has been stored.
        return mPreferences.getString(KEY_PLATFORM_ADDRESS, "");
    }

    @Override
    public void setPlatformAddress(String address) {
        // apply writes to disk in the background, but the new value is visible to
        // getPlatformAddress at once.
        mPreferences.edit().putString(KEY_PLATFORM_ADDRESS, address).apply();
    }

    @Override
    public void initLCSDK_LoginConfig(String host, int port, String userName, int language, String pwd, String clientSessionId) {
    }

    @Override
    public void initLCSDKServerConfig() {
    }

    @Override
    public void initPlaySdk(String freeServer, String internetAddr) {
    }

    @Override
    public void setClientSessionId(String clientSessionId) {
    }

    @Override
    public void initLCSDKlogin(String userName) {
    }

    @Override
    public boolean isSendService() {
        return SharedPreferAccountUtility.isSendService();
    }

    @Override
    public void setIsSendService(boolean flag) {
        SharedPreferAccountUtility.setIsSendService(flag);
    }

    @Override
    public boolean hasVideoMsgCap() {
        return false;
    }

    @Override
    public int getNetSDKErrorTipResId(int errorCode) {
        return 0;
    }

    @Override
    public Fragment getWebFragment() {
        // Each call builds a new web fragment, so callers do not share one instance.
        return new WebViewFragment();
    }

    @Override
    public String[] getRecordPath(String deviceSn) {
        // CloudRecordDownloadProvider treats element 0 of this array as the video file path (.dav)
        // and element 1 as the thumbnail path (.jpg).
        return ProviderManager.getDMSSMainProvider().getRecordPath(deviceSn, true);
    }

    @Override
    public String resetVideoRecordPath(String oldPath, int recordType) {
        // The path comes back as given; recordType is not read.
        return oldPath;
    }

    @Override
    public void goSpeechInteractionPage(Activity mActivity, Bundle params) {
    }

    @Override
    public boolean isCustomMessageVersion() {
        return false;
    }

    @Override
    public void getUnbindLastestUpdateTimeAysn(String wanIp) throws Exception {
    }

    @Override
    public int getCloudMessageFilterType() {
        // Both message filters default to 0 when nothing was saved, and each is kept under its own
        // key in the same preferences.
        return mPreferences.getInt("cloud_message_filter", 0);
    }

    @Override
    public void saveCloudMessageFilterType(int flag) {
        mPreferences.edit().putInt("cloud_message_filter", flag).apply();
    }

    @Override
    public int getLocalMessageFilterType() {
        return mPreferences.getInt("local_message_filter", 0);
    }

    @Override
    public void saveLocalMessageFilterType(int flag) {
        mPreferences.edit().putInt("local_message_filter", flag).apply();
    }

    @Override
    public ArrayList<Integer> getAlarmChannelCount(String deviceSn, Context context) {
        // Alarm channel counts and local alarm numbers are stored per device serial by
        // SharedPreferUtility; these four methods only pass the calls on.
        return SharedPreferUtility.getAlarmChannelCount(deviceSn, context);
    }

    @Override
    public void setAlarmChannelCount(String deviceSn, Context context, ArrayList<Integer> counts) {
        SharedPreferUtility.setAlarmChannelCount(deviceSn, context, counts);
    }

    @Override
    public void appVersionIncrease() {
    }

    @Override
    public String getError(int errorType, Context context) {
        return ErrorHelper.getError(errorType, context);
    }

    @Override
    public String getCountryInfo(Context context) {
        // The same stored country that goModifyCountryPage returns and
        // updateMobileCommonPoviderData hands on.
        return SharedPreferUtility.getIsFirstSelectCountry(context);
    }

    @Override
    public void deleteVideoFilePath(String recordUrl) {
        // File.delete gives false instead of throwing when the file is missing, and that result is
        // dropped. A null recordUrl throws in the File constructor.
        new File(recordUrl).delete();
    }

    @Override
    public OrmLiteSqliteOpenHelper getSqliteHelper(Context context) {
        // One helper for the whole provider: the first caller's application context builds it, and
        // contexts given later are not used.
        if (mDBHelper == null) {
            mDBHelper = new MessageDBHelper(context.getApplicationContext());
        }
        return mDBHelper;
    }

    @Override
    public void setAgree(Context context) {
        SharedPreferUtility.setAgree(context);
    }

    @Override
    public boolean isAgree(Context context) {
        return SharedPreferUtility.isAgree(context);
    }

    @Override
    public boolean fragmentOnBackPress(Fragment fragment) {
        return false;
    }

    @Override
    public void getAdvertMessage(Handler mHandler) {
    }

    @Override
    public void getAppVersionInfo(Handler mHandler) {
    }

    @Override
    public int getAppVersionStatus(AppVersionInfo appVersionInfo) {
        return 0;
    }

    @Override
    public HashSet<String> getAlarmLocalNums(Context context, String deviceSn) {
        return SharedPreferUtility.getAlarmLocalNums(context, deviceSn);
    }

    @Override
    public void setAlarmLocalNums(Context context, String deviceSn, ArrayList<Integer> alarmMsgNums) {
        SharedPreferUtility.setAlarmLocalNums(context, deviceSn, alarmMsgNums);
    }

    /**
     * The app key and this phone's push id, for the cloud push configuration; null while the phone
     * has no push id.
     */
    @Override
    public String[] getMessageKey() {
        // Element 0 is getAppId's fixed value and element 1 the push id; callers must check for
        // null before reading either.
        String pushId = getPushToken(mContext);
        return TextUtils.isEmpty(pushId) ? null : new String[]{getAppId(), pushId};
    }

    @Override
    public String getAppLanguage() {
        return LanguageHelper.getLanAbbreviation(mContext);
    }

    /**
     * The text of an alarm type key (a string resource of that name), or the key itself.
     */
    @Override
    public String getSnapFilePath(String key) {
        // getIdentifier gives 0 when no string resource has that name, and an empty or null key
        // skips the lookup and also gives 0. A key such as an alarm type name with a matching
        // resource comes back as that resource's text; any other key, null included, comes back
        // unchanged.
        int id = TextUtils.isEmpty(key) ? 0 : mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
        return id == 0 ? key : mContext.getString(id);
    }

    @Override
    public String getCoverImagePath(String deviceId, int channelId) {
        // The cache folder ends with a slash, so for example device "ABC", channel 2 gives the
        // cache folder followed by "ABC_2.jpg".
        return getUserImageCacheDir() + deviceId + "_" + channelId + ".jpg";
    }

    @Override
    public String getUserVideoPath() {
        // The video and thumb folders sit inside the snapshot folder on the SD card, and all three
        // paths end with a slash so file names can be added directly.
        return SDCardUtil.getSDCardPath() + "/snapshot/video/";
    }

    @Override
    public String getUserSnapshotPath() {
        return SDCardUtil.getSDCardPath() + "/snapshot/";
    }

    @Override
    public String getUserImageCacheDir() {
        return SDCardUtil.getSDCardPath() + "/snapshot/thumb/";
    }

    /**
     * The message database: alarm messages of channels and accessories and their picture urls.
     */
    private static class MessageDBHelper extends OrmLiteSqliteOpenHelper {
        /**
         * Entity classes whose tables onCreate makes; an entity left out of this array gets no
         * table.
         */
        private static final Class[] TABLES = {AlarmPicURL.class, ApAlarmMessage.class, ChannelAlarmMessage.class,
                ChannelLatestMessage.class};

        MessageDBHelper(Context context) {
            // File "message.db" at version 1 with the default cursor factory; tables are made only
            // in onCreate, because onUpgrade has no steps.
            super(context, "message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // createTableIfNotExists skips a table that already exists, so this loop does not
                // fail over a table that is already there.
                for (Class table : TABLES) {
                    TableUtils.createTableIfNotExists(connectionSource, table);
                }
            } catch (SQLException e) {
                // onCreate cannot throw SQLException, so a table that cannot be made is rethrown
                // unchecked and reaches the code that opened the database.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
