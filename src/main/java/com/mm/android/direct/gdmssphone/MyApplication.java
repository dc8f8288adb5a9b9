/*
 * Sets up the whole app process: native libraries load when the class loads, MultiDex installs
 * before onCreate, and onCreate then initializes the common modules, the local database, login and
 * name-resolution services, logging, NetSDK network parameters, TLS certificates, push and image
 * loading. The static instance it stores there is what getInstance hands to the rest of the app.
 * Activity lifecycle callbacks count started activities so that returning from the background can
 * raise a password dialog. EventBus events toggle the cloud-state and device-list query flags, and
 * the name-resolution layer calls back into this object through IDHP2PMonitor to report per-device
 * strategies.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.company.NetSDK.NET_PARAM;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.telberen.client.TelberenClientEnvironment;
import com.lechange.common.log.Logger;
import com.lechange.opensdk.LCOpenSDK_Utils;
import com.mm.Component.NameSolution.IDHP2PMonitor;
import com.mm.Component.NameSolution.NameSolution;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceRuntime;
import com.mm.android.direct.cloud.Easy4ipConfigServer;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.direct.commonmodule.utility.FileUtils;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.mobilecommon.CommonModule;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceCloudStateEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceListEvent;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mm.nameSolution.INameSolution;
import com.mm.android.mobilecommon.nosaas.oem.ConfigParser;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.OSHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.DeviceStrategy;
import com.mm.db.DeviceStrategyManager;
import com.mm.logic.utility.CommonUtils;
import com.mm.logic.utility.NetWorkUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the P2P monitor in onCreate through setP2PMonitor, so onGetPolicy and onP2PFinish
 * are called from the name-resolution layer.
 */
public class MyApplication extends Application implements IDHP2PMonitor {
    public static final String ACTION_INTENT_DISCONNECT = "disconnect";

    public static final String ACTION_INTENT_LOGINID = "loginid";

    public static final String ACTION_INTENT_DEVIP = "ip";

    public static final String ACTION_INTENT_DEVPORT = "port";

    /**
     * Started minus stopped activities, changed only by the lifecycle callbacks; zero at an
     * onActivityStarted call means no activity was visible just before.
     */
    private int count = 0;
    /**
     * Stays true until the first onActivityStarted call takes the else branch, so the very first
     * activity start after launch never shows the password dialog.
     */
    private boolean isFirst = true;

    /**
     * Assigned in onCreate; getInstance returns null before that point.
     */
    private static MyApplication mMyApplication;

    /**
     * Static, so the same reference is seen through any instance or caller.
     */
    private static Activity mMainActivity = null;

    public static boolean isNeedShowAddDeviceDialog = true;

    public PwdDialogActivity dialogActivity;

    /**
     * Filled by addActivity and emptied only by removeActivity; finishActivity finishes entries
     * but leaves them in the list.
     */
    private List<Activity> activityList = new ArrayList<>();

    /**
     * Returned by reference through getCallOrIgnore, so callers read and write this map directly;
     * nothing here fills it.
     */
    private Map<String, Boolean> mCallOrIgnore = new HashMap<String, Boolean>();

    /**
     * Returned by reference through getRealAnsweredVTO; same sharing as mCallOrIgnore.
     */
    private Map<String, Boolean> mRealAnsweredVTO = new HashMap<String, Boolean>();

    /**
     * Set to false or true by onMessageEvent as QueryDeviceCloudStateEvent codes arrive on the
     * main thread.
     */
    private boolean mIsQueryCloudStateOver = false;

    /**
     * Set by onMessageEvent from QueryDeviceListEvent codes, alongside DeviceRuntime's request
     * flag.
     */
    private boolean mIsQueryDeviceListOver = false;

    public boolean mDeviceListIsRequest = false;

