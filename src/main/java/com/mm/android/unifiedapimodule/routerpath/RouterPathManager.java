/*
 * Holds the string route keys that modules use to reach each other's screens and service
 * providers. Each key joins three parts: a module segment from the private ModuleName interface, a
 * kind prefix, and a class-like name. For example, "/apiModule/" + "provider/" + "OrderProvider"
 * gives "/apiModule/provider/OrderProvider". Every part is a static final String literal, so each
 * key is a compile-time constant and can be used wherever Java requires one, such as an annotation
 * attribute. Screen keys live in ActivityPath and provider keys in ProviderPath; both are public
 * nested interfaces, so their fields are implicitly public static final.
 */
package com.mm.android.unifiedapimodule.routerpath;

/**
 * des:模块间通信的路由路径
 */
public class RouterPathManager {
    /**
     * Kind prefix for provider keys. It has no leading slash because every ModuleName segment
     * already ends with one; adding a slash here would produce a double slash in every
     * ProviderPath value.
     */
    private static final String ProviderPrefix = "provider/";
    /**
     * Kind prefix for screen keys; every ActivityPath entry uses it.
     */
    private static final String ActivityPrefix = "activity/";
    private static final String FragmentPrefix = "fragment/";
    /**
     * Private, so these segments can only be combined inside this class. Each segment begins and
     * ends with a slash, so segment + prefix + name forms a path such as
     * /UserModule/activity/UserInfoActivity. The mixed capitalisation is part of each literal key
     * and carries into every path built from it.
     */
    private interface ModuleName {
        String APP = "/app/";
        String COMMON_MODULE = "/commonModule/";
        String MAIN_MODULE = "/MainModule/";
        String DEVICE_ADD_MODULE = "/deviceaddmodule/";
        String LOGIC_MODULE = "/LogicModule/";
        String USER_MODULE = "/UserModule/";
        String DEVICE_MODULE = "/DeviceModule/";
        String PLAY_MODULE = "/playModule/";
        /**
         * Segment for the API module, which holds more ProviderPath entries than any other
         * segment.
         */
        String ApiMODULE = "/apiModule/";
        String MESSAGE_MODULE = "/MessageModule/";
        String FLUTTER_MODULE = "/FlutterModule/";
        String SAAS_MODULE = "/SaasModule/";
        /**
         * The DMSS device and play segments are separate from DEVICE_MODULE and PLAY_MODULE. Keys
         * such as /DMSSPlayModule/activity/... therefore never coincide with playModule keys, even
         * when the final names match.
         */
        String DMSS_DEVICE_MODULE="/DMSSDeviceModule/";
        String DMSS_PLAY_MODULE ="/DMSSPlayModule/";
    }

    /**
     * activity 统一使用 ActivityPath
     */

    public interface ActivityPath {

        /*******************以下是子模块的activity接口统一路径**************************/

        //主界面
        String MainActivityPath = ModuleName.APP + ActivityPrefix + "MainActivity";
        //主界面
        String CCTVMainActivityPath = ModuleName.MAIN_MODULE + ActivityPrefix + "CCTVMainActivityPath";

        //用户登录容器
        String UserLoginContainActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "UserLoginContainActivity_pad";

        //用户信息
        String UserInfoActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "UserInfoActivity";

        //验证码注册
        String ValidateStepActivityPath = ModuleName.APP + ActivityPrefix + "ValidateStepActivity";

        //用户切换主界面
        String UserChangeActivityPath =  ModuleName.USER_MODULE + ActivityPrefix + "UserChangeActivity";
        //密码和指纹切换主界面
        String LoginFingerActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "LoginFingerprintActivity";

        //协议
        String ProtocolActivity  = ModuleName.APP + ActivityPrefix + "RegisterOneActivity";

        //用户登录
        String UserLoginActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "UserLoginActivity";

        // 注销账号
        String AccountCancellationActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "AccountCancellationActivity";

        // 账号信息导出
        String AccountExportActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "AccountInfoExportActivity";

