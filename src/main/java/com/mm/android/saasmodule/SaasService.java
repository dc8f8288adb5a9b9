/*
 * Implements the app's cloud service interface by turning each call into a typed request object,
 * filling its data fields from the arguments, and sending it through the object returned by
 * CivilClient.instance(), almost always with requestWithTimeOut and the caller's timeout. The
 * configuration methods at the top hand host, language, device ids, credentials and session id to
 * that same client object, the object every request method below also sends through. Each reply is
 * checked for null, and usually for null data, and such a reply ends in BusinessException with
 * code 9; a group of boolean methods instead return whether any reply came back at all. Replies
 * are then turned into the app's entity classes, either field by field here or through
 * EntityChangeHelper, and times pass through TimeUtils on the way out and on the way back.
 */
package com.mm.android.saasmodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.api.advertisement.info.GetAdvertisement;
import com.telberen.client.api.advertisement.info.OperateAdvertisement;
import com.telberen.client.api.ag.operate.AddAPDevice;
import com.telberen.client.api.ag.operate.DelApLinkages;
import com.telberen.client.api.ag.operate.DeleteAPDevice;
import com.telberen.client.api.ag.operate.GetAddApResult;
import com.telberen.client.api.ag.operate.GetApEnable;
import com.telberen.client.api.ag.operate.GetApLinkages;
import com.telberen.client.api.ag.operate.GetApPlan;
import com.telberen.client.api.ag.operate.GetDeviceChnLinkNum;
import com.telberen.client.api.ag.operate.ModifyAPDevice;
import com.telberen.client.api.ag.operate.SetApEnable;
import com.telberen.client.api.ag.operate.SetApLinkage;
import com.telberen.client.api.ag.operate.SetApPlan;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteApAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.DeleteDeviceAlarmMessageByTime;
import com.telberen.client.api.cloud.message.DeleteVideoMessage;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessageByAlarmId;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageDetail;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageDetail;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByRecordIds;
import com.telberen.client.api.cloud.record.DeleteCloudRecordByTime;
import com.telberen.client.api.cloud.record.GenerateRecordUrlById;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.GetRecordByRecordId;
import com.telberen.client.api.cloud.record.QueryCloudRecordBitmap;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.cloud.record.QueryCompressedRecords;
import com.telberen.client.api.common.service.GetNoticeList;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.validcode.CheckImageValidCode;
import com.telberen.client.api.common.validcode.CheckValidCode;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.common.validcode.GetValidCode;
import com.telberen.client.api.device.ability.AbilityEnableConfig;
import com.telberen.client.api.device.ability.AbilityEnableQuery;
import com.telberen.client.api.device.doorbell.LinkageAdd;
import com.telberen.client.api.device.doorbell.LinkageByBellIdGet;
import com.telberen.client.api.device.doorbell.LinkageByDoorIdGet;
import com.telberen.client.api.device.doorbell.LinkageDelete;
import com.telberen.client.api.device.doorbell.LinkedBellTestRing;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceId;
import com.telberen.client.api.device.list.DeviceDetailsInfoGetByDeviceIds;
import com.telberen.client.api.device.live.CreatePublicLive;
import com.telberen.client.api.device.live.DelPublicLive;
import com.telberen.client.api.device.live.GetPublicLive;
import com.telberen.client.api.device.live.UpdatePublicLive;
import com.telberen.client.api.device.manager.DeviceNameModify;
import com.telberen.client.api.device.manager.DevicePasswordUpdate;
import com.telberen.client.api.device.manager.DeviceVersionGet;
import com.telberen.client.api.device.manager.UserDeviceBind;
import com.telberen.client.api.device.manager.UserDeviceInfoToBindGet;
import com.telberen.client.api.device.manager.UserDeviceUnbind;
import com.telberen.client.api.device.pano.GetPanoPictureUrl;
import com.telberen.client.api.device.pano.GetPanoScanProgress;
import com.telberen.client.api.device.pano.PanoLocationToPtz;
import com.telberen.client.api.device.pano.StartPanoScan;
import com.telberen.client.api.device.pano.StopPanoScan;
import com.telberen.client.api.device.password.PasswordModify;
import com.telberen.client.api.device.password.VerifyPassword;
import com.telberen.client.api.device.strategy.GetCompressedStrategyDeviceList;
import com.telberen.client.api.device.time.TimeZoneConfigByDay;
import com.telberen.client.api.device.time.TimeZoneConfigByWeek;
import com.telberen.client.api.device.time.TimeZoneQueryByDay;
import com.telberen.client.api.dmss.manage.UserDeviceAdd;
import com.telberen.client.api.dmss.manage.UserDeviceDel;
import com.telberen.client.api.dmss.manage.UserDeviceModify;
import com.telberen.client.api.dmss.manage.UserDevicesGet;
import com.telberen.client.api.numberstat.report.CreateReportStrategyOrder;
import com.telberen.client.api.numberstat.report.GetReportByDeviceId;
import com.telberen.client.api.numberstat.report.GetReportStrategyDetail;
import com.telberen.client.api.numberstat.report.GetReportStrategyList;
import com.telberen.client.api.numberstat.report.QueryReportStatisticData;
import com.telberen.client.api.order.info.CreateWechatPayOrder;
import com.telberen.client.api.order.info.OrderBindDev;
import com.telberen.client.api.order.info.QueryOrderInfoByOrderId;
import com.telberen.client.api.share.device.DeviceShareGetPlus;
import com.telberen.client.api.share.device.ShareDeviceAdd;
import com.telberen.client.api.share.device.ShareDeviceDelete;
import com.telberen.client.api.strategy.cloud.GetDevCloudStrategyList;
import com.telberen.client.api.strategy.cloud.GetDevCurrentCloudStrategy;
import com.telberen.client.api.strategy.cloud.GetFreeCloudStrategy;
import com.telberen.client.api.strategy.cloud.ObtainDevFreeCloudStrategy;
import com.telberen.client.api.strategy.cloud.SetDevCloudStrategyEnable;
import com.telberen.client.api.strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet;
import com.telberen.client.api.things.ap.ExecuteApUpgrade;
import com.telberen.client.api.things.ap.GetApUpgradeProgress;
import com.telberen.client.api.things.ap.QueryApUpgradeInfo;
import com.telberen.client.api.things.collection.DeleteCollection;
import com.telberen.client.api.things.collection.GetCollection;
import com.telberen.client.api.things.collection.RenameCollection;
import com.telberen.client.api.things.collection.SetCollection;
import com.telberen.client.api.things.collection.TurnCollection;
import com.telberen.client.api.things.control.GetGear;
import com.telberen.client.api.things.control.QuerySiren;
import com.telberen.client.api.things.control.SetGear;
import com.telberen.client.api.things.control.StartSiren;
import com.telberen.client.api.things.control.StopSiren;
import com.telberen.client.api.things.enable.TransferGetEnable;
import com.telberen.client.api.things.enable.TransferSetEnable;
import com.telberen.client.api.things.media.SecretKeyAdd;
import com.telberen.client.api.things.media.SecretKeyDelete;
import com.telberen.client.api.things.media.SecretKeyVerify;
import com.telberen.client.api.things.p2pdevice.GetAlarmConfigList;
import com.telberen.client.api.things.ptz.PtzMove;
import com.telberen.client.api.things.record.GetLocalRecordBitmap;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.telberen.client.api.transfer.alarm.MotionDetectRegionSet;
import com.telberen.client.api.transfer.alarm.MotionDetectSensitiveSet;
import com.telberen.client.api.transfer.alarm.MotionDetectStallSet;
import com.telberen.client.api.transfer.alarm.PirRadiusGet;
import com.telberen.client.api.transfer.alarm.PirRadiusSet;
import com.telberen.client.api.transfer.device.BellSoundQuery;
import com.telberen.client.api.transfer.device.LightTimeGet;
import com.telberen.client.api.transfer.device.LightTimeSet;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionGet;
import com.telberen.client.api.transfer.device.SearchLightTimeSectionSet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeGet;
import com.telberen.client.api.transfer.device.SearchLightWorkModeSet;
import com.telberen.client.api.transfer.device.SirenLightsStatusQuery;
import com.telberen.client.api.transfer.doorbell.BellMusicConfig;
import com.telberen.client.api.transfer.doorbell.BellMusicQuery;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeConfig;
import com.telberen.client.api.transfer.doorbell.MusicVolumeSizeQuery;
import com.telberen.client.api.transfer.doorbell.ThirdRingTypeQuery;
import com.telberen.client.api.transfer.doorbell.ThirldRingTypeNotify;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradeExcute;
import com.telberen.client.api.transfer.upgrade.RemoteUpgradePercentGet;
import com.telberen.client.api.transfer.upgrade.UpgradeExcute;
import com.telberen.client.api.transfer.upgrade.UpgradePercentGet;
import com.telberen.client.api.transfer.wifi.WifiCurrentConnectionInfo;
import com.telberen.client.api.transfer.wifi.WifiInfos;
import com.telberen.client.api.transfer.wifi.WifiOperate;
import com.telberen.client.api.user.account.BindEmailOrPhone;
import com.telberen.client.api.user.account.Cancellation;
import com.telberen.client.api.user.account.CheckCancellation;
import com.telberen.client.api.user.account.ExchangeEmailOrPhone;
import com.telberen.client.api.user.account.ExportAccountInfo;
import com.telberen.client.api.user.account.ForgetPassword;
import com.telberen.client.api.user.account.GetLoginHistory;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.Logout;
import com.telberen.client.api.user.account.ModifyPassword;
import com.telberen.client.api.user.account.Register;
import com.telberen.client.api.user.account.ThirdAccountAuth;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindEmailOrPhone;
import com.telberen.client.api.user.account.UnbindThirdAccount;
import com.telberen.client.api.user.face.AddFamilyFace;
import com.telberen.client.api.user.face.ClearUpFamilyFaces;
import com.telberen.client.api.user.face.DeleteFamilyFace;
import com.telberen.client.api.user.face.GetFamilyFaces;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.ModifyUserCountry;
import com.telberen.client.api.user.info.ModifyUserNickname;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.telberen.client.api.user.push.GetClientPushConfig;
import com.telberen.client.api.user.push.SetClientPushConfig;
import com.telberen.client.api.user.push.UpdateClientPushConfig;
import com.mm.android.mobilecommon.dmss.gson.Gsoner;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.FamilyInfo;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.NiceDayDeviceInfo;
import com.mm.android.mobilecommon.entity.NiceDayVideoInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordUrl;
import com.mm.android.mobilecommon.entity.ReportStatisticDataInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyDetailInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyListInfo;
import com.mm.android.mobilecommon.entity.ReportStrategyOrderInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.StrategyInfo;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.UpdateAndAdInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.cloud.AlarmConfigList;
import com.mm.android.mobilecommon.entity.cloud.ApAlarmMessage;
import com.mm.android.mobilecommon.entity.cloud.ApLinkageMessage;
import com.mm.android.mobilecommon.entity.cloud.DeviceAndChannelEntityList;
import com.mm.android.mobilecommon.entity.cloudstorage.ChannelRequest;
import com.mm.android.mobilecommon.entity.cloudstorage.CloudStorageInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceBindResult;
import com.mm.android.mobilecommon.entity.doorbell.DoorInfo;
import com.mm.android.mobilecommon.entity.doorbell.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.order.WechatPayOrderInfo;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniClientLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.saas.ISaasService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered under this route path so other modules can obtain the service by path lookup instead
 * of by class. The class holds no instance fields, so every method works only through its
 * arguments and the shared client object, and any number of callers can use the same instance.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasService implements ISaasService {
    /**
     * Log tag for this class; only the cloud record query below logs with it, while the other log
     * calls in this class pass their own literal tags.
     */
    private static final String TAG = "SaasService";

    /**
     * Does nothing. The client is set up through initTelberenClient.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Hands every startup setting, including the https flag as an int, straight to the shared
     * client object in the order received. Nothing is kept in this class, so calling it again
     * simply passes new values to the same client object.
     */
    @Override
    public void initTelberenClient(String host, String lang, String androidId
            , String uuidForPush, String project, String versionName, int httpsEnable) {
        CivilClient.instance().init(host, lang, androidId,
                uuidForPush, project, versionName, httpsEnable);
    }

    /**
     * Forwards a host and port to the shared client object that every request method below sends
     * through; no validation of either value is done here.
     */
    @Override
    public void setHost(String host,int port) {
        CivilClient.instance().setHost(host,port);
    }

    /**
     * Passes the credentials over unchanged; setAuthMd5 is the variant that rewrites the username
     * prefix before doing the same call.
     */
    @Override
    public void setAuth(String username, String password) {
        CivilClient.instance().setAuth(username, password);
    }

    /**
     * Rewrites a slash-prefixed username into a backslash-prefixed one before handing it to the
     * client: "token/abc" becomes uuid\abc, "default/abc" becomes default\abc, and any other name
     * passes unchanged. The password is never altered, and a null username throws
     * NullPointerException at the first startsWith.
     */
    @Override
    public void setAuthMd5(String username, String password) {
        String newUserName;
        // String.replace removes every occurrence of the prefix text, not only the leading one, so
        // "token/a/token/b" becomes "a/b" and then uuid\a/b.
        if(username.startsWith("token/")){
            newUserName = username.replace("token/","");
            // The Java literal holds a single backslash, so the finished name reads uuid\ followed
            // by the rest of the original name.
            newUserName = "uuid\\" + newUserName;
        }else if(username.startsWith("default/")){
            newUserName = username.replace("default/","");
            newUserName = "default\\" + newUserName;
        }else{
            // Names with neither prefix at the start, including ones that only contain it further
            // in, are sent exactly as given.
            newUserName = username;
        }
        CivilClient.instance().setAuth(newUserName, password);
    }

    /**
     * Nothing is stored here; the session id goes straight to the shared client object.
     */
    @Override
    public void setSessionId(String sessionId) {
        CivilClient.instance().setSessionId(sessionId);
    }

    /**
     * Asks the device for one channel's local recording bitmap for a month and turns it into one
     * boolean per entry through EntityChangeHelper.bitmap2Boolean. Year and month are forwarded
     * without any range check, so invalid values are left for the server to reject.
     */
    @Override
    public boolean[] queryDeviceRecordMask(String devSncode, String chnl, int year, int month, RecordInfo.RecordEventType type, int timeOut) throws BusinessException {
        GetLocalRecordBitmap req = new GetLocalRecordBitmap();
        req.data.deviceId = devSncode;
        req.data.channelId = chnl;
        req.data.year = year;
        req.data.month = month;
        // A null event type is sent as an empty string rather than omitted, so the type field
        // always carries a value, either the enum's description or "".
        req.data.type = type == null ? "" : type.getDescription();

        GetLocalRecordBitmap.Response response = (GetLocalRecordBitmap.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        // A missing reply and a reply without data are both treated as failure with code 9; the
        // same two-part check recurs in most methods below.
        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.bitmap2Boolean(response.data.bitmap);
    }

    /**
     * Cloud-side counterpart of queryDeviceRecordMask: same fields, same rule that a null type
     * becomes an empty string, same bitmap conversion, but a different request class and reply.
     */
    @Override
    public boolean[] queryCloudRecordMask(String devSncode, String chnl, int year, int month, RecordInfo.RecordEventType eventType, int timeOut) throws BusinessException {

        QueryCloudRecordBitmap req = new QueryCloudRecordBitmap();
        req.data.deviceId = devSncode;
        req.data.channelId = chnl;
        req.data.year = year;
        req.data.month = month;
        req.data.type = eventType == null ? "" : eventType.getDescription();

        QueryCloudRecordBitmap.Response response = (QueryCloudRecordBitmap.Response)CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.bitmap2Boolean(response.data.bitmap);
    }

    /**
     * Lists one channel's local recordings for a time window and page. The device-side type string
     * is chosen from two params values, and params is passed to the converter together with the
     * returned records.
     */
    @Override
    public List<RecordInfo> getDeviceRecords(RecReqParams params, int timeOut) throws BusinessException {
        //处理最新type
        String strType = params.getRecordEventType();

        // An empty event type falls back to "all" before the type check below gets a chance to
        // replace it.
        if (TextUtils.isEmpty(strType)){
            strType = "all";
        }
        // params.getType() is checked after the fallback and wins when it matches one of three
        // descriptions: DeviceEvent gives "videomotion", DeviceManual gives "normal",
        // DeviceHeaderDetect gives "human". For example an empty event type with a type equal to
        // DeviceManual's description ends as "normal", not "all".
        if (TextUtils.equals(params.getType(),RecordInfo.RecordEventType.DeviceEvent.getDescription())){
            strType = "videomotion";
        }else if (TextUtils.equals(params.getType(),RecordInfo.RecordEventType.DeviceManual.getDescription())){
            strType = "normal";
        }else if (TextUtils.equals(params.getType(),RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription())){
            strType = "human";
        }

        GetLocalRecords req = new GetLocalRecords();
        req.data.deviceId = params.getDeviceSn();
        // The int channel number becomes a string by concatenation with "", the same idiom used
        // wherever an int channel goes into a string field in this class.
        req.data.channelId = "" + params.getChannelNum();
        req.data.type = strType;
        // Start and end times are converted by TimeUtils.getNewRequestTime into the format the
        // request expects; both bounds go through the same conversion.
        req.data.beginTime = TimeUtils.getNewRequestTime(params.getStartTime());
        req.data.endTime = TimeUtils.getNewRequestTime(params.getEndTime());
        // start and limit page the result on the device side; they are forwarded without checks.
        req.data.start = params.getStart();
        req.data.limit = params.getLimit();

        GetLocalRecords.Response response = (GetLocalRecords.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.batchLocalRecordsElement2RecordInfo(response.data.records, params);
    }

    /**
     * Deletes cloud records by id, sending one element per RecordInfo with its id and region, plus
     * the shared device, channel and type. An empty list sends an empty records list, and a null
     * list throws at the loop.
     */
    @Override
    public boolean deleteCloudRecords(List<RecordInfo> infos, String deviceSn, String channelIndex, String type, int timeOut) throws BusinessException {
        DeleteCloudRecordByRecordIds req = new DeleteCloudRecordByRecordIds();
        for (RecordInfo info : infos){
            DeleteCloudRecordByRecordIds.RequestData.RecordsElement element = new DeleteCloudRecordByRecordIds.RequestData.RecordsElement();
            element.recordId = info.getId();
            element.region = info.getRegion();
            // Elements are appended to req.data.records directly, so that list has to exist once
            // the request object is constructed, or this line throws NullPointerException.
            req.data.records.add(element);
        }
        req.data.deviceId = deviceSn;
        req.data.channelId = channelIndex;
        req.data.type = type;

        DeleteCloudRecordByRecordIds.Response response = (DeleteCloudRecordByRecordIds.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        // Success is reported as true once the reply has data; nothing inside the data is read.
        return true;
    }

    /**
     * Deletes a channel's cloud records inside a time window. beginTime and endTime are converted
     * like other request times and sent as localBeginTime and localEndTime.
     */
    @Override
    public boolean deleteCloudRecordBatch(String channelId, long beginTime, long endTime, String deviceId, String type, int timeout) throws BusinessException {
        DeleteCloudRecordByTime req = new DeleteCloudRecordByTime();
        req.data.channelId = channelId;
        req.data.localBeginTime = TimeUtils.getNewRequestTime(beginTime);
        req.data.localEndTime = TimeUtils.getNewRequestTime(endTime);
        req.data.deviceId = deviceId;
        req.data.type = type;

        DeleteCloudRecordByTime.Response response = (DeleteCloudRecordByTime.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Asks the server for a playable URL and token for one record. It calls request rather than
     * requestWithTimeOut, the only method in this class that does so, and the timeOut argument is
     * not handed to the client.
     */
    @Override
    public RecordUrl generateRecordUrlById(String deviceId, long recordId, String type, String region, String recordPath, int timeOut) throws BusinessException {
        GenerateRecordUrlById req = new GenerateRecordUrlById();
        req.data.deviceId = deviceId;
        req.data.recordId = recordId;
        req.data.type = type;
        req.data.region = region;
        req.data.recordPath = recordPath;

        GenerateRecordUrlById.Response response = (GenerateRecordUrlById.Response) CivilClient.instance().request(req);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        // URL and token are kept together in a RecordUrl, url first and token second, as the
        // RecordUrl constructor takes them.
        return new RecordUrl(response.data.url,response.data.token);
    }

    /**
     * Fetches one cloud record and describes it as a RecordInfo built from the reply's thumbnail,
     * path, encryption mode and local times, with channel, device and id taken from params. The
     * alarm branch sends params.getType() as the type, while the record-id branch sends
     * params.getRecordEventType().
     */
    @Override
    public RecordInfo getAlarmRecordByRecordId(RecReqParams params, int timeout) throws BusinessException {
        GetRecordByRecordId.Response response;

        // With no record token, the record is found by record id and region. With a token, the
        // token is sent as the alarm id and the record is found by alarm; that reply's fields are
        // copied into a GetRecordByRecordId.Response, so both branches read the same type.
        if (TextUtils.isEmpty(params.getRecordToken())) {
            GetRecordByRecordId req = new GetRecordByRecordId();
            req.data.deviceId = params.getDeviceSn();
            req.data.recordId = params.getRecordId();
            req.data.region = params.getRegion();
            req.data.type = params.getRecordEventType();

            response = (GetRecordByRecordId.Response) CivilClient.instance().requestWithTimeOut(req, timeout);
        } else {
            GetRecordByAlarmId req = new GetRecordByAlarmId();
            req.data.alarmId = params.getRecordToken();
            req.data.deviceId = params.getDeviceSn();
            req.data.type = params.getType();

            response = toRecordResponse((GetRecordByAlarmId.Response) CivilClient.instance().requestWithTimeOut(req, timeout));
        }

        // A record id equal to 0 in the reply is treated as no record, in addition to the usual
        // null reply and null data checks.
        if (null == response || null == response.data || 0 == response.data.recordId)
        {
            throw new BusinessException(9);
        }

        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setChannelIndex("" + params.getChannelNum());
        recordInfo.setDeviceSnCode(params.getDeviceSn());
        recordInfo.setBackgroudThumbUrl(response.data.thumbUrl);
        // The reply's record path fills the cloud URL, the record path and, further down, the file
        // name alike.
        recordInfo.setCloudUrl(response.data.recordPath);
        recordInfo.setRecordPath(response.data.recordPath);
        recordInfo.setEncryptMode(response.data.encryptMode);

        // Reply times are converted back into long values by TimeUtils.getResponseTime, the
        // reverse direction of the request-time conversion used elsewhere.
        long startTime = TimeUtils.getResponseTime(response.data.localBeginTime);
        long endTime = TimeUtils.getResponseTime(response.data.localEndTime);
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        // This event type is provisional; it is replaced below by the one mapped from the caller's
        // event type code.
        recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
        recordInfo.setType(RecordInfo.RecordType.PublicCloud);

        // Maps the caller's event type code: "1" gives CloudManual, "2" CloudVideoMsg, "1000"
        // CloudAlarmMsg, "1001" CloudHeaderDetect, "2000" CloudTimeRecord, and anything else keeps
        // the CloudAlarmMsg default. For example "1001" ends as CloudHeaderDetect. A null code
        // throws NullPointerException at the first equals.
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        if (params.getRecordEventType().equals("1")) {
            recordEventType = RecordInfo.RecordEventType.CloudManual;
        } else if (params.getRecordEventType().equals("2")) {
            recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (params.getRecordEventType().equals("1000")) {
            recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (params.getRecordEventType().equals("1001")) {
            recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (params.getRecordEventType().equals("2000")) {
            recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        // Both the description string and the enum are stored, so the two views of the event type
        // on the record agree.
        recordInfo.setRecordEventType(recordEventType.getDescription());
        recordInfo.setEventType(recordEventType);

        recordInfo.setFileName(response.data.recordPath);
        // The id comes from params rather than from the reply.
        recordInfo.setId(params.getRecordId());

        return recordInfo;
    }

    /**
     * The alarm-id reply carries the record-id reply's fields under the same names, so they are
     * copied across; a missing reply gives a response without data.
     */
    private static GetRecordByRecordId.Response toRecordResponse(GetRecordByAlarmId.Response alarmResponse) {
        // Fields are matched by JSON name; a record-id field with no counterpart in the alarm
        // reply stays at its default, and a recordId left at 0 makes both callers throw.
        GetRecordByRecordId.Response response = new GetRecordByRecordId.Response();
        // Serializing the alarm data to a JSON tree and reading it back copies matching fields
        // without the two reply classes sharing a type.
        response.data = alarmResponse == null ? null : Gsoner.getInstance().fromJson(Gsoner.getInstance().toJsonTree(alarmResponse.data), GetRecordByRecordId.ResponseData.class);
        return response;
    }

    /**
     * Same lookup as getAlarmRecordByRecordId, but both branches send getRecordEventType as the
     * type, and the result is a VideoMessageInfo whose thumbnail and picture URL both come from
     * the reply's thumbUrl. The RecordInfo inside also carries size and region from the reply.
     */
    @Override
    public VideoMessageInfo getRecordByRecordId(RecReqParams params, int timeout) throws BusinessException {
        GetRecordByRecordId.Response response;
        // An empty record token selects lookup by record id and region; a non-empty one is sent as
        // the alarm id and its reply is copied by toRecordResponse.
        if (TextUtils.isEmpty(params.getRecordToken())) {
            GetRecordByRecordId req = new GetRecordByRecordId();
            req.data.deviceId = params.getDeviceSn();
            req.data.recordId = params.getRecordId();
            req.data.region = params.getRegion();
            req.data.type = params.getRecordEventType();
            response = (GetRecordByRecordId.Response) CivilClient.instance().requestWithTimeOut(req, timeout);
        } else {
            GetRecordByAlarmId req = new GetRecordByAlarmId();
            req.data.alarmId = params.getRecordToken();
            req.data.deviceId = params.getDeviceSn();
            req.data.type = params.getRecordEventType();
            response = toRecordResponse((GetRecordByAlarmId.Response) CivilClient.instance().requestWithTimeOut(req, timeout));
        }
        // Null reply, null data and a record id of 0 all end in BusinessException with code 9,
        // matching getAlarmRecordByRecordId.
        if (null == response || null == response.data || 0 == response.data.recordId) {
            throw new BusinessException(9);
        }
        VideoMessageInfo videoMessageInfo = new VideoMessageInfo();
        videoMessageInfo.setThumbUrl(response.data.thumbUrl);
        videoMessageInfo.setDeviceSnCode(params.getDeviceSn());
        // Device and channel on the message come from params, not from the reply.
        videoMessageInfo.setChanneIndex("" + params.getChannelNum());

        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setChannelIndex("" + params.getChannelNum());
        recordInfo.setDeviceSnCode(params.getDeviceSn());
        recordInfo.setBackgroudThumbUrl(response.data.thumbUrl);
        recordInfo.setCloudUrl(response.data.recordPath);
        recordInfo.setRecordPath(response.data.recordPath);
        recordInfo.setEncryptMode(response.data.encryptMode);
        recordInfo.setSize(response.data.size);
        recordInfo.setRegion(response.data.region);
        // This reply id is overwritten further down with params.getRecordId(), so the returned
        // record carries the caller's id.
        recordInfo.setId(response.data.recordId);

        long startTime = TimeUtils.getResponseTime(response.data.localBeginTime);
        long endTime = TimeUtils.getResponseTime(response.data.localEndTime);
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
        recordInfo.setType(RecordInfo.RecordType.PublicCloud);

        // Same code table as in getAlarmRecordByRecordId: "1", "2", "1000", "1001" and "2000" pick
        // an event type, and anything else keeps CloudAlarmMsg.
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        if (params.getRecordEventType().equals("1")) {
            recordEventType = RecordInfo.RecordEventType.CloudManual;
        } else if (params.getRecordEventType().equals("2")) {
            recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
        } else if (params.getRecordEventType().equals("1000")) {
            recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        } else if (params.getRecordEventType().equals("1001")) {
            recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        } else if (params.getRecordEventType().equals("2000")) {
            recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
        }

        recordInfo.setRecordEventType(recordEventType.getDescription());
        recordInfo.setEventType(recordEventType);

        recordInfo.setFileName(response.data.recordPath);
        recordInfo.setId(params.getRecordId());

        // The record is attached through the public mRecordInfo field, not through a setter.
        videoMessageInfo.mRecordInfo = recordInfo;
        videoMessageInfo.setPicUrl(response.data.thumbUrl);

        return videoMessageInfo;
    }

    /**
     * Lists a channel's cloud records in a time window, at most params.getCount() of them,
     * filtered by params.getType(). recordId is always sent as -1; the value held in params only
     * reaches the debug log. params is passed on to the converter with the records.
     */
    @Override
    public List<RecordInfo> getCloudRecords(RecReqParams params, int timeOut) throws BusinessException {
        QueryCloudRecords req = new QueryCloudRecords();
        req.data.deviceId = params.getDeviceSn();
        req.data.channelId = "" + params.getChannelNum();
        req.data.localBeginTime = TimeUtils.getNewRequestTime(params.getStartTime());
        req.data.localEndTime = TimeUtils.getNewRequestTime(params.getEndTime());
        req.data.recordId = -1;
        req.data.count = params.getCount();
        req.data.type = params.getType();

        // Debug output only; it reports the params record id, not the -1 that goes out in the
        // request.
        LogUtil.debugLog(TAG, "recordId=" + params.getRecordId());

        QueryCloudRecords.Response response = (QueryCloudRecords.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.batchCloudRecordsElement2RecordInfo(response.data.records, params);
    }

    /**
     * Sends one PTZ move made of horizontal, vertical and zoom values plus a duration, all
     * forwarded without scaling; true means the reply had data.
     */
    @Override
    public boolean ptzControl(String deviceSn, String channelIndex, double h, double v, double zoom, long duration, int timeOut) throws BusinessException {
        PtzMove req = new PtzMove();
        req.data.deviceId = deviceSn;
        // Concatenating with "" turns a null channelIndex into the text "null" instead of leaving
        // the field null.
        req.data.channelId = "" + channelIndex;
        req.data.vertical = v;
        req.data.horizontal = h;
        req.data.zoom = zoom;
        req.data.duration = duration;

        PtzMove.Response response = (PtzMove.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Returns the reply's URL as received; only the reply and its data are checked, not the URL
     * itself.
     */
    @Override
    public String getPanoPictureUrl(String deviceId, int timeout) throws BusinessException {
        GetPanoPictureUrl req = new GetPanoPictureUrl();
        req.data.deviceId = deviceId;

        GetPanoPictureUrl.Response response = (GetPanoPictureUrl.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return response.data.url;
    }

    /**
     * Returns the reply's percent unchanged; no range is enforced here.
     */
    @Override
    public int getPanoScanProgress(String deviceId, int timeout) throws BusinessException {
        GetPanoScanProgress req = new GetPanoScanProgress();
        req.data.deviceId = deviceId;

        GetPanoScanProgress.Response response = (GetPanoScanProgress.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return response.data.percent;
    }

    /**
     * Sends a point in panorama coordinates, X as panoX and Y as panoY, with no conversion; true
     * means the reply had data.
     */
    @Override
    public boolean panoLocationToPtz(String deviceId, int X, int Y, int timeout) throws BusinessException {

        PanoLocationToPtz req = new PanoLocationToPtz();
        req.data.deviceId = deviceId;
        req.data.panoX = X;
        req.data.panoY = Y;

        PanoLocationToPtz.Response response = (PanoLocationToPtz.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * The secret key is not sent raw: StringUtils.getRTSPAuthPassword derives the sent value from
     * it and the device id, so a changed device id changes the value sent.
     */
    @Override
    public boolean startPanoScan(String deviceId, String secretKey, int timeout) throws BusinessException {
        StartPanoScan req = new StartPanoScan();
        req.data.deviceId = deviceId;
        req.data.secretKey = StringUtils.getRTSPAuthPassword(secretKey,deviceId);

        StartPanoScan.Response response = (StartPanoScan.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Needs only the device id; true means the reply had data.
     */
    @Override
    public boolean stopPanoScan(String deviceId, int timeout) throws BusinessException {
        StopPanoScan req = new StopPanoScan();
        req.data.deviceId = deviceId;

        StopPanoScan.Response response = (StopPanoScan.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the whole name list in one request; the list object itself is placed in the request
     * rather than copied.
     */
    @Override
    public boolean deleteCollection(String deviceId, String channelId, List<String> collectionNames, int timeout) throws BusinessException {
        DeleteCollection req = new DeleteCollection();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.names = collectionNames;

        DeleteCollection.Response response = (DeleteCollection.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Builds one CollectionPointInfo per returned collection with its name, picture URL and the
     * requested deviceId; the channel is not stored in the result.
     */
    @Override
    public List<CollectionPointInfo> getCollection(String deviceId, String channelId, int timeout) throws BusinessException {
        GetCollection req = new GetCollection();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;

        GetCollection.Response response = (GetCollection.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        List<CollectionPointInfo> collectionInfos = new ArrayList<>();
        // A null collections list in the reply throws here, while an empty one yields an empty
        // result list.
        for (GetCollection.ResponseData.CollectionsElement element : response.data.collections)
        {
            CollectionPointInfo collectionInfo = new CollectionPointInfo(element.name, element.picUrl, deviceId);
            collectionInfos.add(collectionInfo);
        }
        return collectionInfos;
    }

    /**
     * Old and new names travel together, so the rename happens in a single request.
     */
    @Override
    public boolean renameCollection(String deviceId, String channelId, String oldName, String newName, int timeout) throws BusinessException {
        RenameCollection req = new RenameCollection();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.oldName = oldName;
        req.data.newName = newName;

        RenameCollection.Response response = (RenameCollection.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Saves a collection point from collectionInfo's name plus the cruise flag, and returns the
     * picture URL carried by the reply.
     */
    @Override
    public String setCollection(String deviceId, String channelId, CollectionPointInfo collectionInfo, int pointNo, boolean coverEnable, String pointName, int timeout) throws BusinessException {
        SetCollection req = new SetCollection();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.name = collectionInfo.getName();
        // coverEnable is sent in the field named bCruise.
        req.data.bCruise = coverEnable;

        // The picture is only set when the info has a non-empty URL, so an empty or null one
        // leaves the request's own default in place.
        if(!TextUtils.isEmpty(collectionInfo.getPicUrl())){
            req.data.pic = collectionInfo.getPicUrl();
        }

        SetCollection.Response response = (SetCollection.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return response.data.picUrl;
    }

    /**
     * Sends one collection name for the device and channel; true means the reply had data.
     */
    @Override
    public boolean turnCollection(String deviceId, String channelId, String collectionName, int timeout) throws BusinessException {
        TurnCollection req = new TurnCollection();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.name = collectionName;

        TurnCollection.Response response = (TurnCollection.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Creates a public live share and returns its page. The expiry stored in the result is the
     * publicTime argument, not a value read from the reply.
     */
    @Override
    public UniPublicLiveInfo createPublicLive(String deviceId, String channelId, long publicTime, int timeout) throws BusinessException {
        CreatePublicLive req = new CreatePublicLive();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.publicTime = publicTime;

        CreatePublicLive.Response response = (CreatePublicLive.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo publicLiveInfo = new UniPublicLiveInfo();
        publicLiveInfo.setPage(response.data.page);
        publicLiveInfo.setPublicExpire(publicTime);

        return publicLiveInfo;
    }

    /**
     * Returns an empty UniPublicLiveInfo once the reply has data; nothing from the reply is copied
     * into it.
     */
    @Override
    public UniPublicLiveInfo delPublicLive(String deviceId, String channelId, int timeout) throws BusinessException {
        DelPublicLive req = new DelPublicLive();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;

        DelPublicLive.Response response = (DelPublicLive.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo publicLiveInfo = new UniPublicLiveInfo();

        return publicLiveInfo;
    }

    /**
     * Unlike create and update, both the page and the expiry come from the reply here.
     */
    @Override
    public UniPublicLiveInfo getPublicLive(String deviceId, String channelId, int timeout) throws BusinessException {
        GetPublicLive req = new GetPublicLive();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;

        GetPublicLive.Response response = (GetPublicLive.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo publicLiveInfo = new UniPublicLiveInfo();
        publicLiveInfo.setPage(response.data.page);
        publicLiveInfo.setPublicExpire(response.data.publicTime);

        return publicLiveInfo;
    }

    /**
     * As in createPublicLive, the page comes from the reply and the expiry from the publicTime
     * argument.
     */
    @Override
    public UniPublicLiveInfo updatePublicLive(String deviceId, String channelId, long publicTime, int timeout) throws BusinessException {
        UpdatePublicLive req = new UpdatePublicLive();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.publicTime = publicTime;

        UpdatePublicLive.Response response = (UpdatePublicLive.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        UniPublicLiveInfo publicLiveInfo = new UniPublicLiveInfo();
        publicLiveInfo.setPage(response.data.page);
        publicLiveInfo.setPublicExpire(publicTime);

        return publicLiveInfo;
    }

    /**
     * Returns only true; any reply without data, or no reply, ends in BusinessException with code
     * 9 instead of false.
     */
    @Override
    public boolean verifyPassword(String deviceId, String username, String password, int timeout) throws BusinessException {
        VerifyPassword req = new VerifyPassword();
        req.data.deviceId = deviceId;
        req.data.username = username;
        req.data.password = password;

        VerifyPassword.Response response = (VerifyPassword.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Only a null reply is rejected here; the whole reply, data included, is passed to
     * EntityChangeHelper together with deviceId and type.
     */
    @Override
    public RecordInfo getRecordByAlarmId(String deviceId, String alarmId, String type, int timeout) throws BusinessException {
        GetRecordByAlarmId req = new GetRecordByAlarmId();
        req.data.deviceId = deviceId;
        req.data.alarmId = alarmId;
        req.data.type = type;

        GetRecordByAlarmId.Response response = (GetRecordByAlarmId.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response)
        {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.recordsElement2AlarmRecordInfo(response, deviceId, type);
    }

    /**
     * Fetches one report strategy's detail by report id and converts the whole reply through
     * EntityChangeHelper.
     */
    @Override
    public ReportStrategyDetailInfo getReportStrategyDetail(String reportId, int timeOut) throws BusinessException {
        GetReportStrategyDetail req = new GetReportStrategyDetail();
        req.data.reportId = reportId;

        GetReportStrategyDetail.Response response = (GetReportStrategyDetail.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        ReportStrategyDetailInfo info = EntityChangeHelper.reportStrategyDetailElement2ReportStrategyInfo(response);

        return info;
    }

    /**
     * Also rejects a reply whose strategy list is null, so the converter always receives a list.
     */
    @Override
    public List<ReportStrategyListInfo> getReportStrategyList(int strategyType, int timeOut) throws BusinessException {
        GetReportStrategyList req = new GetReportStrategyList();
        req.data.strategyType = strategyType;

        GetReportStrategyList.Response response = (GetReportStrategyList.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data || null == response.data.reportStrategyList)
        {
            throw new BusinessException(9);
        }

        List<ReportStrategyListInfo> list = EntityChangeHelper.reportStrategyListElement2ReportStrategyListInfos(response);

        return list;
    }

    /**
     * Orders num units of strategy strategyId for a report, with the thirdPay string forwarded as
     * given; the reply is converted into a ReportStrategyOrderInfo.
     */
    @Override
    public ReportStrategyOrderInfo createReportStrategyOrder(String reportId, long strategyId, int num, String thirdPay, int timeOut) throws BusinessException {
        CreateReportStrategyOrder req = new CreateReportStrategyOrder();
        req.data.reportId = reportId;
        req.data.strategyId = strategyId;
        req.data.num = num;
        req.data.thirdPay = thirdPay;

        CreateReportStrategyOrder.Response response = (CreateReportStrategyOrder.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        ReportStrategyOrderInfo info = EntityChangeHelper.reportStrategyOrderElement2ReportStrategyOrderInfo(response);

        return info;
    }

    /**
     * Sends the unit and timeList as given and converts the statistics reply; no check is made on
     * the list's size or order.
     */
    @Override
    public ReportStatisticDataInfo queryReportStatisticData(String deviceId, String channelId, String unit, List<String> timeList, int timeOut) throws BusinessException {
        QueryReportStatisticData req = new QueryReportStatisticData();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.unit = unit;
        req.data.timeList = timeList;

        QueryReportStatisticData.Response response = (QueryReportStatisticData.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        ReportStatisticDataInfo info = EntityChangeHelper.reportStatisticDataElement2ReportStatisticDataInfo(response);

        return info;
    }

    /**
     * Reads an AP guard plan and turns each rule into a TimeSlice holding its period and
     * four-character begin and end times. Only the rules are filled in the returned info.
     */
    @Override
    public ApGuardPlanInfo getApPlan(String deviceId, String apId, int timeout) throws BusinessException {
        GetApPlan req = new GetApPlan();
        req.data.deviceId = deviceId;
        req.data.apId = apId;

        GetApPlan.Response response = (GetApPlan.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        ApGuardPlanInfo apGuardPlanInfo  = new ApGuardPlanInfo();

        List<TimeSlice> rules = new ArrayList<>();
        for (GetApPlan.ResponseData.RulesElement element : response.data.rules)
        {
            // Times lose every T and are cut to their first four characters: a value such as
            // "T083000" becomes "083000" and then "0830". Anything shorter than four characters
            // after that throws StringIndexOutOfBoundsException.
            String beginTime = element.beginTime.replace("T","").substring(0,4);
            String endTime = element.endTime.replace("T","").substring(0,4);
            TimeSlice timeSlice = new TimeSlice(element.period, beginTime, endTime);

            rules.add(timeSlice);
        }

        apGuardPlanInfo.setRules(rules);

        return apGuardPlanInfo;
    }

    /**
     * Sends defence area type, delay setting and every rule of the plan; the rule list built here
     * replaces the request's own.
     */
    @Override
    public boolean setApPlan(String deviceId, String apId, ApGuardPlanInfo apGuardPlanInfo, int timeOut) throws BusinessException {
        SetApPlan req = new SetApPlan();
        req.data.deviceId = deviceId;
        req.data.apId = apId;

        req.data.defenceAreaType = apGuardPlanInfo.getDefenceAreaType();
        req.data.enableDelay = apGuardPlanInfo.getEnableDelay();

        List<TimeSlice> slices = apGuardPlanInfo.getRules();
        List<SetApPlan.RequestData.RulesElement> rules = new ArrayList<>();
        for (TimeSlice slice : slices)
        {
            SetApPlan.RequestData.RulesElement element = new SetApPlan.RequestData.RulesElement();
            // Times go out exactly as stored in the slice; no T is added back, unlike the
            // stripping done in getApPlan.
            element.beginTime = slice.getBeginTime();
            element.endTime = slice.getEndTime();
            element.period = slice.getPeriod();

            rules.add(element);
        }

        req.data.rules = rules;

        SetApPlan.Response response = (SetApPlan.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Uploads one face picture with a name; pic is sent as given and the reply becomes a single
     * family element.
     */
    @Override
    public FamilyInfo.FamilyElement addFamilyFace(String pic, String name, int timeOut) throws BusinessException {
        AddFamilyFace req = new AddFamilyFace();
        req.data.pic = pic;
        req.data.name = name;

        AddFamilyFace.Response response = (AddFamilyFace.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        FamilyInfo.FamilyElement element = EntityChangeHelper.familyElement2FamilyElement(response);
        return element;
    }

    /**
     * Returns false instead of throwing when no reply arrives; reply data is not inspected.
     */
    @Override
    public boolean clearUpFamilyFaces(int timeOut) throws BusinessException {
        ClearUpFamilyFaces req = new ClearUpFamilyFaces();

        ClearUpFamilyFaces.Response response = (ClearUpFamilyFaces.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        return null != response;
    }

    /**
     * The id is sent in the field named fid; success means only that a reply came back.
     */
    @Override
    public boolean deleteFamilyFace(String id, int timeOut) throws BusinessException {
        DeleteFamilyFace req = new DeleteFamilyFace();
        req.data.fid = id;

        DeleteFamilyFace.Response response = (DeleteFamilyFace.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        return null != response;
    }

    /**
     * Reads every family face for the user and converts the reply into one FamilyInfo.
     */
    @Override
    public FamilyInfo getFamilyFaces(int timeOut) throws BusinessException {
        GetFamilyFaces req = new GetFamilyFaces();

        GetFamilyFaces.Response response = (GetFamilyFaces.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        FamilyInfo familyInfo = EntityChangeHelper.familyElement2FamilyInfo(response);

        return familyInfo;
    }

    /**
     * deviceId and channelId are passed to the converter along with the reply.
     */
    @Override
    public List<NiceDayVideoInfo> queryCompressedRecords(String deviceId, String channelId, int timeOut) throws BusinessException {
        QueryCompressedRecords req = new QueryCompressedRecords();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;

        QueryCompressedRecords.Response response = (QueryCompressedRecords.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        List<NiceDayVideoInfo> infos = EntityChangeHelper.niceDayElement2VideoInfo(response, deviceId, channelId);

        return infos;
    }

    /**
     * Takes no arguments besides the timeout and converts the reply into a device list.
     */
    @Override
    public List<NiceDayDeviceInfo> getCompressedStrategyDeviceList(int timeOut) throws BusinessException {
        GetCompressedStrategyDeviceList req = new GetCompressedStrategyDeviceList();

        GetCompressedStrategyDeviceList.Response response = (GetCompressedStrategyDeviceList.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data)
        {
            throw new BusinessException(9);
        }

        List<NiceDayDeviceInfo> infos = EntityChangeHelper.niceDayElement2DeviceInfo(response);

        return infos;
    }

    /**
     * Returns whether any reply came back; reply data is not read, and a null reply gives false
     * rather than an exception.
     */
    @Override
    public boolean addApDevice(String deviceId, String apId, String apType, int timeout) throws BusinessException {
        AddAPDevice req = new AddAPDevice();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.apType = apType;

        AddAPDevice.Response response = (AddAPDevice.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Same result rule as addApDevice: only the presence of a reply counts.
     */
    @Override
    public boolean modifyAPDevice(String deviceId, String apId, String apName, int timeout) throws BusinessException {
        ModifyAPDevice req = new ModifyAPDevice();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.apName = apName;

        ModifyAPDevice.Response response = (ModifyAPDevice.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Same result rule as addApDevice; deviceSn and apSn go out as deviceId and apId.
     */
    @Override
    public boolean deleteApDevice(String deviceSn, String apSn, int timeout) throws BusinessException {
        DeleteAPDevice req = new DeleteAPDevice();
        req.data.deviceId = deviceSn;
        req.data.apId = apSn;

        DeleteAPDevice.Response response = (DeleteAPDevice.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Sends the package URL for sub-device apSN under parentSN; getApUpgradeProgress queries the
     * same pair of ids. The result only says whether a reply came back.
     */
    @Override
    public boolean executeApUpgrade(String parentSN, String apSN, String packageUrl, int timeout) throws BusinessException {
        ExecuteApUpgrade req = new ExecuteApUpgrade();
        req.data.deviceId = parentSN;
        req.data.apId = apSN;
        req.data.packageUrl = packageUrl;

        ExecuteApUpgrade.Response response = (ExecuteApUpgrade.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Copies version, percent and status from the reply into one UpgradeStatusInfo.
     */
    @Override
    public UpgradeStatusInfo getApUpgradeProgress(String parentSN, String apSN, int timeout) throws BusinessException {
        GetApUpgradeProgress req = new GetApUpgradeProgress();
        req.data.deviceId = parentSN;
        req.data.apId = apSN;

        GetApUpgradeProgress.Response response =  (GetApUpgradeProgress.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setVersion(response.data.version);
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);

        return info;
    }

    /**
     * enable is sent as a string chosen by the caller, unlike transferSetEnable, which maps a
     * boolean to "on" or "off".
     */
    @Override
    public boolean setApEnable(String deviceId, String apId, String type, String enable, int timeOut) throws BusinessException {
        SetApEnable req = new SetApEnable();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.type = type;
        req.data.enable = enable;

        SetApEnable.Response response = (SetApEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        return null != response;
    }

    /**
     * Only the exact string "on" gives true; "ON", "off" or a null value all give false.
     */
    @Override
    public boolean getApEnable(String deviceId, String apId, String type, int timeOut) throws BusinessException {
        GetApEnable req = new GetApEnable();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.type = type;

        GetApEnable.Response response = (GetApEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return "on".equals(response.data.enable);
    }

    /**
     * hasPreset 1 maps to true; any other number, 0 or 2 alike, maps to false.
     */
    @Override
    public List<LinkageInfo> getApLinkages(String deviceId, String apId, int timeOut) throws BusinessException {
        GetApLinkages req = new GetApLinkages();
        req.data.deviceId = deviceId;
        req.data.apId = apId;

        GetApLinkages.Response response = (GetApLinkages.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<LinkageInfo> linList = new ArrayList<>();
        // A null linkages list in the reply throws here, while an empty one yields an empty
        // result.
        for (GetApLinkages.ResponseData.LinkagesElement linkagesElement : response.data.linkages) {
            LinkageInfo linkage = new LinkageInfo();
            linkage.setLinkDeviceId(linkagesElement.linkDeviceId);
            linkage.setLinkChannelId(linkagesElement.linkChannelId);
            linkage.setHasPreset(linkagesElement.hasPreset == 1);
            linList.add(linkage);
        }
        return linList;


    }

    /**
     * Inverse of the mapping in getApLinkages: true is sent as 1 and false as 0.
     */
    @Override
    public boolean setApLinkage(String deviceSn, String apSn, LinkageInfo linkage, int timeOut) throws BusinessException {
        SetApLinkage req = new SetApLinkage();
        req.data.deviceId = deviceSn;
        req.data.apId = apSn;
        req.data.linkDeviceId = linkage.getLinkDeviceId();
        req.data.linkChannelId = linkage.getLinkChannelId();
        req.data.hasPreset = linkage.isHasPreset() ? 1 : 0;
        SetApLinkage.Response response = (SetApLinkage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        return null != response;
    }

    /**
     * Returns the reply's reportId for the device and channel.
     */
    @Override
    public long getReportByDeviceId(String deviceId, String channelId, int timeOut) throws BusinessException {
        GetReportByDeviceId req = new GetReportByDeviceId();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;

        GetReportByDeviceId.Response response = (GetReportByDeviceId.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return response.data.reportId;
    }

    /**
     * Pages AP alarms between two time strings, starting from beginAlarmId, with at most count
     * entries. Times are sent as strings without any TimeUtils conversion.
     */
    @Override
    public List<ApAlarmMessage> getApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, int count, int timeout) throws BusinessException {
        GetApAlarmMessage req = new GetApAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.beginTime = beginTime;
        req.data.endTime = endTime;
        req.data.beginAlarmId = beginAlarmId;
        req.data.count = count;

        GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<ApAlarmMessage> list = EntityChangeHelper.alarmsElement2ApAlarmMessage(response);

        return list;
    }

    /**
     * Only a null reply is rejected; reply data is not needed for success.
     */
    @Override
    public boolean deleteApAlarmMessage(String deviceId, String apId, List<Long> alarmIds, int timeout) throws BusinessException {
        DeleteApAlarmMessage req = new DeleteApAlarmMessage();
        req.data.apId = apId;
        req.data.deviceId = deviceId;
        req.data.alarmIds = alarmIds;

        DeleteApAlarmMessage.Response response = (DeleteApAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * apStatus and apVersion from the reply become status and current version in the returned
     * UpgradeInfo, next to upgrade version, description and URL.
     */
    @Override
    public UpgradeInfo queryApUpgradeInfo(String deviceSn, String apSn, int timeout) throws BusinessException {
        QueryApUpgradeInfo req = new QueryApUpgradeInfo();
        req.data.deviceId = deviceSn;
        req.data.apId = apSn;

        QueryApUpgradeInfo.Response response = (QueryApUpgradeInfo.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UpgradeInfo apUpgradeInfo = new UpgradeInfo();
        apUpgradeInfo.setStatus(response.data.apStatus);
        apUpgradeInfo.setCurrentVersion(response.data.apVersion);
        apUpgradeInfo.setUpgradeVersion(response.data.upgradeVersion);
        apUpgradeInfo.setUpgradeDescription(response.data.upgradeDescription);
        apUpgradeInfo.setUpgradeUrl(response.data.upgradeUrl);
        return apUpgradeInfo;
    }

    /**
     * Lists link counts for every device channel of the user; only the timeout is passed in.
     */
    @Override
    public List<LinkageInfo> getDeviceChnLinkNum(int timeout) throws BusinessException {
        GetDeviceChnLinkNum req = new GetDeviceChnLinkNum();

        GetDeviceChnLinkNum.Response response = (GetDeviceChnLinkNum.Response) CivilClient.instance().requestWithTimeOut(req, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        // A null linkages list in the reply throws at the loop below; an empty one yields an empty
        // result.
        List<GetDeviceChnLinkNum.ResponseData.LinkagesElement> linkages = response.data.linkages;
        List<LinkageInfo> list = new ArrayList<>();
        for (GetDeviceChnLinkNum.ResponseData.LinkagesElement element : linkages) {
            LinkageInfo linkage = new LinkageInfo();
            linkage.setLinkDeviceId(element.deviceId);
            linkage.setLinkChannelId(element.channelId);
            // isExceed is set only when num equals maxNum exactly: 4 of 4 gives true and 3 of 4
            // gives false.
            linkage.setIsExceed(element.num == element.maxNum);
            linkage.setNum(element.num);

            list.add(linkage);
        }
        return list;

    }

    /**
     * Only device and channel of each linkage are sent; hasPreset is not part of the delete
     * request.
     */
    @Override
    public boolean delApLinkages(String deviceSn, String apSn, List<LinkageInfo> linkages, int timeout) throws BusinessException {
        List<DelApLinkages.RequestData.LinkagesElement> list = new ArrayList<>();

        // An empty input skips the loop and sends an empty list; a null input throws
        // NullPointerException at this check.
        if (!linkages.isEmpty()) {
            for (LinkageInfo linkageInfo : linkages) {
                DelApLinkages.RequestData.LinkagesElement linkage = new DelApLinkages.RequestData.LinkagesElement();
                linkage.linkDeviceId = linkageInfo.getLinkDeviceId();
                linkage.linkChannelId = linkageInfo.getLinkChannelId();
                list.add(linkage);
            }
        }

        DelApLinkages req = new DelApLinkages();
        req.data.deviceId = deviceSn;
        req.data.apId = apSn;
        req.data.linkages = list;

        DelApLinkages.Response response = (DelApLinkages.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        // Same result rule as addApDevice: a null reply gives false.
        return null != response;

    }

    /**
     * Converts the linkage messages for one AP alarm; both null reply and null data end in code 9.
     */
    @Override
    public List<ApLinkageMessage> getApLinkageMessage(String deviceId, String apId, long alarmId, int timeout) throws BusinessException {
        GetApLinkageMessage req = new GetApLinkageMessage();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.alarmId = alarmId;

        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        List<ApLinkageMessage> list = EntityChangeHelper.alarmsElement2ApLinkageMessage(response);

        return list;
    }

    /**
     * Reports the outcome of adding an AP; all eight reply fields, isExist included, are copied
     * into a new AddApResult.
     */
    @Override
    public AddApResult getAddApResult(String deviceId, String apId, int timeout) throws BusinessException {
        GetAddApResult req = new GetAddApResult();
        req.data.deviceId = deviceId;
        req.data.apId = apId;

        GetAddApResult.Response response = (GetAddApResult.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        AddApResult addApResult = new AddApResult();
        addApResult.setExist(response.data.isExist);
        addApResult.setApStatus(response.data.apStatus);
        addApResult.setApName(response.data.apName);
        addApResult.setApType(response.data.apType);
        addApResult.setApModel(response.data.apModel);
        addApResult.setApVersion(response.data.apVersion);
        addApResult.setApEnable(response.data.apEnable);
        addApResult.setIoType(response.data.ioType);

        return addApResult;

    }

    /**
     * type is a list, so several strategy kinds can be requested at once; this method and the next
     * two list methods share one converter.
     */
    @Override
    public List<StrategyInfo> getDevCurrentCloudStrategy(String deviceId, String channelId, List<String> type, int timeout) throws BusinessException {
        GetDevCurrentCloudStrategy req = new GetDevCurrentCloudStrategy();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.type = type;

        GetDevCurrentCloudStrategy.Response response = (GetDevCurrentCloudStrategy.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<StrategyInfo> infos = EntityChangeHelper.strategiesElement2StrategyInfo(response);

        return infos;
    }

    /**
     * enable true sends operation 1, false sends operation 2; the result only says whether a reply
     * came back.
     */
    @Override
    public boolean setDevCloudStrategyEnable(String deviceId, String channelId, boolean enable, StrategyInfo.StrategyType type, int timeout) throws BusinessException {
        SetDevCloudStrategyEnable req = new SetDevCloudStrategyEnable();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.operation = enable ? 1 : 2;
        // The single type is wrapped in a one-element list because the request field is a list.
        List<String> kinds = new ArrayList<>();
        kinds.add(type.getDescription());
        req.data.type = (kinds);

        SetDevCloudStrategyEnable.Response response = (SetDevCloudStrategyEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Same request fields and converter as getDevCurrentCloudStrategy, with a different request
     * class.
     */
    @Override
    public List<StrategyInfo> getDevCloudStrategyList(String deviceId, String channelId, List<String> type, int timeout) throws BusinessException {
        GetDevCloudStrategyList req = new GetDevCloudStrategyList();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.type = type;

        GetDevCloudStrategyList.Response response = (GetDevCloudStrategyList.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<StrategyInfo> infos = EntityChangeHelper.strategiesElement2StrategyInfo(response);

        return infos;
    }

    /**
     * Same request fields and converter again, asking for free strategies.
     */
    @Override
    public List<StrategyInfo> getFreeCloudStrategy(String deviceId, String channelId, List<String> type, int timeout) throws BusinessException {
        GetFreeCloudStrategy req = new GetFreeCloudStrategy();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.type = type;

        GetFreeCloudStrategy.Response response = (GetFreeCloudStrategy.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<StrategyInfo> infos = EntityChangeHelper.strategiesElement2StrategyInfo(response);

        return infos;
    }

    /**
     * Sends strategyId with the type in a one-element list; the result only says whether a reply
     * came back.
     */
    @Override
    public boolean obtainDevFreeCloudStrategy(String deviceId, String channelId, long strategyId, StrategyInfo.StrategyType type, int timeout) throws BusinessException {
        ObtainDevFreeCloudStrategy req = new ObtainDevFreeCloudStrategy();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.strategyId = strategyId;
        List<String> kinds = new ArrayList<>();
        kinds.add(type.getDescription());
        req.data.type = (kinds);

        ObtainDevFreeCloudStrategy.Response response = (ObtainDevFreeCloudStrategy.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Fetches the advertisement list and converts it; takes only the timeout.
     */
    @Override
    public List<AdvertiseInfo> getAdvertisement(int timeOut) throws BusinessException {
        GetAdvertisement req = new GetAdvertisement();

        GetAdvertisement.Response response = (GetAdvertisement.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<AdvertiseInfo> list = EntityChangeHelper.advertiseElement2AdvertiseInfo(response);

        return list;
    }

    /**
     * isChecked true sends "checkedClose", false sends "close"; only a null reply is rejected.
     */
    @Override
    public boolean operateAdvertisement(long id, boolean isChecked, int timeOut) throws BusinessException {
        OperateAdvertisement req = new OperateAdvertisement();
        req.data.advertisementId = id;
        req.data.operation = isChecked ? "checkedClose" : "close";

        OperateAdvertisement.Response response = (OperateAdvertisement.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Copies order id, signature, prepay info, nonce and partner id from the reply, and turns the
     * numeric timestamp into a string with String.valueOf.
     */
    @Override
    public WechatPayOrderInfo createWechatPayOrder(long id, String type, int num, int timeOut) throws BusinessException {
        CreateWechatPayOrder req = new CreateWechatPayOrder();
        req.data.id = id;
        req.data.type = type;
        req.data.num = num;

        CreateWechatPayOrder.Response response = (CreateWechatPayOrder.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        WechatPayOrderInfo info = new WechatPayOrderInfo();
        info.setOrderId(response.data.orderId);
        info.setAppSign(response.data.appSign);
        info.setPrepayInfo(response.data.prepayInfo);
        info.setNoncestr(response.data.noncestr);
        info.setPartnerId(response.data.partnerid);
        info.setTimestamp(String.valueOf(response.data.timestamp));

        return info;
    }

    /**
     * Links an order to a device channel; only a null reply is rejected.
     */
    @Override
    public boolean orderBindDev(String orderId, String deviceId, String channelId, String type, int timeOut) throws BusinessException {
        OrderBindDev req = new OrderBindDev();
        req.data.orderId = orderId;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;
        req.data.type = type;

        OrderBindDev.Response response = (OrderBindDev.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * An empty state counts as failure too, so callers only ever receive a non-empty state string.
     */
    @Override
    public String queryOrderInfoByOrderId(String orderId, String type, int timeOut) throws BusinessException {
        QueryOrderInfoByOrderId req = new QueryOrderInfoByOrderId();
        req.data.orderId = orderId;
        req.data.type = type;

        QueryOrderInfoByOrderId.Response response = (QueryOrderInfoByOrderId.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data || TextUtils.isEmpty(response.data.state)) {
            throw new BusinessException(9);
        }

        return response.data.state;
    }

    /**
     * Builds one device element per params entry, carrying its channel ids and AP ids; only a null
     * reply is rejected before conversion.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getDeviceLatestAlarmMessage(List<UniChannelLatestMessageParams> params, int timeOut) throws BusinessException {
        GetDeviceLatestAlarmMessage req = new GetDeviceLatestAlarmMessage();
        ArrayList<GetDeviceLatestAlarmMessage.RequestData.DeviceListElement> listElements = new ArrayList<>();
        for (UniChannelLatestMessageParams param : params) {
            GetDeviceLatestAlarmMessage.RequestData.DeviceListElement deviceListElement = new GetDeviceLatestAlarmMessage.RequestData.DeviceListElement();
            deviceListElement.deviceId = param.getDeviceId();
            deviceListElement.channelIds = param.getChannelIds();
            deviceListElement.apIds = param.getApIds();
            listElements.add(deviceListElement);
        }
        req.data.deviceList = listElements;

        GetDeviceLatestAlarmMessage.Response response = (GetDeviceLatestAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<UniChannelLatestMessageInfo> list = EntityChangeHelper.channelLatestMessageElement2ChannelLatestMessageInfo(response);

        return list;
    }

    /**
     * Alarm ids bound the page at both ends here, unlike getApAlarmMessage, which sends only
     * beginAlarmId.
     */
    @Override
    public List<UniAlarmMessageInfo> getDeviceAlarmMessage(String deviceId, String channelId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count, int timeOut) throws BusinessException {
        GetDeviceAlarmMessage req = new GetDeviceAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.beginTime = beginTime;
        req.data.endTime = endTime;
        req.data.beginAlarmId = beginAlarmId;
        req.data.endAlarmId = endAlarmId;
        req.data.count = count;

        GetDeviceAlarmMessage.Response response = (GetDeviceAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<UniAlarmMessageInfo> list = EntityChangeHelper.alarmMessageElement2AlarmMessageInfo(response);

        return list;
    }

    /**
     * Same request class as getApAlarmMessage, with endAlarmId added and a different converter
     * that yields UniAlarmMessageInfo; only a null reply is rejected.
     */
    @Override
    public List<UniAlarmMessageInfo> getUniApAlarmMessage(String deviceId, String apId, String beginTime, String endTime, long beginAlarmId, long endAlarmId, int count, int timeOut) throws BusinessException {
        GetApAlarmMessage req = new GetApAlarmMessage();
        req.data.deviceId = deviceId;
        req.data.apId = apId;
        req.data.beginTime = beginTime;
        req.data.endTime = endTime;
        req.data.beginAlarmId = beginAlarmId;
        req.data.endAlarmId = endAlarmId;
        req.data.count = count;

        GetApAlarmMessage.Response response = (GetApAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }
        List<UniAlarmMessageInfo> list = EntityChangeHelper.apMessageElement2ApMessageInfo(response);

        return list;
    }

    /**
     * Same request as getApLinkageMessage, converted to UniLinkageMessageInfo; only a null reply
     * is rejected.
     */
    @Override
    public List<UniLinkageMessageInfo> getUniApLinkageMessage(String deviceId, String apId, long alarmId, int timeOut) throws BusinessException {
        GetApLinkageMessage req = new GetApLinkageMessage();
        req.data.alarmId = alarmId;
        req.data.apId = apId;
        req.data.deviceId = deviceId;

        GetApLinkageMessage.Response response = (GetApLinkageMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<UniLinkageMessageInfo> list = EntityChangeHelper.apLinkageMessageElement2LinkageMessageInfo(response);


        return list;
    }

    /**
     * The type list goes out as msgType; only a null reply is rejected before conversion.
     */
    @Override
    public List<UniPushCenterMessageInfo> getUserLatestMessage(List<String> type, int timeOut) throws BusinessException {
        GetUserLatestMessage req = new GetUserLatestMessage();
        req.data.msgType = type;

        GetUserLatestMessage.Response response = (GetUserLatestMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }
        List<UniPushCenterMessageInfo> list = EntityChangeHelper.pushCenterElementElement2PushCenterMessage(response);

        return list;
    }

    /**
     * id goes out as msgId together with count; the reply becomes a list of user push messages.
     */
    @Override
    public List<UniUserPushMessageInfo> getUserPushMessageList(long id, int count, int timeOut) throws BusinessException {
        GetUserPushMessageList req = new GetUserPushMessageList();
        req.data.msgId = id;
        req.data.count = count;

        GetUserPushMessageList.Response response = (GetUserPushMessageList.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<UniUserPushMessageInfo> list = EntityChangeHelper.userPushMessageElement2UserMessageInfo(response);

        return list;
    }

    /**
     * Same paging fields as getUserPushMessageList, sent for system messages.
     */
    @Override
    public List<UniSystemMessageInfo> getSystemMessageList(long id, int count, int timeOut) throws BusinessException {
        GetSystemMessageList req = new GetSystemMessageList();
        req.data.count = count;
        req.data.msgId = id;

        GetSystemMessageList.Response response = (GetSystemMessageList.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<UniSystemMessageInfo> list = EntityChangeHelper.systemMessageElement2SystemMessageInfo(response);

        return list;
    }

    /**
     * Only a null reply is checked; the fields are then read from data directly, and the time goes
     * through TimeUtils.getResponseStamp.
     */
    @Override
    public UniSystemMessageInfo getSystemMessageDetail(long id, int timeOut) throws BusinessException {
        GetSystemMessageDetail req = new GetSystemMessageDetail();
        req.data.msgId = id;

        GetSystemMessageDetail.Response response = (GetSystemMessageDetail.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        UniSystemMessageInfo uniSystemMessageInfo = new UniSystemMessageInfo();
        uniSystemMessageInfo.setId(response.data.msgId);
        uniSystemMessageInfo.setTitle(response.data.title);
        uniSystemMessageInfo.setContent(response.data.content);
        uniSystemMessageInfo.setImgURL(response.data.imgUrl);
        uniSystemMessageInfo.setURL(response.data.url);
        long time = TimeUtils.getResponseStamp(response.data.time);
        uniSystemMessageInfo.setTime(time);

        return uniSystemMessageInfo;
    }

    /**
     * Same pattern as getSystemMessageDetail: null reply check, copy of id, title, content and
     * type, and a stamp conversion for the time.
     */
    @Override
    public UniUserPushMessageInfo getUserPushMessageDetail(long msgId, int timeOut) throws BusinessException {
        GetUserPushMessageDetail req = new GetUserPushMessageDetail();
        req.data.msgId = msgId;

        GetUserPushMessageDetail.Response response = (GetUserPushMessageDetail.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        UniUserPushMessageInfo info = new UniUserPushMessageInfo();
        info.setId(response.data.msgId);
        info.setTitle(response.data.title);
        info.setContent(response.data.content);
        info.setType(response.data.type);

        long time = TimeUtils.getResponseStamp(response.data.time);
        info.setTime(time);

        return info;
    }

    /**
     * Same request and result rules as deleteApAlarmMessage.
     */
    @Override
    public boolean deleteUniApAlarmMessage(String deviceId, String apId, List<Long> ids, int timeOut) throws BusinessException {
        DeleteApAlarmMessage req = new DeleteApAlarmMessage();
        req.data.alarmIds = ids;
        req.data.apId = apId;
        req.data.deviceId = deviceId;

        DeleteApAlarmMessage.Response response = (DeleteApAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Deletes AP alarms between two time strings; only a null reply is rejected.
     */
    @Override
    public boolean deleteUniApAlarmMessageByTime(String deviceId, String apId, String beginTime, String endTime, int timeOut) throws BusinessException {
        DeleteApAlarmMessageByTime req = new DeleteApAlarmMessageByTime();
        req.data.apId = apId;
        req.data.deviceId = deviceId;
        req.data.beginTime = beginTime;
        req.data.endTime = endTime;

        DeleteApAlarmMessageByTime.Response response = (DeleteApAlarmMessageByTime.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Deletes channel alarms by id; only a null reply is rejected.
     */
    @Override
    public boolean deleteDeviceAlarmMessage(String deviceId, String channelId, List<Long> ids, int timeOut) throws BusinessException {
        DeleteDeviceAlarmMessage req = new DeleteDeviceAlarmMessage();
        req.data.alarmIds = ids;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;

        DeleteDeviceAlarmMessage.Response response = (DeleteDeviceAlarmMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Deletes channel alarms between two time strings sent as given; only a null reply is
     * rejected.
     */
    @Override
    public boolean deleteDeviceAlarmMessageByTime(String deviceId, String channelId, String beginTime, String endTime, int timeOut) throws BusinessException {
        DeleteDeviceAlarmMessageByTime req = new DeleteDeviceAlarmMessageByTime();
        req.data.beginTime = beginTime;
        req.data.endTime = endTime;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;

        DeleteDeviceAlarmMessageByTime.Response response = (DeleteDeviceAlarmMessageByTime.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Deletes video messages by id in one request; only a null reply is rejected.
     */
    @Override
    public boolean deleteVideoMessage(List<Long> ids, int timeOut) throws BusinessException {
        DeleteVideoMessage req = new DeleteVideoMessage();
        req.data.msgIds = ids;

        DeleteVideoMessage.Response response = (DeleteVideoMessage.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public VideoMessageInfo getVideoMessageDetail(long sId, int timeOut) throws BusinessException {
        return null;
    }

    /**
     * Pages a channel's video messages from msgId with count entries; only a null reply is
     * rejected.
     */
    @Override
    public List<VideoMessageInfo> getVideoMessageList(long msgId, String deviceId, String channelId, int count, int timeOut) throws BusinessException {
        GetVideoMessageList req = new GetVideoMessageList();
        req.data.msgId = msgId;
        req.data.count = count;
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;

        GetVideoMessageList.Response response = (GetVideoMessageList.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        List<VideoMessageInfo> list = EntityChangeHelper.videoMessageElement2VideoMessageInfo(response);

        return list;
    }

    /**
     * Fetches pop-up system messages; null reply and null data both end in code 9.
     */
    @Override
    public List<UniSystemMessageInfo> getSystemMessagePop(int timeOut) throws BusinessException {
        GetSystemMessagePop req = new GetSystemMessagePop();

        GetSystemMessagePop.Response response = (GetSystemMessagePop.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<UniSystemMessageInfo> list = EntityChangeHelper.systemMessagePopElement2SystemMessageInfo(response);

        return list;
    }

    /**
     * Reads push settings for one app key and client push id; the six reply fields are copied one
     * by one into UniPushConfigInfo.
     */
    @Override
    public UniPushConfigInfo getClientPushConfig(String appKey, String clientPushId, int timeOut) throws BusinessException {
        GetClientPushConfig req = new GetClientPushConfig();
        req.data.appKey = appKey;
        req.data.clientPushId = clientPushId;

        GetClientPushConfig.Response response = (GetClientPushConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            // This path logs with its own tag before throwing.
            LogUtil.debugLog("saasService","response == null");
            throw new BusinessException(9);
        }

        UniPushConfigInfo uniPushConfigInfo = new UniPushConfigInfo();
        uniPushConfigInfo.setStatus(response.data.status);
        uniPushConfigInfo.setLanguage(response.data.language);
        uniPushConfigInfo.setTimeFormat(response.data.timeFormat);
        uniPushConfigInfo.setSound(response.data.sound);
        uniPushConfigInfo.setTimezoneOffset(response.data.timezoneOffset);
        uniPushConfigInfo.setReceiveTime(response.data.receiveTime);

        return uniPushConfigInfo;
    }

    /**
     * Sets every push setting except status and receive time; updateClientPushConfig sends those
     * two as well.
     */
    @Override
    public boolean setClientPushConfig(String appKey, String clientPushId, String language, String timeFormat, String sound, int timezoneOffset, int timeOut) throws BusinessException {
        SetClientPushConfig req = new SetClientPushConfig();
        req.data.appKey = appKey;
        req.data.clientPushId = clientPushId;
        req.data.language = language;
        req.data.timeFormat = timeFormat;
        req.data.sound =sound;
        req.data.timezoneOffset = timezoneOffset;

        SetClientPushConfig.Response response = (SetClientPushConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the full push setting set, status and receive time list included; only a null reply is
     * rejected.
     */
    @Override
    public boolean updateClientPushConfig(String appKey, String clientPushId, String language, String timeFormat, String sound, int status, int timezoneOffset, List<String> receiveTime, int timeOut) throws BusinessException {
        UpdateClientPushConfig req = new UpdateClientPushConfig();
        req.data.appKey = appKey;
        req.data.clientPushId = clientPushId;
        req.data.language = language;
        req.data.timeFormat = timeFormat;
        req.data.sound =sound;
        req.data.status = status;
        req.data.timezoneOffset = timezoneOffset ;
        req.data.receiveTime = receiveTime ;

        UpdateClientPushConfig.Response response = (UpdateClientPushConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Account type, account and validation code all come from one UniAccountUniversalInfo; the
     * type field of its account type is what goes out.
     */
    @Override
    public boolean bindEmailOrPhone(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        BindEmailOrPhone req = new BindEmailOrPhone();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();

        BindEmailOrPhone.Response response = (BindEmailOrPhone.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    @Override
    public boolean exchangeEmailOrPhone(UniAccountUniversalInfo oldInfo, UniAccountUniversalInfo newInfo, int timeout) throws BusinessException {
        ExchangeEmailOrPhone req = new ExchangeEmailOrPhone();
        req.data.oldType = oldInfo.getAccountType().type;
        req.data.oldAccount = oldInfo.getAccount();
        // The old account's validation code value is sent in the field named accessToken, the same
        // name as the value checkValideCode returns.
        req.data.accessToken = oldInfo.getValideCode();
        req.data.newType = newInfo.getAccountType().type;
        req.data.newAccount = newInfo.getAccount();
        req.data.newValidCode = newInfo.getValideCode();

        ExchangeEmailOrPhone.Response response = (ExchangeEmailOrPhone.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends type, account, validation code and new password, all taken from info.
     */
    @Override
    public boolean forgetPassword(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        ForgetPassword req = new ForgetPassword();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();
        req.data.password = info.getPassword();

        ForgetPassword.Response response = (ForgetPassword.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Requests a token with no arguments besides the timeout and converts the reply into a
     * UniLoginInfo.
     */
    @Override
    public UniLoginInfo getToken(int timeout) throws BusinessException {
        GetToken req = new GetToken();

        GetToken.Response response = (GetToken.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UniLoginInfo loginInfo = EntityChangeHelper.tokenElement2LoginInfo(response);

        return loginInfo;
    }

    /**
     * Sends the timezone offset and converts the reply's data into a UniUserInfo through
     * EntityChangeHelper.
     */
    @Override
    public UniUserInfo login(int timezoneOffset, double longitude, double latitude, int timeout) throws BusinessException {
        Login req = new Login();
        req.data.timezoneOffset = timezoneOffset;

        Login.Response response = (Login.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        UniUserInfo userInfo = EntityChangeHelper.loginElement2UserInfo(response);

        return userInfo;
    }

    /**
     * clientPushId is sent with the logout; the result is only whether a reply came back.
     */
    @Override
    public boolean logout(String clientPushId, int timeout) throws BusinessException {
        Logout req = new Logout();
        req.data.clientPushId = clientPushId;

        Logout.Response response = (Logout.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        return null != response;
    }

    /**
     * Sends old and new password together; only a null reply is rejected.
     */
    @Override
    public boolean modifyPassword(String oldPassword, String newPassword, int timeout) throws BusinessException {
        ModifyPassword req = new ModifyPassword();
        req.data.oldPassword = oldPassword;
        req.data.newPassword = newPassword;

        ModifyPassword.Response response = (ModifyPassword.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * country is the one field not taken from info; only a null reply is rejected.
     */
    @Override
    public boolean register(UniAccountUniversalInfo info, String country, int timeout) throws BusinessException {
        Register req = new Register();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();
        req.data.password = info.getPassword();
        req.data.country = country;

        Register.Response response = (Register.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the type field of the ThirdAccountType together with the auth code; the reply becomes
     * a UniLoginInfo.
     */
    @Override
    public UniLoginInfo thirdAccountAuth(UniAccountUniversalInfo.ThirdAccountType type, String authCode, int timeout) throws BusinessException {
        ThirdAccountAuth req = new ThirdAccountAuth();
        req.data.type = type.type;
        req.data.authCode = authCode;

        ThirdAccountAuth.Response response = (ThirdAccountAuth.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UniLoginInfo loginInfo = EntityChangeHelper.thirdAccountAuth2LoginInfo(response);

        return loginInfo;
    }

    /**
     * Binds an email or phone to a third-party account and converts the reply into a UniUserInfo.
     */
    @Override
    public UniUserInfo thirdAccountBindEmailOrPhone(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        ThirdAccountBindEmailOrPhone req = new ThirdAccountBindEmailOrPhone();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();

        ThirdAccountBindEmailOrPhone.Response response = (ThirdAccountBindEmailOrPhone.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UniUserInfo info1 = EntityChangeHelper.ThirdAccountBindEmailOrPhone2UserInfo(response);

        return info1;
    }

    /**
     * Same three fields as bindEmailOrPhone, sent with the unbind request.
     */
    @Override
    public boolean unbindEmailOrPhone(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        UnbindEmailOrPhone req = new UnbindEmailOrPhone();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();

        UnbindEmailOrPhone.Response response = (UnbindEmailOrPhone.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * An empty or missing enable string is a failure here, so only a definite value reaches the
     * comparison, where only "on" gives true. transferGetEnable below sends the same request class
     * but leaves the reading to EntityChangeHelper.
     */
    @Override
    public boolean getTransferEnable(String deviceId, String channelId, String ability, int timeout) throws BusinessException {
        TransferGetEnable req = new TransferGetEnable();
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.type = ability;

        TransferGetEnable.Response response = (TransferGetEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data || TextUtils.isEmpty(response.data.enable)) {
            throw new BusinessException(9);
        }

        return "on".equals(response.data.enable);
    }

    /**
     * type is sent as an empty string; each returned service becomes a ServerInfo with its type,
     * host as ip, and port, in reply order.
     */
    @Override
    public List<ServerInfo> getServerConfig(int timeout) throws BusinessException {
        GetServerConfig req = new GetServerConfig();
        req.data.type = "";

        GetServerConfig.Response response = (GetServerConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<ServerInfo> serverInfos = new ArrayList<>();
        for (int i = 0; i < response.data.services.size(); i++) {
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setType(response.data.services.get(i).type);
            serverInfo.setIp(response.data.services.get(i).host);
            serverInfo.setPort(response.data.services.get(i).port);
            serverInfos.add(serverInfo);
        }

        return serverInfos;
    }

    /**
     * Mirrors thirdAccountAuth's request fields; only a null reply is rejected.
     */
    @Override
    public boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String authCode, int timeout) throws BusinessException {
        UnbindThirdAccount req = new UnbindThirdAccount();
        req.data.type = type.type;
        req.data.authCode = authCode;

        UnbindThirdAccount.Response response = (UnbindThirdAccount.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the user's profile; null reply and null data both end in code 9.
     */
    @Override
    public UniUserInfo getUserInfo(int timeout) throws BusinessException {
        GetUserInfo req = new GetUserInfo();

        GetUserInfo.Response response = (GetUserInfo.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UniUserInfo info = EntityChangeHelper.getUserInfo2UserInfo(response);

        return info;
    }

    /**
     * Sends the new nickname; only a null reply is rejected.
     */
    @Override
    public boolean modifyUserNickname(String nickname, int timeout) throws BusinessException {
        ModifyUserNickname req = new ModifyUserNickname();
        req.data.nickname = nickname;

        ModifyUserNickname.Response response = (ModifyUserNickname.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the new country; only a null reply is rejected.
     */
    @Override
    public boolean modifyCountry(String country, int timeout) throws BusinessException {
        ModifyUserCountry req = new ModifyUserCountry();
        req.data.country = country;

        ModifyUserCountry.Response response = (ModifyUserCountry.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Uploads the picture and converts the reply into a UserIcon.
     */
    @Override
    public UniUserInfo.UserIcon updateUserIcon(String pic, int timeout) throws BusinessException {
        UpdateUserIcon req = new UpdateUserIcon();
        req.data.pic = pic;

        UpdateUserIcon.Response response = (UpdateUserIcon.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UniUserInfo.UserIcon userIcon = EntityChangeHelper.updateUserIcon2UserIcon(response);

        return userIcon;
    }

    /**
     * usage is sent as the enum constant's name() string, so renaming that constant changes what
     * goes out in the request.
     */
    @Override
    public boolean getValidCode(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        GetValidCode req = new GetValidCode();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.usage = info.getUsage().name();

        GetValidCode.Response response = (GetValidCode.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the same fields as getValidCode plus the code itself, and returns the reply's access
     * token.
     */
    @Override
    public String checkValideCode(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        CheckValidCode req = new CheckValidCode();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();
        req.data.usage = info.getUsage().name();

        CheckValidCode.Response response = (CheckValidCode.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return response.data.accessToken;
    }

    /**
     * Asks for the last count logins and converts them into a list.
     */
    @Override
    public List<UniClientLoginInfo> getLoginHistory(int count, int timeout) throws BusinessException {
        GetLoginHistory req = new GetLoginHistory();
        req.data.count = count;

        GetLoginHistory.Response response = (GetLoginHistory.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<UniClientLoginInfo> list = EntityChangeHelper.getLoginHistory2ClientLoginInfo(response);

        return list;
    }

    /**
     * usage is passed here as a plain string, not as an enum name.
     */
    @Override
    public boolean checkImageValidCode(String codeId, String code, String uasage, int timeout) throws BusinessException {
        CheckImageValidCode req = new CheckImageValidCode();
        req.data.codeId = codeId;
        req.data.code = code;
        req.data.usage = uasage;

        CheckImageValidCode.Response response = (CheckImageValidCode.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * width and height are sent as given; only a null reply is rejected before conversion.
     */
    @Override
    public UniImageValidCodeInfo getImageValidCode(int width, int height, int timeout) throws BusinessException {
        GetImageValidCode req = new GetImageValidCode();
        req.data.width = width;
        req.data.height = height;

        GetImageValidCode.Response response = (GetImageValidCode.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        UniImageValidCodeInfo info = EntityChangeHelper.getImageValidCode2ImageValidCodeInfo(response);

        return info;
    }

    /**
     * Copies three flags from the reply: bound devices, shared devices and open platform user.
     */
    @Override
    public AccountCancellationInfo checkCancellation(int timeout) throws BusinessException {
        CheckCancellation req = new CheckCancellation();

        CheckCancellation.Response response = (CheckCancellation.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        AccountCancellationInfo info = new AccountCancellationInfo();
        info.setHasBindDev(response.data.bHaveBindDev);
        info.setHasShareDev(response.data.bHaveShareDev);
        info.setOpenPlatformUser(response.data.bOpenUser);

        return info;
    }

    /**
     * Only the bound-device and open-platform flags are copied here; the shared-device flag keeps
     * whatever AccountCancellationInfo starts with.
     */
    @Override
    public AccountCancellationInfo cancellation(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        Cancellation req = new Cancellation();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();

        Cancellation.Response response = (Cancellation.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        AccountCancellationInfo cancellationInfo = new AccountCancellationInfo();
        cancellationInfo.setHasBindDev(response.data.bHaveBindDev);
        cancellationInfo.setOpenPlatformUser(response.data.bOpenUser);

        return cancellationInfo;
    }

    /**
     * The timeout parameter is named defaultTimeout but is passed like any other timeout.
     */
    @Override
    public boolean exportAccountInfo(UniAccountUniversalInfo info, int defaultTimeout) throws BusinessException {
        ExportAccountInfo req = new ExportAccountInfo();
        req.data.type = info.getAccountType().type;
        req.data.account = info.getAccount();
        req.data.validCode = info.getValideCode();

        ExportAccountInfo.Response response = (ExportAccountInfo.Response) CivilClient.instance().requestWithTimeOut(req, defaultTimeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Also rejects a reply without an alarm, so the converter always receives one.
     */
    @Override
    public UniAlarmMessageInfo getDeviceAlarmMessageByAlarmId(String deviceSN, String index, long alarmId, String type, int timeOut) throws BusinessException {
        GetDeviceAlarmMessageByAlarmId req = new GetDeviceAlarmMessageByAlarmId();
        req.data.deviceId = deviceSN;
        req.data.channelId = index;
        req.data.alarmId = alarmId;
        req.data.type = type;

        GetDeviceAlarmMessageByAlarmId.Response response = (GetDeviceAlarmMessageByAlarmId.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data || null == response.data.alarm) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.alarmMessageElement2AlarmMessageInfo(response);
    }

    /**
     * Copies nineteen fields from the entity one to one; modifyLocalDeviceFromCloud copies the
     * same set, so a field added to one usually belongs in both.
     */
    @Override
    public boolean addLocalDeviceToCloud(LocalDeviceToCloudEntity entity, int timeout) throws BusinessException {
        UserDeviceAdd req = new UserDeviceAdd();
        req.data.did = entity.getDid();
        req.data.deviceAddType = entity.getDeviceAddType();
        req.data.moduleType = entity.getModuleType();
        req.data.deviceSerialNumber = entity.getDeviceSN();
        req.data.deviceDdnsDomain = entity.getDeviceDdnsDomain();
        req.data.deviceIp = entity.getDeviceIp();
        req.data.devicePort = entity.getDevicePort();
        req.data.deviceUserName = entity.getDeviceUser();
        req.data.devicePassword = entity.getDevicePassword();
        req.data.deviceName = entity.getDeviceName();
        req.data.channelCount = entity.getChannelCount();
        req.data.previewType = entity.getPreviewType();
        req.data.playbackType = entity.getPlaybackType();
        req.data.isSupportPreview = entity.getIsSupportPreview();
        req.data.hasVto = entity.getHasVTO();
        req.data.soundOnly = entity.getSoundOnly();
        req.data.roomName = entity.getRoomName();
        req.data.showRoomName = entity.getShowRoomName();
        req.data.extra = entity.getExtra();

        UserDeviceAdd.Response response = (UserDeviceAdd.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Removes a stored local device by did; null reply and null data both end in code 9.
     */
    @Override
    public boolean deleteLocalDeviceFromCloud(String did, int timeout) throws BusinessException {
        UserDeviceDel req = new UserDeviceDel();
        req.data.did = did;

        UserDeviceDel.Response response = (UserDeviceDel.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Same nineteen-field copy as addLocalDeviceToCloud, sent as a modify request.
     */
    @Override
    public boolean modifyLocalDeviceFromCloud(LocalDeviceToCloudEntity entity, int timeout) throws BusinessException {
        UserDeviceModify req = new UserDeviceModify();
        req.data.did = entity.getDid();
        req.data.deviceAddType = entity.getDeviceAddType();
        req.data.moduleType = entity.getModuleType();
        req.data.deviceSerialNumber = entity.getDeviceSN();
        req.data.deviceDdnsDomain = entity.getDeviceDdnsDomain();
        req.data.deviceIp = entity.getDeviceIp();
        req.data.devicePort = entity.getDevicePort();
        req.data.deviceUserName = entity.getDeviceUser();
        req.data.devicePassword = entity.getDevicePassword();
        req.data.deviceName = entity.getDeviceName();
        req.data.channelCount = entity.getChannelCount();
        req.data.previewType = entity.getPreviewType();
        req.data.playbackType = entity.getPlaybackType();
        req.data.isSupportPreview = entity.getIsSupportPreview();
        req.data.hasVto = entity.getHasVTO();
        req.data.soundOnly = entity.getSoundOnly();
        req.data.roomName = entity.getRoomName();
        req.data.showRoomName = entity.getShowRoomName();
        req.data.extra = entity.getExtra();

        UserDeviceModify.Response response = (UserDeviceModify.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * A null device list is a failure too, so the converter always receives a list.
     */
    @Override
    public List<LocalDeviceToCloudEntity> getLocalDeviceFromCloud(int timeout) throws BusinessException {
        UserDevicesGet req = new UserDevicesGet();

        UserDevicesGet.Response response = (UserDevicesGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data || null == response.data.deviceList) {
            throw new BusinessException(9);
        }

        List<LocalDeviceToCloudEntity> list = EntityChangeHelper.localDeviceFromCloudElement2LocalDeviceFormCloudEntity(response);

        return list;
    }

    /**
     * Returns the countdown time and the reply's client local time turned into a stamp by
     * TimeUtils.changeTimeStrToStamp; only a null reply is checked first.
     */
    @Override
    public SoundCameraStatusInfo startSiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        StartSiren req = new StartSiren();
        req.data.deviceId = deviceId;
        req.data.clientLocalTime = clientLocalTime;

        StartSiren.Response response = (StartSiren.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo info = new SoundCameraStatusInfo();
        info.setCountDownTime(response.data.time);
        info.setClientLocalTime(TimeUtils.changeTimeStrToStamp(response.data.clientLocalTime));

        return info;
    }

    /**
     * Needs only the device id; only a null reply is rejected.
     */
    @Override
    public boolean stopSiren(String deviceId, int timeout) throws BusinessException {
        StopSiren req = new StopSiren();
        req.data.deviceId = deviceId;

        StopSiren.Response response = (StopSiren.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Adds the device id and whether the white light is "on" to the countdown and time fields that
     * startSiren fills.
     */
    @Override
    public SoundCameraStatusInfo querySiren(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        QuerySiren req = new QuerySiren();
        req.data.deviceId = deviceId;
        req.data.clientLocalTime = clientLocalTime;

        QuerySiren.Response response = (QuerySiren.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo info = new SoundCameraStatusInfo();
        info.setDeviceId(deviceId);
        info.setCountDownTime(response.data.time);
        info.setClientLocalTime(TimeUtils.changeTimeStrToStamp(response.data.clientLocalTime));
        info.setWhiteLightOn("on".equals(response.data.whiteLight));

        return info;
    }

    /**
     * Client local time goes under content here rather than directly under data; the search light
     * state is added on top of querySiren's fields.
     */
    @Override
    public SoundCameraStatusInfo querySirenLightsStatus(String deviceId, String clientLocalTime, int timeout) throws BusinessException {
        SirenLightsStatusQuery req = new SirenLightsStatusQuery();
        req.data.deviceId = deviceId;
        req.data.content.clientLocalTime = clientLocalTime;

        SirenLightsStatusQuery.Response response = (SirenLightsStatusQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        SoundCameraStatusInfo info = new SoundCameraStatusInfo();
        info.setDeviceId(deviceId);
        info.setCountDownTime(response.data.time);
        info.setClientLocalTime(TimeUtils.changeTimeStrToStamp(response.data.clientLocalTime));
        info.setWhiteLightOn("on".equals(response.data.whiteLight));
        info.setSearchLightOn("on".equals(response.data.searchLight));

        return info;
    }

    /**
     * A boolean becomes "on" or "off"; an empty channelId leaves the request's channelId at its
     * default.
     */
    @Override
    public boolean transferSetEnable(String deviceSn, String channelId, String type, boolean enable, int timeout) throws BusinessException {
        TransferSetEnable req = new TransferSetEnable();
        req.data.deviceId = deviceSn;
        if (!TextUtils.isEmpty(channelId)) {
            req.data.channelId = channelId;
        }
        req.data.type = type;
        req.data.enable = enable ? "on" : "off";

        TransferSetEnable.Response response = (TransferSetEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Same request class as getTransferEnable, but an empty enable value is not rejected here and
     * the reply is read by EntityChangeHelper.
     */
    @Override
    public boolean transferGetEnable(String deviceSn, String channelId, String type, int timeout) throws BusinessException {
        TransferGetEnable req = new TransferGetEnable();
        req.data.deviceId = deviceSn;
        if (!TextUtils.isEmpty(channelId)) {
            req.data.channelId = channelId;
        }
        req.data.type = type;

        TransferGetEnable.Response response = (TransferGetEnable.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return EntityChangeHelper.transferGetEnable2Enable(response);
    }

    /**
     * Builds one device element per device-level type and one channel element per map key with
     * that channel's type list; the request itself is passed to the converter together with the
     * reply.
     */
    @Override
    public AbilityStatusInfo abilityEnableQuery(String deviceId, List<String> device, Map<String, List<String>> channels, int timeOut) throws BusinessException {
        AbilityEnableQuery req = new AbilityEnableQuery();
        req.data.deviceId = deviceId;
        if (null != device && !device.isEmpty()) {
            for (String type : device) {
                AbilityEnableQuery.RequestData.DeviceElement element = new AbilityEnableQuery.RequestData.DeviceElement();
                element.type = type;
                req.data.device.add(element);
            }
        }

        if (null != channels && !channels.keySet().isEmpty()) {
            for (String channel : channels.keySet()) {
                AbilityEnableQuery.RequestData.ChannelsElement element = new AbilityEnableQuery.RequestData.ChannelsElement();
                List<String> types = channels.get(channel);
                // Keys must be decimal integers: "2" becomes 2, while a key like "ch2" throws
                // NumberFormatException.
                element.channelId = Integer.valueOf(channel);
                element.type = types;
                req.data.channels.add(element);
            }
        }

        AbilityEnableQuery.Response response = (AbilityEnableQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        AbilityStatusInfo info = EntityChangeHelper.dataElement2AbilityStatusInfo(req, response);

        return info;
    }

    /**
     * A null info returns false without any request being sent.
     */
    @Override
    public boolean abilityEnableConfig(String deviceId, String channelId, AbilityStatusInfo info, int timeOut) throws BusinessException {
        if (null == info) {
            return false;
        }
        AbilityEnableConfig req = new AbilityEnableConfig();
        req.data.deviceId = deviceId;
        // An empty channelId selects device-level settings from the device map; any other value
        // selects the per-channel array, and every channel in that array is sent, with channelId
        // itself not put in the request.
        if (TextUtils.isEmpty(channelId)) {
            List<AbilityEnableConfig.RequestData.DeviceElement> elements = new ArrayList<>();
            HashMap<String, String> device = info.getDeviceMap();
            if (null != device) {
                for (String type : device.keySet()) {
                    AbilityEnableConfig.RequestData.DeviceElement element = new AbilityEnableConfig.RequestData.DeviceElement();
                    element.type = type;
                    element.enable = device.get(type);
                    elements.add(element);
                }
            }
            req.data.device = elements;
        } else {
            List<AbilityEnableConfig.RequestData.ChannelsElement> channels = new ArrayList<>();
            SparseArray<HashMap<String, String>> chnls = info.getChannelArray();
            // Each SparseArray entry becomes one channel element, key as channel id and map
            // entries as type and enable pairs; SparseArray keeps keys ascending, so channels go
            // out in that order.
            for (int i = 0; i < chnls.size(); i++) {
                AbilityEnableConfig.RequestData.ChannelsElement channelElement = new AbilityEnableConfig.RequestData.ChannelsElement();
                List<AbilityEnableConfig.RequestData.ChannelsElement.DetailElement> detailElements = new ArrayList<>();
                HashMap<String, String> chnlDetail = chnls.valueAt(i);
                for (String type : chnlDetail.keySet()) {
                    AbilityEnableConfig.RequestData.ChannelsElement.DetailElement detailElement = new AbilityEnableConfig.RequestData.ChannelsElement.DetailElement();
                    detailElement.type = type;
                    detailElement.enable = chnlDetail.get(type);
                    detailElements.add(detailElement);
                }
                channelElement.channelId = chnls.keyAt(i);
                channelElement.detail = detailElements;
                channels.add(channelElement);
            }
            req.data.channels = channels;
        }

        AbilityEnableConfig.Response response = (AbilityEnableConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the search light work mode and parses the reply data into a ResponseMapInfo.
     */
    @Override
    public ResponseMapInfo getSearchLightWorkMode(String deviceId, int timeout) throws BusinessException {
        SearchLightWorkModeGet req = new SearchLightWorkModeGet();
        req.data.deviceId = deviceId;

        SearchLightWorkModeGet.Response response = (SearchLightWorkModeGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parseSearchLightWorkModeGetResponse(response.data);
    }

    /**
     * mode goes out as a decimal string in content.index; only a null reply is rejected.
     */
    @Override
    public boolean setSearchLightWorkMode(String deviceId, int mode, int timeout) throws BusinessException {
        SearchLightWorkModeSet req = new SearchLightWorkModeSet();
        req.data.deviceId = deviceId;
        req.data.content.index = String.valueOf(mode);

        SearchLightWorkModeSet.Response response = (SearchLightWorkModeSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the light time and parses it into a ResponseMapInfo, like getSearchLightWorkMode.
     */
    @Override
    public ResponseMapInfo getLightTime(String deviceId, int timeout) throws BusinessException {
        LightTimeGet req = new LightTimeGet();
        req.data.deviceId = deviceId;

        LightTimeGet.Response response = (LightTimeGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parseLightTimeGetResponse(response.data);
    }

    /**
     * Same shape as setSearchLightWorkMode: mode is sent as a string index.
     */
    @Override
    public boolean setLightTime(String deviceId, int mode, int timeout) throws BusinessException {
        LightTimeSet req = new LightTimeSet();
        req.data.deviceId = deviceId;
        req.data.content.index = String.valueOf(mode);

        LightTimeSet.Response response = (LightTimeSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * region is sent as an opaque string exactly as the caller built it.
     */
    @Override
    public boolean setMotionDetectRegionNew(String deviceSN, String channelNum, String region, int timeout) throws BusinessException {
        MotionDetectRegionSet req = new MotionDetectRegionSet();
        req.data.deviceId = deviceSN;
        req.data.channelId = channelNum;
        req.data.content.region = region;

        MotionDetectRegionSet.Response response = (MotionDetectRegionSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * The reply data is converted to RingstoneConfig by type; the anonymous TypeToken subclass
     * keeps the generic type available at runtime.
     */
    @Override
    public RingstoneConfig bellSoundQuery(String deviceId, String relateType, int timeOut) throws BusinessException {
        BellSoundQuery req = new BellSoundQuery();
        req.data.deviceId = deviceId;
        req.data.content.relateType = relateType;

        BellSoundQuery.Response response = (BellSoundQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return (RingstoneConfig)EntityChangeHelper.convertEntity(response.data, new TypeToken<RingstoneConfig>(){}.getType());
    }

    /**
     * Overload of bellMusicConfig that also sends relateType with the index.
     */
    @Override
    public boolean bellMusicConfig(String deviceId, int index, String relateType, int timeOut) throws BusinessException {
        BellMusicConfig req = new BellMusicConfig();
        req.data.deviceId = deviceId;
        req.data.content.index = index;
        req.data.content.relateType = relateType;

        BellMusicConfig.Response response = (BellMusicConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }
        return true;
    }

    /**
     * Converts the motion detection parameters by type into a MotionRegionInfo.
     */
    @Override
    public MotionRegionInfo getMotionDetectParamNew(String deviceSN, String channelNum, int timeout) throws BusinessException {
        MotionDetectParamGet req = new MotionDetectParamGet();
        req.data.deviceId = deviceSN;
        req.data.channelId = channelNum;

        MotionDetectParamGet.Response response = (MotionDetectParamGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return (MotionRegionInfo) EntityChangeHelper.convertEntity(response.data,new TypeToken<MotionRegionInfo>(){}.getType());
    }

    /**
     * Sends the stall value as given; only a null reply is rejected.
     */
    @Override
    public boolean setMotionDetectStallNew(String deviceSN, String channelNum, int stall, int timeout) throws BusinessException {
        MotionDetectStallSet req = new MotionDetectStallSet();
        req.data.deviceId = deviceSN;
        req.data.channelId = channelNum;
        req.data.content.stall = stall;

        MotionDetectStallSet.Response response = (MotionDetectStallSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Maps a progress level from 1 to 5 to a fixed sensitivity and threshold pair and sends both
     * values.
     */
    @Override
    public boolean motionDetectSensitiveSet(String deviceSN, String channelNum, int progress, int timeout) throws BusinessException {
        int sensitive = 0;//灵敏度
        int threshold = 0;//物体大小
        // Levels: 1 gives 40 and 20, 2 gives 40 and 8, 3 gives 60 and 8, 4 gives 70 and 3, 5 gives
        // 80 and 1. Higher levels raise sensitivity and lower threshold; a progress outside 1 to 5
        // matches no case and sends 0 and 0.
        switch (progress) {
            case 1:
                sensitive = 40;
                threshold = 20;
                break;
            case 2:
                sensitive = 40;
                threshold = 8;
                break;
            case 3:
                sensitive = 60;
                threshold = 8;
                break;
            case 4:
                sensitive = 70;
                threshold = 3;
                break;
            case 5:
                sensitive = 80;
                threshold = 1;
                break;
        }

        MotionDetectSensitiveSet req = new MotionDetectSensitiveSet();
        req.data.deviceId = deviceSN;
        req.data.channelId = channelNum;
        req.data.content.sensitive = sensitive;
        req.data.content.threshold = threshold;

        MotionDetectSensitiveSet.Response response = (MotionDetectSensitiveSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * type is a list, so several gears can be read in one call.
     */
    @Override
    public List<GearInfo> getGear(String deviceId, List<String> type, int timeout) throws BusinessException {
        GetGear req = new GetGear();
        req.data.deviceId = deviceId;
        req.data.type = type;

        GetGear.Response response = (GetGear.Response) CivilClient.instance().requestWithTimeOut(req, timeout);
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.gearElement2GearInfo(response.data);
    }

    /**
     * Sends one gear type and value; only a null reply is rejected.
     */
    @Override
    public boolean setGear(String deviceId, String type, int value, int timeout) throws BusinessException {
        SetGear req = new SetGear();
        req.data.deviceId = deviceId;
        req.data.type = type;
        req.data.value = value;

        SetGear.Response response = (SetGear.Response) CivilClient.instance().requestWithTimeOut(req, timeout);
        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the PIR radius and area settings and converts them into PIRAreaInfo.
     */
    @Override
    public PIRAreaInfo pirRadiusGet(String deviceId, int timeout) throws BusinessException {
        PirRadiusGet req = new PirRadiusGet();
        req.data.deviceId = deviceId;

        PirRadiusGet.Response response = (PirRadiusGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2PIRAreaInfos(response);
    }

    /**
     * Sends a radius and one on or off entry per key of the sparse array, with keys becoming
     * indices.
     */
    @Override
    public boolean pirRadiusSet(String deviceId, int mRadiusProgress, SparseBooleanArray sparseBooleanArray, int timeout) throws BusinessException {
        PirRadiusSet req = new PirRadiusSet();
        List<PirRadiusSet.RequestData.Content.ShapedEnableElement> enableElems = new ArrayList<>();

        // For keys 0 and 2 holding true and false, the list becomes index 0 "on" and index 2
        // "off", in ascending key order.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            PirRadiusSet.RequestData.Content.ShapedEnableElement element = new PirRadiusSet.RequestData.Content.ShapedEnableElement();
            element.index = sparseBooleanArray.keyAt(i);
            element.enable = sparseBooleanArray.valueAt(i) ? "on" : "off";
            enableElems.add(element);
        }
        req.data.deviceId = deviceId;
        req.data.content.radius = mRadiusProgress;
        req.data.content.shapedEnable = enableElems;

        PirRadiusSet.Response response = (PirRadiusSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the device's current Wi-Fi connection and converts it into CurWifiInfo.
     */
    @Override
    public CurWifiInfo wifiCurrentConnectionInfo(String deviceId, int timeout) throws BusinessException {
        WifiCurrentConnectionInfo req = new WifiCurrentConnectionInfo();
        req.data.deviceId = deviceId;

        WifiCurrentConnectionInfo.Response response = (WifiCurrentConnectionInfo.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2CurWifiInfo(response);
    }

    /**
     * Reads the device's Wi-Fi list and converts it into WifiConfig.
     */
    @Override
    public WifiConfig wifiInfos(String deviceId, int timeout) throws BusinessException {
        WifiInfos req = new WifiInfos();
        req.data.deviceId = deviceId;

        WifiInfos.Response response = (WifiInfos.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2WifiInfos(response);
    }

    /**
     * link is sent as given alongside SSID, BSSID and password; only a null reply is rejected.
     */
    @Override
    public boolean wifiOperate(String deviceId, String ssid, String bssid, String link, String password, int timeout) throws BusinessException {
        WifiOperate req = new WifiOperate();
        req.data.deviceId = deviceId;
        req.data.content.BSSID = bssid;
        req.data.content.SSID = ssid;
        req.data.content.link = link;
        req.data.content.password = password;

        WifiOperate.Response response = (WifiOperate.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * An access token is copied only when the key was valid; otherwise the info carries valid
     * false and no token.
     */
    @Override
    public VerifyEncryptInfo checkEncryptionPassword(String deviceId, String password, int timeout) throws BusinessException {
        SecretKeyVerify req = new SecretKeyVerify();
        req.data.deviceId = deviceId;
        req.data.secretKey = password;

        SecretKeyVerify.Response response = (SecretKeyVerify.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        VerifyEncryptInfo info = new VerifyEncryptInfo();
        info.setValid(response.data.valid);
        if (response.data.valid) {
            info.setAccessToken(response.data.accessToken);
        }
        return info;
    }

    /**
     * Takes an access token of the kind checkEncryptionPassword returns for a valid key.
     */
    @Override
    public boolean secretKeyDelete(String deviceId, String accessToken, int timeout) throws BusinessException {
        SecretKeyDelete req = new SecretKeyDelete();
        req.data.deviceId = deviceId;
        req.data.accessToken = accessToken;

        SecretKeyDelete.Response response = (SecretKeyDelete.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the new key with the access token; null reply and null data both end in code 9.
     */
    @Override
    public boolean secretKeyAddModify(String deviceId, String password, String accessToken, int timeout) throws BusinessException {
        SecretKeyAdd req = new SecretKeyAdd();
        req.data.deviceId = deviceId;
        req.data.accessToken = accessToken;
        req.data.secretKey = password;

        SecretKeyAdd.Response response = (SecretKeyAdd.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads time zone and summer time settings and converts the data into SummerTimeInfo.
     */
    @Override
    public SummerTimeInfo queryTimeZoneInfo(String deviceId, int timeout) throws BusinessException {
        TimeZoneQueryByDay req = new TimeZoneQueryByDay();
        req.data.deviceId = deviceId;

        TimeZoneQueryByDay.Response response = (TimeZoneQueryByDay.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2SummerTimeInfo(response.data);
    }

    /**
     * Summer time bounds are set only when both are non-empty; one empty bound drops both from the
     * request.
     */
    @Override
    public boolean timeZoneConfigByDay(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, int timeout) throws BusinessException {
        TimeZoneConfigByDay req = new TimeZoneConfigByDay();
        req.data.deviceId = deviceId;
        req.data.areaIndex = areaIndex;
        req.data.timeZone = timeZone;
        if (!TextUtils.isEmpty(beginSunTime) && !TextUtils.isEmpty(endSunTime)) {
            req.data.beginSunTime = beginSunTime;
            req.data.endSunTime = endSunTime;
        }

        TimeZoneConfigByDay.Response response = (TimeZoneConfigByDay.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return null != response;
    }

    /**
     * Both summer time bounds are always sent, even when empty or null.
     */
    @Override
    public boolean timeZoneConfigByWeek(String deviceId, String areaIndex, String timeZone, String beginSunTime, String endSunTime, int timeout) throws BusinessException {
        TimeZoneConfigByWeek req = new TimeZoneConfigByWeek();
        req.data.deviceId = deviceId;
        req.data.areaIndex = areaIndex;
        req.data.timeZone = timeZone;
        req.data.beginSunTime = beginSunTime;
        req.data.endSunTime = endSunTime;

        TimeZoneConfigByWeek.Response response = (TimeZoneConfigByWeek.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Returns the reply's ring type number as received.
     */
    @Override
    public int thirdRingTypeQuery(String deviceId, int timeOut) throws BusinessException {
        ThirdRingTypeQuery req = new ThirdRingTypeQuery();
        req.data.deviceId = deviceId;

        ThirdRingTypeQuery.Response response = (ThirdRingTypeQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return response.data.type;
    }

    /**
     * origin goes out as content.type; null reply and null data both end in code 9.
     */
    @Override
    public boolean thirdRingTypeNotify(String deviceId, int origin, int timeOut) throws BusinessException {
        ThirldRingTypeNotify req = new ThirldRingTypeNotify();
        req.data.deviceId = deviceId;
        req.data.content.type = origin;

        ThirldRingTypeNotify.Response response = (ThirldRingTypeNotify.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Sends the bind fields and fills a DeviceBindResult from the reply: status, name, account,
     * save days, stream type and a service time string.
     */
    @Override
    public DeviceBindResult userDeviceBind(String deviceId, String code, String deviceKey, String imeiCode, String longitude, String latitude, String deviceUsername, String devicePassword, String requestId, int timeout) throws BusinessException {
        UserDeviceBind req = new UserDeviceBind();
        req.data.deviceId = deviceId;
        req.data.code = code;
        req.data.deviceKey = deviceKey;
        req.data.longitude = longitude;
        req.data.latitude = latitude;
        req.data.deviceUsername = deviceUsername;
        req.data.devicePassword = devicePassword;
        req.data.imeiCode = imeiCode;

        UserDeviceBind.Response response = (UserDeviceBind.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        DeviceBindResult deviceBindResult = new DeviceBindResult();
        deviceBindResult.setBindStatus(response.data.bindStatus);
        deviceBindResult.setDeviceName(response.data.deviceName);
        deviceBindResult.setUserAccount(response.data.userAccount);
        deviceBindResult.setRecordSaveDays(response.data.recordSaveDays);
        deviceBindResult.setStreamType(response.data.streamType);
        String serviceTime;
        // "-1" passes through unchanged, an empty value becomes "", and otherwise integer division
        // by 86400 drops the remainder, so "172800" gives "2" and "100000" gives "1". A
        // non-numeric value throws NumberFormatException.
        if ("-1".equals(response.data.seviceTime)) {
            serviceTime = response.data.seviceTime;
        } else {
            // seconds to days
            serviceTime = TextUtils.isEmpty(response.data.seviceTime) ? "" : "" + Integer.valueOf(response.data.seviceTime) / 86400;
        }
        deviceBindResult.setServiceTime(serviceTime);

        return deviceBindResult;
    }

    /**
     * Only a null reply is rejected; the data is handed to EntityChangeHelper.parse2DeviceAddInfo.
     */
    @Override
    public DeviceAddInfo deviceDetailsInfoGetByDeviceId(String deviceId, int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceId req = new DeviceDetailsInfoGetByDeviceId();
        req.data.deviceId = deviceId;

        DeviceDetailsInfoGetByDeviceId.Response response = (DeviceDetailsInfoGetByDeviceId.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parse2DeviceAddInfo(response.data);
    }

    /**
     * Links every bell id in the list to the door in one request.
     */
    @Override
    public boolean linkageAdd(String doorId, List<String> bellIds, int timeOut) throws BusinessException {
        LinkageAdd req = new LinkageAdd();
        req.data.doorId = doorId;
        req.data.bellIds = bellIds;

        LinkageAdd.Response response = (LinkageAdd.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Removes the listed bell ids from the door in one request.
     */
    @Override
    public boolean linkageDelete(String doorId, List<String> bellIds, int timeOut) throws BusinessException {
        LinkageDelete req = new LinkageDelete();
        req.data.doorId = doorId;
        req.data.bellIds = bellIds;

        LinkageDelete.Response response = (LinkageDelete.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Converts the reply's info list by type, then puts the requested device id on each entry as
     * its doorbell id; a null conversion result is returned as null.
     */
    @Override
    public List<RelateChimeInfo> linkageByDoorIdGet(String deviceId, int timeOut) throws BusinessException {
        LinkageByDoorIdGet req = new LinkageByDoorIdGet();
        req.data.doorId = deviceId;

        LinkageByDoorIdGet.Response response = (LinkageByDoorIdGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        List<RelateChimeInfo> infos = (List<RelateChimeInfo>)EntityChangeHelper.convertEntity(response.data.infos,new TypeToken<List<RelateChimeInfo>>(){}.getType());
        if (null != infos) {
            for (RelateChimeInfo info : infos) {
                info.setDoorbellId(deviceId);
            }
        }

        return infos;
    }

    /**
     * Reverse lookup: sends the id as bellId and converts the reply's infos to DoorInfo without
     * further changes.
     */
    @Override
    public List<DoorInfo> LinkageByBellIdGet(String deviceId, int timeOut) throws BusinessException {
        LinkageByBellIdGet req = new LinkageByBellIdGet();
        req.data.bellId = deviceId;

        LinkageByBellIdGet.Response response = (LinkageByBellIdGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return (List<DoorInfo>)EntityChangeHelper.convertEntity(response.data.infos,new TypeToken<List<DoorInfo>>(){}.getType());
    }

    /**
     * Reads the available bell tunes and converts them into RingsInfo entries.
     */
    @Override
    public List<RingsInfo> bellMusicQuery(String deviceId, int timeOut) throws BusinessException {
        BellMusicQuery req = new BellMusicQuery();
        req.data.deviceId = deviceId;

        BellMusicQuery.Response response = (BellMusicQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2RingInfos(response);
    }

    /**
     * Overload without relateType; only the index is sent.
     */
    @Override
    public boolean bellMusicConfig(String deviceId, int index, int timeOut) throws BusinessException {
        BellMusicConfig req = new BellMusicConfig();
        req.data.deviceId = deviceId;
        req.data.content.index = index;

        BellMusicConfig.Response response = (BellMusicConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Returns the reply's percent as received.
     */
    @Override
    public int musicVolumeSizeQuery(String deviceId, int timeOut) throws BusinessException {
        MusicVolumeSizeQuery req = new MusicVolumeSizeQuery();
        req.data.deviceId = deviceId;

        MusicVolumeSizeQuery.Response response = (MusicVolumeSizeQuery.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return response.data.percent;
    }

    /**
     * progress goes out as content.percent with no range check.
     */
    @Override
    public boolean musicVolumeSizeConfig(String deviceId, int progress, int timeOut) throws BusinessException {
        MusicVolumeSizeConfig req = new MusicVolumeSizeConfig();
        req.data.deviceId = deviceId;
        req.data.content.percent = progress;

        MusicVolumeSizeConfig.Response response = (MusicVolumeSizeConfig.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * index is sent as a decimal string along with the chime ids; two info logs bracket the
     * request.
     */
    @Override
    public boolean linkedBellTestRing(int index, List<String> chimeIds, int timeOut) throws BusinessException {
        LinkedBellTestRing req = new LinkedBellTestRing();
        req.data.index = String.valueOf(index);
        req.data.bellIds = chimeIds;

        Log.i("33084","  linkedBellTestRing start");

        LinkedBellTestRing.Response response = (LinkedBellTestRing.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        Log.i("33084","  linkedBellTestRing success");

        return true;
    }

    /**
     * content is the new password, sent as newPassword next to the old one.
     */
    @Override
    public boolean passwordModify(String deviceId, String userName, String oldPwd, String content, int timeOut) throws BusinessException {
        PasswordModify req = new PasswordModify();
        req.data.deviceId = deviceId;
        req.data.username = userName;
        req.data.oldPassword = oldPwd;
        req.data.newPassword = content;

        PasswordModify.Response response = (PasswordModify.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * channelId is set only when non-empty; only a null reply is rejected.
     */
    @Override
    public boolean modifyDeviceName(String deviceSn, String channelId, String newName, int timeOut) throws BusinessException {
        DeviceNameModify req = new DeviceNameModify();
        req.data.deviceId = deviceSn;
        if (!TextUtils.isEmpty(channelId)) {
            req.data.channelId = channelId;
        }

        req.data.name = newName;

        DeviceNameModify.Response response = (DeviceNameModify.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return null != response;
    }

    /**
     * Sends device username and new password; null reply and null data both end in code 9.
     */
    @Override
    public boolean devicePasswordUpdate(String deviceSn, String userName, String newPassword, int timeOut) throws BusinessException {
        DevicePasswordUpdate req = new DevicePasswordUpdate();
        req.data.deviceId = deviceSn;
        req.data.deviceUsername = userName;
        req.data.devicePassword = newPassword;

        DevicePasswordUpdate.Response response = (DevicePasswordUpdate.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Builds share entries only for a non-empty list; with null or empty infos the request's
     * shareInfos keeps its default. Returns the reply's userId.
     */
    @Override
    public String addShareDevice(String deviceSn, String channelId, List<ShareInfo> infos, int timeOut) throws BusinessException {
        ShareDeviceAdd req = new ShareDeviceAdd();
        req.data.deviceId = deviceSn;
        if (!TextUtils.isEmpty(channelId)) {
            req.data.channelId = channelId;
        }

        if (null != infos && !infos.isEmpty()) {
            List<ShareDeviceAdd.RequestData.ShareInfosElement> shareInfos = new ArrayList<>();
            for (ShareInfo shareInfo : infos) {
                ShareDeviceAdd.RequestData.ShareInfosElement element = new ShareDeviceAdd.RequestData.ShareInfosElement();
                element.account = shareInfo.getAccount();
                element.accountType = shareInfo.getAccountType();
                element.functions = shareInfo.getFunctions();

                shareInfos.add(element);
            }
            req.data.shareInfos = shareInfos;
        }

        ShareDeviceAdd.Response response = (ShareDeviceAdd.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return response.data.userId;
    }

    /**
     * Same request building as addShareDevice, but only a null reply is rejected and the result is
     * true.
     */
    @Override
    public boolean deleteShareDevice(String deviceSn, String channelId, List<ShareInfo> infos, int timeOut) throws BusinessException {
        ShareDeviceDelete req = new ShareDeviceDelete();
        req.data.deviceId = deviceSn;
        if (!TextUtils.isEmpty(channelId)) {
            req.data.channelId = channelId;
        }

        if (null != infos && !infos.isEmpty()) {
            List<ShareDeviceDelete.RequestData.ShareInfosElement> shareInfos = new ArrayList<>();
            for (ShareInfo shareInfo : infos) {
                ShareDeviceDelete.RequestData.ShareInfosElement element = new ShareDeviceDelete.RequestData.ShareInfosElement();
                element.account = shareInfo.getAccount();
                element.accountType = shareInfo.getAccountType();
                element.functions = shareInfo.getFunctions();

                shareInfos.add(element);
            }
            req.data.shareInfos = shareInfos;
        }

        ShareDeviceDelete.Response response = (ShareDeviceDelete.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Reads the share state of a device channel and converts it into DeviceShareInfo.
     */
    @Override
    public DeviceShareInfo deviceShareGet(String deviceId, String channelId, int timeout) throws BusinessException {
        DeviceShareGetPlus req = new DeviceShareGetPlus();
        req.data.channelId = channelId;
        req.data.deviceId = deviceId;

        DeviceShareGetPlus.Response response = (DeviceShareGetPlus.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2DeviceShareInfo(response.data);
    }

    /**
     * Upgrade description, URL and version are read only when canBeUpgrade is true, so upgradeInfo
     * is only accessed in that case.
     */
    @Override
    public UpgradeInfo deviceVersionGet(String deviceId, int timeOut) throws BusinessException {
        DeviceVersionGet req = new DeviceVersionGet();
        req.data.deviceId = deviceId;

        DeviceVersionGet.Response response = (DeviceVersionGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);
        // Logs the reply and its data before the null check, so a null reply also shows in the
        // log.
        LogUtil.debugLog("qzr","deviceVersionGet response:"+response + "--" + (null == response ? null : response.data));
        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UpgradeInfo info = new UpgradeInfo();
        info.setCurrentVersion(response.data.version);
        info.setCanBeUpgrade(response.data.canBeUpgrade);
        if (response.data.canBeUpgrade) {
            info.setUpgradeDescription(response.data.upgradeInfo.description);
            info.setUpgradeUrl(response.data.upgradeInfo.packageUrl);
            info.setUpgradeVersion(response.data.upgradeInfo.version);
        }
        return info;
    }

    /**
     * Sends the package URL inside content; null reply and null data both end in code 9.
     */
    @Override
    public boolean upgradeExecute(String deviceId, String packageUrl, int timeOut) throws BusinessException {
        UpgradeExcute req = new UpgradeExcute();
        req.data.deviceId = deviceId;
        req.data.content.packageUrl = packageUrl;

        UpgradeExcute.Response response = (UpgradeExcute.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * sn goes inside content together with the package URL.
     */
    @Override
    public boolean remoteUpgradeExecute(String deviceId, String sn, String packageUrl, int timeOut) throws BusinessException {
        RemoteUpgradeExcute req = new RemoteUpgradeExcute();
        req.data.deviceId = deviceId;
        req.data.content.sn = sn;
        req.data.content.packageUrl = packageUrl;

        RemoteUpgradeExcute.Response response = (RemoteUpgradeExcute.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Copies percent and status into an UpgradeStatusInfo; the version field is not set here.
     */
    @Override
    public UpgradeStatusInfo upgradePercentGet(String deviceId, int timeOut) throws BusinessException {
        UpgradePercentGet req = new UpgradePercentGet();
        req.data.deviceId = deviceId;

        UpgradePercentGet.Response response = (UpgradePercentGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);

        return info;
    }

    /**
     * Same as upgradePercentGet with the local sn added inside content.
     */
    @Override
    public UpgradeStatusInfo remoteUpgradePercentGet(String deviceId, String localDsn, int timeOut) throws BusinessException {
        RemoteUpgradePercentGet req = new RemoteUpgradePercentGet();
        req.data.deviceId = deviceId;
        req.data.content.sn = localDsn;

        RemoteUpgradePercentGet.Response response = (RemoteUpgradePercentGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        UpgradeStatusInfo info = new UpgradeStatusInfo();
        info.setPercent(response.data.percent);
        info.setStatus(response.data.status);

        return info;
    }

    /**
     * deleteCloudRecords comes from the caller, while deleteCloudAlarms is always "retain".
     */
    @Override
    public boolean userDeviceUnbind(String deviceId, String deleteCloud, int timeOut) throws BusinessException {
        UserDeviceUnbind req = new UserDeviceUnbind();
        req.data.deviceId = deviceId;
        req.data.deleteCloudRecords = deleteCloud;
        req.data.deleteCloudAlarms = "retain";

        UserDeviceUnbind.Response response = (UserDeviceUnbind.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * id goes out as bindId and needApId as type; only a null reply is rejected.
     */
    @Override
    public List<DHDeviceLite> deviceBasicListPageGet(long id, int limit, String needApId, String needApInfo, int timeout) throws BusinessException {
        DeviceBasicListPageGet req = new DeviceBasicListPageGet();
        req.data.bindId = id;
        req.data.limit = limit;
        req.data.type = needApId;
        req.data.needApInfo = needApInfo;

        DeviceBasicListPageGet.Response response = (DeviceBasicListPageGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parse2DHDeviceLiteList(response.data);
    }

    /**
     * Builds one element per device with its AP and channel id lists; only a null reply is
     * rejected.
     */
    @Override
    public DeviceAndChannelEntityList deviceDetailsInfoGetByDeviceIds(List<DHDeviceLite> deviceList, int timeout) throws BusinessException {
        DeviceDetailsInfoGetByDeviceIds req = new DeviceDetailsInfoGetByDeviceIds();
        List<DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement> reqList = new ArrayList<>();
        for (DHDeviceLite dhDeviceLite : deviceList) {
            DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement element = new DeviceDetailsInfoGetByDeviceIds.RequestData.DeviceListElement();
            element.deviceId = dhDeviceLite.getDeviceId();
            element.apList = dhDeviceLite.getApIdList();
            element.channelList = dhDeviceLite.getChannelIdList();
            reqList.add(element);
        }
        req.data.deviceList = reqList;

        DeviceDetailsInfoGetByDeviceIds.Response response = (DeviceDetailsInfoGetByDeviceIds.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parse2DeviceAndChannelEntityList(response.data);
    }

    /**
     * Sends a device id and name per entry; nothing is returned, and the reply data only reaches a
     * debug log as JSON.
     */
    @Override
    public void GetAlarmConfigList(List<AlarmConfigList> deviceList, int timeout) throws BusinessException {
        GetAlarmConfigList req = new GetAlarmConfigList();
        List<GetAlarmConfigList.RequestData.DeviceListElement> reqList = new ArrayList<>();
        for (AlarmConfigList list :deviceList){
            GetAlarmConfigList.RequestData.DeviceListElement element = new GetAlarmConfigList.RequestData.DeviceListElement();
            element.deviceId = list.deviceId;
            element.name = list.name;

            reqList.add(element);
        }

        req.data.deviceList = reqList;

        GetAlarmConfigList.Response response = (GetAlarmConfigList.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        LogUtil.debugLog("qzr","GetAlarmConfigList:" + new Gson().toJson(response.data));
    }

    @Override
    public DeviceAddInfo userDeviceInfoToBindGet(String deviceId, String deviceCodeModel, String deviceModelName, String imeiCode, String requestId, int timeout) throws BusinessException {
        // Logs the arguments before the request is built.
        LogUtil.debugLog("qzr","userDeviceInfoToBindGet is enter " + "deviceId:"+ deviceId+"--"+"deviceCodeModel:"+deviceCodeModel+"--"+"imeiCode:"+imeiCode+"--"+"requestId:"+requestId+"--"+"timeout:"+timeout);
        // Sends device id, model code, model name and IMEI; the reply data goes to the same parser
        // as deviceDetailsInfoGetByDeviceId.
        UserDeviceInfoToBindGet req = new UserDeviceInfoToBindGet();
        req.data.deviceId = deviceId;
        req.data.deviceCodeModel = deviceCodeModel;
        req.data.deviceModelName = deviceModelName;
        req.data.imeiCode = imeiCode;
        UserDeviceInfoToBindGet.Response response = (UserDeviceInfoToBindGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.parse2DeviceAddInfo(response.data);
    }

    /**
     * Builds one device and channel element per channel bean, appending to the request's own list.
     */
    @Override
    public List<CloudStorageInfo> deviceCloudCurrentStorageStrategyBatchGet(ChannelRequest channelRequest, int timeout) throws BusinessException {
        DeviceCloudCurrentStorageStrategyBatchGet req = new DeviceCloudCurrentStorageStrategyBatchGet();
        for (ChannelRequest.ChannelBean info : channelRequest.getChannels()) {
            DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement element = new DeviceCloudCurrentStorageStrategyBatchGet.RequestData.DeviceListElement();
            element.deviceId = info.getDeviceId();
            element.channelId = info.getChannelId();

            req.data.deviceList.add(element);
        }

        DeviceCloudCurrentStorageStrategyBatchGet.Response response = (DeviceCloudCurrentStorageStrategyBatchGet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.dataElement2CloudStorageInfo(response.data);
    }

    /**
     * Parses the raw reply body instead of typed data; a null or empty body is a failure.
     */
    @Override
    public UpdateAndAdInfo getNoticeList(int timeout) throws BusinessException {
        GetNoticeList req = new GetNoticeList();

        GetNoticeList.Response response = (GetNoticeList.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || StringUtils.isNullOrEmpty(response.getBody())) {
            throw new BusinessException(9);
        }

        return JsonUtil.parseJSON(response.getBody(),UpdateAndAdInfo.class);
    }

    /**
     * Sends the channel list under content and converts the reply into LightTimeSectionInfo.
     */
    @Override
    public LightTimeSectionInfo getScheduleTime(String deviceId, List<Integer> channelId, int timeOut) throws BusinessException {
        SearchLightTimeSectionGet req = new SearchLightTimeSectionGet();
        req.data.deviceId = deviceId;
        req.data.content.channels = channelId;

        SearchLightTimeSectionGet.Response response = (SearchLightTimeSectionGet.Response) CivilClient.instance().requestWithTimeOut(req, timeOut);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return EntityChangeHelper.getLightTimeSetionInfo(response);
    }

    /**
     * Turns each channel element and its time slices into nested request elements, keeping begin,
     * end and period for each rule.
     */
    @Override
    public boolean setScheduleTime(String deviceId, LightTimeSectionInfo mlightTimeSectionInfo, int timeout) throws BusinessException {
        SearchLightTimeSectionSet req = new SearchLightTimeSectionSet();
        List<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement> list = new ArrayList<>();
        req.data.deviceId = deviceId;

        for (ChannelsElement cElement : mlightTimeSectionInfo.getChannels()) {
            SearchLightTimeSectionSet.RequestData.Content.ChannelsElement channelsElement = new SearchLightTimeSectionSet.RequestData.Content.ChannelsElement();
            channelsElement.channelId = cElement.getChannelId();

            List<SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement> rl = new ArrayList<>();
            for (TimeSlice rls : cElement.getRules()){
                SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement rulesElement = new SearchLightTimeSectionSet.RequestData.Content.ChannelsElement.RulesElement();
                rulesElement.beginTime = rls.getBeginTime();
                rulesElement.endTime = rls.getEndTime();
                rulesElement.period = rls.getPeriod();
                rl.add(rulesElement);
            }
            channelsElement.rules = rl;
            list.add(channelsElement);
        }
        req.data.content.channels = list;
        SearchLightTimeSectionSet.Response response = (SearchLightTimeSectionSet.Response) CivilClient.instance().requestWithTimeOut(req, timeout);

        if (null == response || null == response.data) {
            throw new BusinessException(9);
        }

        return true;
    }

    /**
     * Nothing to release; this class holds no state of its own.
     */
    @Override
    public void uninit() {

    }
}
