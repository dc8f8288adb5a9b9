/*
 * Gives callers one static entry point for each cross-module service. Each getter builds a fixed
 * ARouter path, asks ARouter to navigate to it, and casts the returned Object to the matching
 * interface. The class keeps no state, so every call runs a fresh lookup and returns whatever
 * instance ARouter hands back. The path string is the only link to the provider, so it must match,
 * character for character, the route under which the implementing module registers. Its first
 * segment, such as apiModule, LogicModule or MainModule, is the route group ARouter files it
 * under.
 */
package com.mm.android.unifiedapimodule;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.advertise.IAdvertise;
import com.mm.android.unifiedapimodule.channel.IChannel;
import com.mm.android.unifiedapimodule.channel.IChannelCache;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.commonApi.ICloudRecordDownloadProvider;
import com.mm.android.unifiedapimodule.commonApi.IDMSSCompatible;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceAdd;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceCompatible;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceFun;
import com.mm.android.unifiedapimodule.commonApi.IDMSSLocalData;
import com.mm.android.unifiedapimodule.commonApi.IDMSSMain;
import com.mm.android.unifiedapimodule.commonApi.IDMSSPlayCompatible;
import com.mm.android.unifiedapimodule.commonApi.IDecode;
import com.mm.android.unifiedapimodule.commonApi.IFuncControl;
import com.mm.android.unifiedapimodule.commonApi.IP2p;
import com.mm.android.unifiedapimodule.commonApi.IUser;
import com.mm.android.unifiedapimodule.device.IAP;
import com.mm.android.unifiedapimodule.device.IDevice;
import com.mm.android.unifiedapimodule.device.IDeviceCache;
import com.mm.android.unifiedapimodule.evnetstatistics.IEventStatistic;
import com.mm.android.unifiedapimodule.flutter.IFlutterFun;
import com.mm.android.unifiedapimodule.message.IAlarmMessage;
import com.mm.android.unifiedapimodule.message.IMessage;
import com.mm.android.unifiedapimodule.message.IPushConfig;
import com.mm.android.unifiedapimodule.numberstat.IReport;
import com.mm.android.unifiedapimodule.order.IOrder;
import com.mm.android.unifiedapimodule.record.IDownloadDb;
import com.mm.android.unifiedapimodule.record.IRecord;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.unifiedapimodule.share.IShare;
import com.mm.android.unifiedapimodule.strategy.IStrategy;
import com.mm.android.unifiedapimodule.user.IAccount;
import com.mm.android.unifiedapimodule.user.IAccountCustom;
import com.mm.android.unifiedapimodule.videoencryption.IVideoEncryption;

/**
 * Has only static getters and no fields, so nothing needs to be built or initialised before use. A
 * null from navigation() passes through the cast as null. An object of another type makes the cast
 * throw ClassCastException inside the getter.
 */
public class ProviderManager {

    public static IRecord getRecordProvider() {
        // build() only assembles the route request. navigation(), called without a Context,
        // resolves it and returns a plain Object, which is why each getter casts the result to its
        // interface.
        Object uri = ARouter.getInstance().build("/apiModule/provider/RecordProvider").navigation();
        return (IRecord) uri;
    }