        //账号安全
        String AccountSafetyActivityPath = ModuleName.USER_MODULE + ActivityPrefix + "AccountSafetyActivity";

        //用户账号设置
        String UserAccountInfoActivityPath = ModuleName.MAIN_MODULE + ActivityPrefix + "UserAccountInfoActivity";

        // 系统消息
        String CommonMessageListActivityPath = ModuleName.MESSAGE_MODULE + ActivityPrefix + "CommonMessageListActivity";

        // 录像回放
        String RecordManagerActivityPath = ModuleName.PLAY_MODULE + ActivityPrefix + "RecordManagerActivity";

        //视频播放界面
        String MediaPlayActivityPath = ModuleName.PLAY_MODULE + ActivityPrefix + "MediaPlayActivity";

        // PUSH和门铃消息
        String PushEventsTabActivityPath = ModuleName.MAIN_MODULE + ActivityPrefix + "PushEventsTabActivity";

        // DMSS PUSH和门铃消息
        String DoorPushEventsTabActivityPath = ModuleName.MAIN_MODULE + ActivityPrefix + "DoorPushEventsTabActivityPath";

        //******************华丽分割线: DMSS  ******************
        // DMSS主页
        String DMSSMainActivityPath = ModuleName.MAIN_MODULE + ActivityPrefix + " MainActivity";

        //设备操作界面
        String DMSSDeviceSettingActivityPath = ModuleName.DEVICE_MODULE + ActivityPrefix + " DeviceFunctionActivity";

        //设备添加界面
        String DMSSDeviceAddActivityPath = ModuleName.DEVICE_ADD_MODULE + ActivityPrefix + "AddDeviceActivity";
        /**
         * Built on the device module segment, unlike the neighbouring add-device screens, which
         * use the device-add segment.
         */
        String DMSSWiredCommonActivityPath = ModuleName.DEVICE_MODULE + ActivityPrefix + " WiredCommonActivity";
        // 设备添加方式选择列表和有线设备添加方式选择列表
        String DMSSAddDeviceWaySelectActivityPath = ModuleName.DEVICE_ADD_MODULE + ActivityPrefix + "AddDeviceWaySelectActivity";

        // DMSS回看
        String DMSSFilePlayActivityPath = ModuleName.DMSS_PLAY_MODULE + ActivityPrefix + " DMSSFilePlayActivity";

        // DMSS预览
        String DMSSPlayActivityPath = ModuleName.DMSS_PLAY_MODULE + ActivityPrefix + " PlayActivity";

        // DMSS 检测区域
        String DMSSDetectAreaActivityPath = ModuleName.DMSS_PLAY_MODULE + ActivityPrefix + " DetectAreaPlayActivity";

        // DMSS 门口机呼叫界面
        String DMSSDoorCallingActivityPath = ModuleName.DMSS_PLAY_MODULE + ActivityPrefix + " DoorCallingActivity";

        //Fag常见问题:
        String DMSSFAQActivityPath =  ModuleName.MAIN_MODULE + ActivityPrefix + " FagActivity";
    }