    static {
        // The static block runs once when the class loads, before attachBaseContext and onCreate,
        // so native methods are bound before any init step calls them; a library that cannot load
        // throws UnsatisfiedLinkError and the process fails to start. Below KITKAT three extra
        // libraries are loaded first.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("netsdk");
            System.loadLibrary("configsdk");
            System.loadLibrary("jninetsdk");
        }
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("NameSolution");
        System.loadLibrary("LoginComponent");
        System.loadLibrary("DHHTTPStream");
        System.loadLibrary("LCBusiness");
        System.loadLibrary("HlsStream");
        System.loadLibrary("NetsdkStream");
        System.loadLibrary("RtspStream");
        System.loadLibrary("CommonSDK");
    }

    /**
     * Returns the object set in onCreate, or null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return mMyApplication;
    }

    public void setMainActivity(Activity mainActivity) {
        mMainActivity = mainActivity;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    /**
     * Null activities are ignored; the same activity can be added twice because ArrayList keeps
     * duplicates.
     */
    public void addActivity(Activity activity) {
        if (activityList == null) {
            return;
        }
        if (activity != null) {
            activityList.add(activity);
        }
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Calls finish on every non-null entry but does not remove them, so the list still holds the
     * finished activities until each is passed to removeActivity.
     */
    public void finishActivity() {
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry; an activity added twice needs
     * two calls.
     */
    public void removeActivity(Activity activity) {
        if (activityList == null) {
            return;
        }
        if (activity != null) {
            activityList.remove(activity);
        }
    }

    /**
     * p2pInfo is a plain HashMap, while uploadedP2PInfo is a Hashtable whose single calls are
     * synchronized; both map a string key to a map from an int to P2PStatisticsUpload.
     */
    private HashMap<String, HashMap<Integer, P2PStatisticsUpload>> p2pInfo = new HashMap<String, HashMap<Integer, P2PStatisticsUpload>>();
    private Hashtable<String, HashMap<Integer, P2PStatisticsUpload>> uploadedP2PInfo = new Hashtable<String, HashMap<Integer, P2PStatisticsUpload>>();

    /**
     * Returns the live table, so changes by the caller are seen here too.
     */
    public Hashtable<String, HashMap<Integer, P2PStatisticsUpload>> getUploadedP2PInfo() {
        return uploadedP2PInfo;
    }

    public void setUploadedP2PInfo(Hashtable<String, HashMap<Integer, P2PStatisticsUpload>> uploadedP2PInfo) {
        this.uploadedP2PInfo = uploadedP2PInfo;
    }

    public HashMap<String, HashMap<Integer, P2PStatisticsUpload>> getP2pinfo() {
        return p2pInfo;
    }

    /**
     * Replaces the whole map reference; holders of the old map from getP2pinfo keep the old
     * object.
     */
    public void setP2pinfo(HashMap<String, HashMap<Integer, P2PStatisticsUpload>> p2pinfo) {
        this.p2pInfo = p2pinfo;
    }

    public Map<String, Boolean> getCallOrIgnore() {
        return mCallOrIgnore;
    }

    public Map<String, Boolean> getRealAnsweredVTO() {
        return mRealAnsweredVTO;
    }

    public boolean ismIsQueryCloudStateOver() {
        return mIsQueryCloudStateOver;
    }

    public void setmIsQueryCloudStateOver(boolean mIsQueryCloudStateOver) {
        this.mIsQueryCloudStateOver = mIsQueryCloudStateOver;
    }

    public boolean ismIsQueryDeviceListOver() {
        return mIsQueryDeviceListOver;
    }

    public void setmIsQueryDeviceListOver(boolean mIsQueryDeviceListOver) {
        this.mIsQueryDeviceListOver = mIsQueryDeviceListOver;
    }

    /**
     * Registered at onCreate and unregistered in onTerminate; ThreadMode.MAIN delivers on the main
     * thread. Only the two event types and the four codes below change state, and any other code
     * leaves the flags as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent mBaseEvent) {
        if (mBaseEvent instanceof QueryDeviceCloudStateEvent) {
            LogHelper.d("blue", "QueryDeviceCloudStateEvent", null);
            // A cloud-state query in progress clears the flag; "CODE_QUERY_OVER" sets it again.
            if ("CODE_QUERY_ING".equals(mBaseEvent.getCode())) {
                LogHelper.d("blue", "QueryDeviceCloudStateEvent false", null);
                setmIsQueryCloudStateOver(false);
            } else if ("CODE_QUERY_OVER".equals(mBaseEvent.getCode())) {
                LogHelper.d("blue", "QueryDeviceCloudStateEvent true", null);
                setmIsQueryCloudStateOver(true);
            }
        } else if (mBaseEvent instanceof QueryDeviceListEvent) {
            LogHelper.d("blue", "QueryDeviceListEvent", null);
            // Besides the local flag, DeviceRuntime is told a device-list request is running
            // (true), and on "CODE_QUERY_DEVICE_OVER" that it has ended (false).
            if ("CODE_QUERY_DEVICE_ING".equals(mBaseEvent.getCode())) {
                LogHelper.d("blue", "QueryDeviceListEvent false", null);
                setmIsQueryDeviceListOver(false);
                DeviceRuntime.getInstance().updateDeviceListRequest(true);
            } else if ("CODE_QUERY_DEVICE_OVER".equals(mBaseEvent.getCode())) {
                LogHelper.d("blue", "QueryDeviceListEvent true", null);
                setmIsQueryDeviceListOver(true);
                DeviceRuntime.getInstance().updateDeviceListRequest(false);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Aes256Utiles.instance().init(this);
        CommonModule.init(this);
        // Must stay before initImageLoader, which passes getInstance to the ImageLoader builder;
        // later would hand it null.
        mMyApplication = this;
        ConfigParser.parseConfigXml(this);
        UIUtility.checkInit(this);
        initARouter();
        checkGroupData();
        CommonUtils.readShaderFromRawResource(this);
        initPushConfig();
        // Registering here means events posted by the init steps after this line reach
        // onMessageEvent.
        EventBus.getDefault().register(this);
        // The database is opened, set up for the phone type, then closed again before login init
        // reads it.
        DBHelper.instance().init(this.getApplicationContext());
        DBHelper.instance().open();
        DBHelper.instance().initDataBase(this, DBHelper.DB_TYPE.PHONE);
        DBHelper.instance().close();
        // Its worker thread reads the device table, so the database must be set up first.
        LoginModule.instance().initLoginAddr();
        INameSolution.instance();
        LoginModule.instance().init(mMyApplication);
        initImageLoader();
        initNetworkReceiver();
        // The same "dss_config" file is written again below to reset "ddnsLogined".
        SharedPreferences settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        boolean openLog = settings.getBoolean("openLog", false);
        // This branch runs only when "openLog" is true; getBoolean defaults to false when it is
        // missing. It sets file log paths under external storage and log level 5, and it opens the
        // NetSDK log.
        if (openLog) {

            // Log files go to a "log" folder on external storage, with "startRealPlay" given as
            // the filter tag and all three log mode switches on.
            LogHelper.setLogSavePath(Environment.getExternalStorageDirectory().getPath() + "/log/");
            Logger.setLogLevel(5, "");
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.add("startRealPlay");
            LogHelper.setFilterTagList(tempList);
            LogHelper.setLogMode(true, true, true);

            //lc相关日志打开开关

            LCOpenSDK_Utils.setMobileLogLevel(5, "");
            //开启设备端日志
            String logFileName = Environment.getExternalStorageDirectory().getPath() + "/sdk.log";
            // Only the file path is marked as set; the print strategy flag is false.
            LOG_SET_PRINT_INFO logInfo = new LOG_SET_PRINT_INFO();
            logInfo.bSetPrintStrategy = false;
            logInfo.nPrintStrategy = 0;
            logInfo.bSetFilePath = true;
            // Copies the path's bytes into the fixed szLogFilePath array that LogOpen reads.
            System.arraycopy(logFileName.getBytes(), 0, logInfo.szLogFilePath, 0, logFileName.length());
            INetSDK.LogOpen(logInfo);
        } else {
            // Turns off LogHelper output, sets the LC SDK level to 0 and disables LogUtil debug.
            LogHelper.setLogMode(false, false, false);
            LCOpenSDK_Utils.setMobileLogLevel(0, "");
            LogUtil.setDebug(false);
        }

        INetSDK.SetOptimizeMode(1, null);
        // NetSDK timing values: wait time 10000, connect time 3000, sub-connection spacing 50,
        // connection-info time 10000, with network type 1.
        NET_PARAM stNetParam = new NET_PARAM();
        stNetParam.nWaittime = 10000;
        stNetParam.nConnectTime = 3000;
        stNetParam.nSubConnectSpaceTime = 50;
        stNetParam.nGetConnInfoTime = 10000;
        stNetParam.byNetType = 1;
        INetSDK.SetNetworkParam(stNetParam);
        // The password-protect check flag is reset to false on every process start.
        SharedPreferUtility.setPwdProtectIsChecked(getApplicationContext(),false);

        // commit writes synchronously, so "ddnsLogined" is false on disk before startup continues.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ddnsLogined", false);
        editor.commit();

        // An empty stored country skips the TCP relay setup entirely.
        String country = SharedPreferUtility.getIsFirstSelectCountry(this);
        if (!"".equals(country)) {
            NameSolution.instance().setTcpRelayInfo(LoginModule.P2P_STRATEGY, country);
        }
        // Stored per-device strategies are pushed to INameSolution before the pre-login service is
        // started below.
        setDeviceStrategy();

        // The pre-login service starts only when a network is available at launch.
        if (NetWorkUtility.checkNetworkInfo(this.getApplicationContext())) {
            INameSolution.instance().startPreLoginService(5);
        }
        // From here on onGetPolicy and onP2PFinish receive callbacks.
        INameSolution.instance().setP2PMonitor(this);

        SharedPreferAppUtility.init(this);
        Easy4ipConfigServer.getInstance().initServiceAddress(this);
        // Each certificate is copied from assets into the cache directory and registered only if
        // the copy returns true; a failed copy skips that registration silently.
        if (FileUtils.copyFileFromAssets(this, "easy4ip_certificate.pem", this.getCacheDir().getPath())){
            Easy4ipConfigServer.getInstance().initCertificate(this.getCacheDir().getPath() + "/easy4ip_certificate.pem");
        }
        if (FileUtils.copyFileFromAssets(this, "myeasyip.pem", this.getCacheDir().getPath())) {
            NameSolution.instance().setCaPath("www.myeasyip.com:443", this.getCacheDir().getPath() + "/myeasyip.pem", true);
        }

        if (FileUtils.copyFileFromAssets(this, "USERTrustRSACertificationAuthority.pem", this.getCacheDir().getPath())) {
            TelberenClientEnvironment.setCaInfo(1,this.getCacheDir().getPath() + "/USERTrustRSACertificationAuthority.pem");
        }

        if (FileUtils.copyFileFromAssets(this, "icrss_ddns.pem", this.getCacheDir().getPath())) {
            NameSolution.instance().setCaPath("www.icddns.com", this.getCacheDir().getPath() + "/icrss_ddns.pem", true);
        }

        // Initialized here and released in onTerminate.
        VKManager.getInstace().init(getApplicationContext());
        // Only onActivityStarted and onActivityStopped have bodies; together they maintain count.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(final Activity activity) {
                // Returning to the foreground: ask for the app password if protection is enabled
                if (!(count != 0 || isFirst || activity instanceof SplashActivity)) {
                    // Protection is on only when "isOpen" is exactly 1; the stored password and
                    // its "isAes" flag are forwarded to the dialog unchanged.
                    SharedPreferences sp = getSharedPreferences("dss_password", Context.MODE_PRIVATE);
                    final String password = sp.getString("password", null);
                    final boolean isAes = sp.getBoolean("isAes", false);
                    int isOpen = sp.getInt("isOpen", 0);
                    if (isOpen == 1) {
                        // Trace: launch starts SplashActivity with count 0 and isFirst true, so
                        // the else branch clears isFirst and count becomes 1. Leaving the app
                        // stops the last activity and count drops to 0. Returning starts an
                        // activity with count 0, isFirst false and no splash, so after 500 ms
                        // PwdDialogActivity opens with type 1 and flag true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("type", 1);
                                intent.putExtra("password", password);
                                intent.putExtra("isAes", isAes);
                                intent.putExtra("flag", true);
                                intent.setClass(getApplicationContext(), PwdDialogActivity.class);
                                activity.startActivity(intent);

                            }
                        }, 500);
                    }
                } else {
                    // Also runs when count is not zero, which keeps isFirst false after the first
                    // start.
                    isFirst = false;
                }
                count++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
            }
        });

        // Runs last, after every module above has been initialized.
        ProviderManager.getAppProvider().updateMobileCommonPoviderData();
    }

    /**
     * Sends an explicit "push_alarm" broadcast to AlarmReceiver with extra msg "alarm". API 23 and
     * up uses setExactAndAllowWhileIdle 10 × 1000 = 10000 ms from now, so it fires in Doze; API 19
     * to 22 uses setExact with the same delay; older versions repeat every 10000 ms starting now.
     * Request code 0 with an equal intent yields the same PendingIntent, so a new call replaces
     * the earlier alarm.
     */
    private void startAlarmManager(){
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent("push_alarm");
            intent.setComponent(new ComponentName("com.mm.android.direct.gdmssphone", "com.mm.android.direct.gdmssphone.AlarmReceiver"));
            intent.putExtra("msg", "alarm");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
            if(Build.VERSION.SDK_INT >= 23){
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, pendingIntent);
            }else if (Build.VERSION.SDK_INT >= 19) {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, pendingIntent);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10 * 1000, pendingIntent);
            }
        }
    }

    @Override
    public void onP2PFinish(String strDevID, String strDevIP, int iDevPort, String strClientIP, int iClientPort, int iLinkType, int mapPortTimes, long mapPortStartTime, long mapPortEndTime) {
    }

    /**
     * Disk cache file names are MD5 hashes of the image keys, the memory cache is 3 × 1024 × 1024
     * = 3145728 bytes, and tasks run first-in first-out at normal thread priority.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance())
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize(3 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Registered on the application context, so the receiver gets Wi-Fi state, Wi-Fi network state
     * and connectivity changes for as long as the process lives.
     */
    private void initNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeForAppReceiver receiver = new NetworkChangeForAppReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Picks one push channel and records it: Google Play services present gives Firebase set up
     * with the OEM key and sender id, stored as "google"; otherwise EMUI on LOLLIPOP or later
     * gives "hw"; otherwise the string "null" is stored, not a null reference.
     */
    private void initPushConfig() {
        if (CommonHelper.checkGooglePlayService(this)) {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            builder.setApiKey(OEMMoudle.instance().getApiKey());
            builder.setApplicationId(OEMMoudle.instance().getSenderID());
            FirebaseOptions options = builder.build();
            FirebaseApp.initializeApp(this, options);
            Log.i("info", "google-push");
            SharedPreferUtility.setPushWay(this, "google");
        } else {
            if (OSHelper.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.i("info", "hw-push");
                SharedPreferUtility.setPushWay(this, "hw");
            } else {
                Log.i("info", "no-push");
                SharedPreferUtility.setPushWay(this, "null");
            }
        }
    }

    /**
     * ARouter needs debug and logging switched on before init for them to take effect.
     */
    private void initARouter() {
        ARouter.openDebug();
        ARouter.openLog();
        ARouter.init(this);
    }

    @Override
    public void onGetPolicy(String sn, int strategy) {
        LogHelper.i("nxw", "policy getsn:" + sn + "strategy:" + strategy, null);
        DeviceStrategyManager.instance().replaceDeviceStrategy(sn, strategy);
        INameSolution.instance().setDevicePolicy(sn, strategy);
    }

    /**
     * Returns early unless external storage reports MEDIA_MOUNTED. For package
     * "com.mm.android.direct.gdmssphone" the last segment is "gdmssphone", giving the folder path
     * "<external>/gdmssphone_log/gdmssphone".
     */
    private void setLogFile() {
        String state = Environment.getExternalStorageState();
        if (true != Environment.MEDIA_MOUNTED.equals(state)) {
            com.mm.android.dahua.utility.LogHelper.d("gdmss", "Not mount SD card!", null);
            return;
        }
        if (true == Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            com.mm.android.dahua.utility.LogHelper.d("gdmss", "Not allow write SD card!", null);
            return;
        }

        String pkgName = getPackageName();
        String folderName = Environment.getExternalStorageDirectory() + "/"
                + pkgName.substring(pkgName.lastIndexOf(".") + 1) + "_log/"
                + pkgName.substring(pkgName.lastIndexOf(".") + 1);
    }

    /**
     * Applies every stored sn/strategy pair to INameSolution; an empty list does nothing.
     */
    private void setDeviceStrategy() {
        List<DeviceStrategy> list = DeviceStrategyManager.instance().getAllDeviceStrategy();
        for (int i = 0; i < list.size(); i++) {

            INameSolution.instance().setDevicePolicy(list.get(i).getSn(), list.get(i).getStrategy());
            LogHelper.i("nxw_set", "sn:" + list.get(i).getSn() + "strategy:" + list.get(i).getStrategy(), null);
        }
    }

    /**
     * Returns one label from netName. No service, no active network or an unavailable one gives
     * "Unknow"; Wi-Fi connected or connecting wins over mobile. For mobile, the active network's
     * subtype picks the class, for example LTE gives "4G" and HSPA gives "3G". Other subtypes fall
     * to the name check, so "WCDMA" gives "3G" and anything else "MOBILE".
     */
    private String getNetWorkState() {
        String[] netName = new String[]{"Unknow", "WIFI", "2G", "3G", "4G", "MOBILE"};

        ConnectivityManager connManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return netName[0];
        }
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            return netName[0];
        }

        // 检测wifi是否连接状态
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State wifiState = wifiInfo.getState();
            if ((null != wifiState) && (wifiState == State.CONNECTED || wifiState == State.CONNECTING)) {
                return netName[1];
            }
        }

        // 检测手机网络是否连接状态
        NetworkInfo mobileNetinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetinfo != null) {
            NetworkInfo.State mobileState = mobileNetinfo.getState();
            String strSubTypeName = mobileNetinfo.getSubtypeName();
            if ((null != mobileState) && (mobileState == State.CONNECTED || mobileState == State.CONNECTING)) {
                // The switch reads the subtype of the active network (netInfo), while the subtype
                // name in the default branch comes from the mobile network info.
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return netName[2];
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return netName[3];
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return netName[4];
                    default:
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            return netName[3];
                        } else {
                            return netName[5];
                        }
                }
            }
        }
        return netName[0];
    }

    /**
     * App name and version name are joined with no separator, for example "App" and "1.0" give
     * "App1.0"; if the package lookup fails the version part stays empty.
     */
    private String getClientName() {
        String name = null;
        String ver = "";
        try {
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        name = UIUtility.getAppName(this);
        name += ver;

        return name;
    }

    /**
     * Prefixes the release string directly, so release "9" gives "Android9".
     */
    private String getClientOS() {
        String os = Build.VERSION.RELEASE;
        os = "Android" + os;
        return os;
    }

    /**
     * Acts only when the installed version code is exactly 105; otherwise, or if the package
     * lookup fails, it returns at once. The rewrite runs on a new background thread so onCreate
     * does not wait for it.
     */
    private void checkGroupData() {
        int mAppVersionCode = 0;
        try {
            mAppVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (mAppVersionCode != 105) {
            return;
        }

        // Rewrites cloud channel ids in stored groups with the account user name appended
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips the rewrite when getLoginPassword returns an empty or null value.
                String loginID = ProviderManager.getAccountProvider().getLoginPassword();
                if (TextUtils.isEmpty(loginID)) {
                    return;
                }
                List<Group> mGroupList = GroupManager.instance().getAllGroups(getApplicationContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                for (Group group : mGroupList) {
                    StringBuffer sb = new StringBuffer();
                    for (Integer channel : group.getChannelIds()) {
                        // With user name "u", channel ids [5, 1000002] become "5,1000002###u";
                        // only ids above 1000000 get the suffix.
                        if (channel > 1000000) {
                            sb.append(channel + "###" + ProviderManager.getAccountCustomProvider().getUsername(3));
                        } else {
                            sb.append(channel);
                        }
                        sb.append(",");
                    }
                    // Drops the trailing comma left by the loop when there is at least one id.
                    if (group.getChannelIds().size() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    GroupManager.instance().updateGroupChannelById(sb.toString(), group.getGroupId());
                }
            }
        }).start();
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        VKManager.getInstace().unInit();
        super.onTerminate();
    }
}