    public static IP2p getP2PProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/P2PProvider").navigation();
        return (IP2p) uri;
    }

    public static IShare getShareProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/ShareProvider").navigation();
        return (IShare) uri;
    }

    public static IChannel getChannelProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/ChannelProvider").navigation();
        return (IChannel) uri;
    }

    /**
     * Channel data and its cache resolve through separate paths, so a caller needing both makes
     * two lookups.
     */
    public static IChannelCache getChannelCacheProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/ChannelCacheProvider").navigation();
        return (IChannelCache) uri;
    }

    public static IDevice getDeviceProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/DeviceProvider").navigation();
        return (IDevice) uri;
    }

    /**
     * Unlike the channel cache path, this one sits in the LogicModule group rather than apiModule,
     * so the two cache routes live in different groups.
     */
    public static IDeviceCache getDeviceCacheProvider() {
        Object uri = ARouter.getInstance().build("/LogicModule/provider/DeviceCacheProvider").navigation();
        return (IDeviceCache) uri;
    }

    /**
     * The app, function control and user getters all resolve paths in the commonModule group.
     */
    public static IApp getAppProvider() {
        Object uri = ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
        return (IApp) uri;
    }

    public static IFuncControl getFuncControlProvider() {
        Object uri = ARouter.getInstance().build("/commonModule/provider/FuncControlProvider").navigation();
        return (IFuncControl) uri;
    }

    public static IUser getUserProvider() {
        Object uri = ARouter.getInstance().build("/commonModule/provider/UserProvider").navigation();
        return (IUser) uri;
    }

    public static IEventStatistic getStatisticsProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/StatisticsProvider").navigation();
        return (IEventStatistic) uri;
    }

    public static ISaasService getSassProvider() {
        Object uri = ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
        return (ISaasService) uri;
    }

    public static IAccount getAccountProvider() {
        Object uri = ARouter.getInstance().build("/UserModule/provider/AccountProvider").navigation();
        return (IAccount) uri;
    }

    /**
     * This getter and getAccountCustomLogicProvider both return IAccountCustom but resolve
     * different paths, apiModule versus LogicModule. Which implementation a caller gets depends
     * only on which getter it calls.
     */
    public static IAccountCustom getAccountCustomProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/AccountCustomProvider").navigation();
        return (IAccountCustom) uri;
    }

    public static IMessage getMessageProvider() {
        Object uri = ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
        return (IMessage) uri;
    }

    /**
     * Same interface as getAccountCustomProvider, reached through the LogicModule route instead.
     */
    public static IAccountCustom getAccountCustomLogicProvider() {
        Object uri = ARouter.getInstance().build("/LogicModule/provider/AccountCustomProvider").navigation();
        return (IAccountCustom) uri;
    }

    public static IPushConfig getPushConfigProvider() {
        Object uri = ARouter.getInstance().build("/MessageModule/provider/PushConfigProvider").navigation();
        return (IPushConfig) uri;
    }

    public static IAP getApProvider() {
        Object uri = ARouter.getInstance().build("/DeviceModule/provider/ApProvider").navigation();
        return (IAP) uri;
    }

    /**
     * Served from the DeviceModule group although IAlarmMessage is declared in the message
     * package, so the route group does not follow the interface's package.
     */
    public static IAlarmMessage getAlarmMessageProvider() {
        Object uri = ARouter.getInstance().build("/DeviceModule/provider/AlarmMessageProvider").navigation();
        return (IAlarmMessage) uri;
    }

    public static IReport getReportProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/ReportProvider").navigation();
        return (IReport) uri;
    }

    public static IStrategy getStrategyProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/StrategyProvider").navigation();
        return (IStrategy) uri;
    }

    /**
     * Decoding and cloud record download both route to the playModule group.
     */
    public static IDecode getDecodeProvider() {
        Object uri = ARouter.getInstance().build("/playModule/provider/DecodeProvider").navigation();
        return (IDecode) uri;
    }

    public static ICloudRecordDownloadProvider getCloudRecordDownloadProvider() {
        Object uri = ARouter.getInstance().build("/playModule/provider/CloudRecordDownloadProvider").navigation();
        return (ICloudRecordDownloadProvider) uri;
    }

    public static IDownloadDb getDownloadDbProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/DownloadDbProvider").navigation();
        return (IDownloadDb) uri;
    }

    public static IAdvertise getAdvertiseProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/AdvertiseProvider").navigation();
        return (IAdvertise) uri;
    }

    public static IOrder getOrderProvider() {
        Object uri = ARouter.getInstance().build("/apiModule/provider/OrderProvider").navigation();
        return (IOrder) uri;
    }

    /**
     * The local data, main and compatible DMSS getters route to MainModule. Play, device and
     * device-add compatibility each use their own groups below.
     */
    public static IDMSSLocalData getDMSSLocalDataProvider() {
        Object uri = ARouter.getInstance().build("/MainModule/provider/DMSSLocalDataProvider").navigation();
        return (IDMSSLocalData) uri;
    }

    public static IDMSSMain getDMSSMainProvider() {
        Object uri = ARouter.getInstance().build("/MainModule/provider/DMSSMainProvider").navigation();
        return (IDMSSMain) uri;
    }

    public static IDMSSCompatible getDMSSCompatibleProvider() {
        Object uri = ARouter.getInstance().build("/MainModule/provider/DMSSCompatibleProvider").navigation();
        return (IDMSSCompatible) uri;
    }

    /**
     * Play compatibility has its own DMSSPlayModule group, separate from the MainModule
     * compatibility provider above.
     */
    public static IDMSSPlayCompatible getDMSSPlayCompatibleProvider() {
        Object uri = ARouter.getInstance().build("/DMSSPlayModule/provider/DMSSPlayCompatibleProvider").navigation();
        return (IDMSSPlayCompatible) uri;
    }

    public static IDMSSDeviceCompatible getDMSSDeviceCompatibleProvider() {
        Object uri = ARouter.getInstance().build("/DMSSDeviceModule/provider/DMSSDeviceCompatibleProvider").navigation();
        return (IDMSSDeviceCompatible) uri;
    }

    public static IDMSSDeviceFun getDMSSDeviceFunProvider() {
        Object uri = ARouter.getInstance().build("/DMSSDeviceModule/provider/DMSSDeviceFunProvider").navigation();
        return (IDMSSDeviceFun) uri;
    }

    /**
     * The group segment deviceaddmodule is lowercase, unlike the other groups. Route lookup
     * compares strings exactly, so its case must stay as written to match the registration.
     */
    public static IDMSSDeviceAdd getDMSSDeviceAddProvider() {
        Object uri = ARouter.getInstance().build("/deviceaddmodule/provider/DeviceAddProvider").navigation();
        return (IDMSSDeviceAdd) uri;
    }

    /**
     * Returns the video encryption interface from the DMSSDeviceModule group. The route segment is
     * DMSSVideoEncryProvider, which must stay as spelled to match its registration.
     */
    public static IVideoEncryption getDMSSVideoEncryptionProvider() {
        Object uri = ARouter.getInstance().build("/DMSSDeviceModule/provider/DMSSVideoEncryProvider").navigation();
        return (IVideoEncryption) uri;
    }

    /**
     * Resolves the FlutterModule group's provider, cast to IFlutterFun.
     */
    public static IFlutterFun getFlutterFunProvider() {
        Object uri = ARouter.getInstance().build("/FlutterModule/provider/FlutterFunProvider").navigation();
        return (IFlutterFun) uri;
    }
}