    /**
     * 模块提供的api接口统一路径
     * 接口命名要符合当前模块的装饰和增强功能的表现层的接口
     * 对外暴露中只对应增值功能的实现相关的表现层接口
     */
    public interface ProviderPath {
        /**
         * Provider keys follow the same segment + "provider/" + name pattern. A name may repeat
         * across modules, because the module segment keeps the full keys distinct.
         */
        String APPProviderPath = ModuleName.COMMON_MODULE + ProviderPrefix + "APPProvider";
        String DeviceProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "DeviceProvider";
        String DeviceCacheProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "DeviceCacheProvider";
        String OrderProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "OrderProvider";
        String P2PProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "P2PProvider";
        String RecordProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "RecordProvider";
        /**
         * Uses the device module segment rather than the message module, so the key is
         * /DeviceModule/provider/AlarmMessageProvider.
         */
        String AlarmMessageProviderPath = ModuleName.DEVICE_MODULE + ProviderPrefix + "AlarmMessageProvider";
        String DecodeProviderPath = ModuleName.PLAY_MODULE + ProviderPrefix + "DecodeProvider";
        String ChannelProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "ChannelProvider";
        String StrategyProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "StrategyProvider";
        String ReportProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "ReportProvider";
        String PublicLiveProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "PublicLiveProvider";
        String AdvertiseProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "AdvertiseProvider";
        String PushConfigProviderPath = ModuleName.MESSAGE_MODULE + ProviderPrefix + "PushConfigProvider";
        String MessageProviderPath = ModuleName.MESSAGE_MODULE + ProviderPrefix + "MessageProvider";
        String FlutterFunProviderPath = ModuleName.FLUTTER_MODULE + ProviderPrefix + "FlutterFunProvider";
        String AccountProviderPath = ModuleName.USER_MODULE + ProviderPrefix + "AccountProvider";
        String AccountCustomProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "AccountCustomProvider";
        /**
         * Same final name as AccountCustomProviderPath but under the logic module, which gives the
         * distinct key /LogicModule/provider/AccountCustomProvider. Callers choose which provider
         * they reach by choosing the constant.
         */
        String AccountCustomProviderLogicPath = ModuleName.LOGIC_MODULE + ProviderPrefix + "AccountCustomProvider";
        String UserProviderPath = ModuleName.COMMON_MODULE + ProviderPrefix + "UserProvider";
        /**
         * Pairs with DeviceCacheProviderPath the same way: identical name, with the logic-module
         * segment in place of the API segment.
         */
        String DeviceCacheProviderLogicPath = ModuleName.LOGIC_MODULE + ProviderPrefix + "DeviceCacheProvider";
        String ChannelCacheProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "ChannelCacheProvider";
        String ShareProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "ShareProvider";
        String DownloadDbProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "DownloadDbProvider";
        String StatisticsProviderPath = ModuleName.ApiMODULE + ProviderPrefix + "StatisticsProvider";
        String ApProviderPath = ModuleName.DEVICE_MODULE + ProviderPrefix + "ApProvider";
        /**
         * Sits under the play module, while DownloadDbProviderPath uses the API module segment.
         */
        String CloudRecordDownloadProviderPath = ModuleName.PLAY_MODULE + ProviderPrefix + "CloudRecordDownloadProvider";
        /**
         * The only key built on the SaaS module segment.
         */
        String SaasProviderPath = ModuleName.SAAS_MODULE + ProviderPrefix + "SaasProvider";

        //******************华丽分割线: DMSS  ******************
        //本地数据
        String DMSSLocalDataProviderPath = ModuleName.MAIN_MODULE + ProviderPrefix + "DMSSLocalDataProvider";

        //设备服务
        String DMSSMainProviderPath = ModuleName.MAIN_MODULE + ProviderPrefix + "DMSSMainProvider";

        //设备兼容服务
        String DMSSCompatibleProviderPath = ModuleName.MAIN_MODULE + ProviderPrefix + "DMSSCompatibleProvider";

        //播放服务
        String DMSSPlayCompatibleProviderPath = ModuleName.DMSS_PLAY_MODULE + ProviderPrefix + "DMSSPlayCompatibleProvider";

        //设备功能服务
        String DMSSDeviceFunProviderPath = ModuleName.DMSS_DEVICE_MODULE + ProviderPrefix + "DMSSDeviceFunProvider";

        //设备兼容服务
        String DMSSDeviceCompatibleProviderPath = ModuleName.DMSS_DEVICE_MODULE + ProviderPrefix + "DMSSDeviceCompatibleProvider";
        //视频加密服务
        String DMSSVideoEncryProviderPath = ModuleName.DMSS_DEVICE_MODULE + ProviderPrefix + "DMSSVideoEncryProvider";

        //设备添加
        String DMSSDeviceAddProviderPath = ModuleName.DEVICE_ADD_MODULE + ProviderPrefix + "DeviceAddProvider";

        //功能控制
        String FuncControlProviderPath = ModuleName.COMMON_MODULE + ProviderPrefix + "FuncControlProvider";

    }
}
