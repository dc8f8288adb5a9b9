/*
 * Declares, as an IBaseProvider, a single contract through which callers make account, device,
 * recording, message, sharing, access-point and order requests. Five void setup methods come first
 * and take a session id, an app key and secret, a host and port, and client connection values;
 * each of them declares no exception. Every request method after them declares BusinessException,
 * and most take a trailing int userId, though several take none or an int with another name. The
 * interface has no fields or default methods, so any values passed to the setup methods can only
 * be kept by the implementation.
 */
package com.mm.android.unifiedapimodule.saas;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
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

import java.util.List;
import java.util.Map;

/**
 * Any implementation must satisfy IBaseProvider as well as every method here. The public modifiers
 * on the next methods match the implicit default for interface members, so removing them changes
 * nothing.
 */
public interface ISaasService extends IBaseProvider {
    /**
     * Returns void and declares no BusinessException, so a rejected session id cannot be reported
     * through this call. No request method below takes a session id parameter, so this is the only
     * place in the contract where one is passed.
     */
    public void setSessionId(String sessionId);
    /**
     * setAuth and setAuthMd5 have identical (appKey, appSecret) parameter lists, so the compiler
     * cannot catch a call to the wrong one; only the chosen method name tells them apart.
     */
    public void setAuth(String appKey, String appSecret);
    /**
     * Uses the same argument order as setAuth; swapping key and secret still compiles because both
     * are Strings.
     */
    public void setAuthMd5(String appKey, String appSecret);
    /**
     * The port is a plain int, so the type sets no range on it; any range check belongs to the
     * implementation.
     */
    public void setHost(String host, int port);

    /**
     * Takes six Strings followed by one int. Adjacent arguments of the same type can be swapped
     * without a compile error, and like the setters it returns void with no declared exception.
     */
    public void initTelberenClient(String dataCenterIP, String clientid, String appid, String password, String command,
                                 String moduleaddr, int bestlink);

    /**
     * Width, height and userId are three adjacent ints, so passing them in the wrong order still
     * compiles.
     */
    UniImageValidCodeInfo getImageValidCode(int width, int height, int userId) throws BusinessException;
    /**
     * The uuid, code and account arguments are consecutive Strings whose order is not
     * type-checked.
     */
    boolean checkImageValidCode(String uuid, String code, String account, int userId) throws BusinessException;
    boolean register(UniAccountUniversalInfo info, String nickname, int userId) throws BusinessException;
    /**
     * Latitude and longitude are doubles that follow loginType. The returned UniUserInfo is the
     * same type that getUserInfo and thirdAccountBindEmailOrPhone return.
     */
    UniUserInfo login(int loginType, double latitude, double longitude, int userId) throws BusinessException;
    List<UniClientLoginInfo> getLoginHistory(int count, int userId) throws BusinessException;
    UniUserInfo.UserIcon updateUserIcon(String path, int userId) throws BusinessException;
    boolean modifyUserNickname(String nickname, int userId) throws BusinessException;
    boolean forgetPassword(UniAccountUniversalInfo info, int userId) throws BusinessException;
    boolean getValidCode(UniAccountUniversalInfo info, int userId) throws BusinessException;
    /**
     * Unlike getValidCode, which returns a boolean for the same argument types, this returns a
     * String, so callers get text back instead of a flag.
     */
    String checkValideCode(UniAccountUniversalInfo info, int userId) throws BusinessException;
    boolean modifyPassword(String newPwd, String oldPwd, int userId) throws BusinessException;
    boolean verifyPassword(String account, String password, String type, int userId) throws BusinessException;
    /**
     * Takes deviceId, channelId, boxDevId. transferGetEnable takes boxDevId first and then
     * deviceId, so copying arguments between these two similar methods without reordering them
     * compiles but passes the wrong values.
     */
    boolean getTransferEnable(String deviceId, String channelId, String boxDevId, int userId) throws BusinessException;
    boolean transferGetEnable(String boxDevId, String deviceId, String categoryId, int userId) throws BusinessException;
    /**
     * Has the same leading three Strings as transferGetEnable, with the boolean enable added
     * before userId.
     */
    boolean transferSetEnable(String boxDevId, String deviceId, String categoryId, boolean enable, int userId) throws BusinessException;
    boolean exchangeEmailOrPhone(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, int userId) throws BusinessException;
    UniLoginInfo getToken(int userId) throws BusinessException;
    /**
     * thirdAccountAuth and unbindThirdAccount take identical parameters but return different
     * types: UniLoginInfo here and boolean below.
     */
    UniLoginInfo thirdAccountAuth(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accountNum,
                          int userId) throws BusinessException;
    boolean unbindThirdAccount(UniAccountUniversalInfo.ThirdAccountType thirdAccountType, String accountNum,
                          int userId) throws BusinessException;
    /**
     * Looks up one device by the String sn and returns DeviceAddInfo. The batch form below takes a
     * list of DHDeviceLite and returns a DeviceAndChannelEntityList instead.
     */
    DeviceAddInfo deviceDetailsInfoGetByDeviceId(String sn, int userId) throws BusinessException;
    DeviceAndChannelEntityList deviceDetailsInfoGetByDeviceIds(List<DHDeviceLite> deviceList, int userId) throws BusinessException;
    boolean modifyDeviceName(String deviceId, String channelId, String name, int userId) throws BusinessException;
    boolean devicePasswordUpdate(String deviceId, String oldPassword, String newPassword, int userId) throws BusinessException;
    boolean deleteFamilyFace(String faceId,int userId)throws BusinessException;
    /**
     * The image is passed as a String, and the single added FamilyInfo.FamilyElement is returned,
     * unlike getFamilyFaces, which returns the whole FamilyInfo.
     */
    FamilyInfo.FamilyElement addFamilyFace(String faceName,String image,int userId)throws BusinessException;
    boolean clearUpFamilyFaces(int userId)throws BusinessException;
    FamilyInfo getFamilyFaces(int userId)throws BusinessException;

    VerifyEncryptInfo checkEncryptionPassword(String devid,String password,int userId)throws BusinessException;
    boolean secretKeyDelete(String devid,String oldPassword,int userId)throws BusinessException;
    /**
     * userName, oldPassword and newPassword follow devid as four consecutive Strings. Putting the
     * old and new passwords in the wrong order is not caught at compile time.
     */
    boolean passwordModify(String devid,String userName,String oldPassword,String newPassword,int userId) throws BusinessException;
    boolean secretKeyAddModify(String devid,String userName,String password,int userId) throws BusinessException;

    /**
     * Both this getter and getLightTime return the generic ResponseMapInfo, while the matching
     * setters take only an int type.
     */
    ResponseMapInfo getSearchLightWorkMode(String devId, int userId) throws BusinessException;
    boolean setSearchLightWorkMode(String devId, int type, int userId) throws BusinessException;

    ResponseMapInfo getLightTime(String devId, int userId) throws BusinessException;
    boolean setLightTime(String devId, int type, int userId)throws BusinessException;

    /**
     * Has the same parameter shape as setMotionDetectStallNew: device, channel, an int level and
     * userId.
     */
    boolean motionDetectSensitiveSet(String devid,String channelId,int sensitive,int userId)throws BusinessException;
    /**
     * The record id is a long, but the begin and end times are Strings. final on an interface
     * parameter is not part of the signature, so implementations need not repeat it; the same
     * holds for every final parameter below.
     */
    RecordUrl generateRecordUrlById(String devId, long recordId, String beginTime, String endTime, final String channel,int userId) throws BusinessException;

    /**
     * Unlike querySiren and stopSiren, this takes no userId. Its int beginSirenTime sits where the
     * siblings have userId, so a userId passed there by mistake still compiles.
     */
    SoundCameraStatusInfo startSiren(String devid, String eventType, int beginSirenTime)throws BusinessException;
    SoundCameraStatusInfo querySiren(String devid, String eventType, int userId)throws BusinessException;
    boolean stopSiren(String devid, int userId) throws BusinessException;
    SoundCameraStatusInfo querySirenLightsStatus(String devid,String eventType,int userId)throws BusinessException;

    /**
     * Returns SummerTimeInfo for a device. The two timezone setters below take identical parameter
     * lists, so only the method chosen separates the week and day forms.
     */
    SummerTimeInfo queryTimeZoneInfo(String devId, int userId) throws BusinessException;
    /**
     * 按照周配置时间
     *
     * @param deviceId
     * @param timeZone
     * @param tacticTime
     * @param summerTime
     * @param timezoneType
     * @param userId
     * @return
     */
    boolean timeZoneConfigByWeek(String deviceId, String timeZone, String tacticTime, String summerTime,String timezoneType,int userId) throws BusinessException;
    /***
     *按照天配置时间
     * @param deviceId
     * @param timeZone
     * @param tacticTime
     * @param summerTime
     * @param timezoneType
     * @param userId
     * @return
     * @throws BusinessException
     */
    boolean timeZoneConfigByDay(String deviceId, String timeZone, String tacticTime, String summerTime,String timezoneType,int userId) throws BusinessException;


    MotionRegionInfo getMotionDetectParamNew(String deviceId, String channelId,int userId)throws BusinessException;


    /**
     * The region is passed as one String rather than a structured type, so its format is defined
     * entirely by the implementation.
     */
    boolean setMotionDetectRegionNew(String deviceId, final String channelId, String region,int userId) throws BusinessException;


    boolean setMotionDetectStallNew(String deviceId, String channelId,int sensitive,int userId)throws BusinessException;

    UpdateAndAdInfo getNoticeList(int userId)throws BusinessException;

    List<AdvertiseInfo> getAdvertisement(int userId)throws BusinessException;

    /**
     * serialNo is a long and isAdRead a boolean, so the call carries both the advertisement
     * identity and the read flag.
     */
    boolean operateAdvertisement(long serialNo,boolean isAdRead,int userId)throws BusinessException;

    /**
     * linkageAdd and linkageDelete share the shape (deviceId, List of device ids, userId).
     */
    boolean linkageAdd(final String deviceId, List<String> devices,int userId)throws BusinessException;

    boolean linkedBellTestRing(int type, List<String> devices,int userId)throws BusinessException;

    /**
     * The local and remote upgrade pairs differ only by the extra devPath String. Each pair pairs
     * a progress query that returns UpgradeStatusInfo with an execute call that returns boolean.
     */
    UpgradeStatusInfo upgradePercentGet(final String file,int userId)throws BusinessException;

    boolean upgradeExecute(String filename, String url,int userId)throws BusinessException;

    /**
     * queryCloudRecordMask and queryDeviceRecordMask have identical parameter lists and both
     * return boolean[]. The declaration fixes no array length, so callers should check the length
     * before indexing.
     */
    boolean[] queryCloudRecordMask(final String deviceId, final String path, final int year, final int month, final RecordInfo.RecordEventType type,int userId)throws BusinessException;

    UpgradeStatusInfo remoteUpgradePercentGet(final String file, final String  devPath,int userId)throws BusinessException;

    boolean remoteUpgradeExecute(String filename, final String devpath, String url,int userId) throws BusinessException;

    UpgradeInfo deviceVersionGet(String deviceId,int userId)throws BusinessException;


    boolean[] queryDeviceRecordMask(final String deviceId, final String path, final int year, final int month, final  RecordInfo.RecordEventType type,int userId)throws BusinessException;

    /**
     * The four record lookups take one RecReqParams object. getRecordByRecordId returns
     * VideoMessageInfo rather than RecordInfo.
     */
    List<RecordInfo> getCloudRecords(RecReqParams params, int userId)throws BusinessException;

    List<RecordInfo> getDeviceRecords(RecReqParams params, int userId)throws BusinessException;

    RecordInfo getAlarmRecordByRecordId(RecReqParams params, int userId)throws BusinessException;

    VideoMessageInfo getRecordByRecordId(RecReqParams params, int userId)throws BusinessException;

    RecordInfo getRecordByAlarmId(String deviceId, String channelId, String alarmId, int userId)throws BusinessException;

    /**
     * Takes a list of channels and returns a list of GearInfo, whereas setGear works on one
     * channel id with an int gear id.
     */
    List<GearInfo> getGear(String deviceId, List<String> channels,int userId)throws BusinessException;


    boolean setGear(String deviceId, String channelid, int gearid,int userId)throws BusinessException;

    /**
     * The volume query returns a bare int. The config call below takes no userId, so its int
     * newSize is the final argument.
     */
    int musicVolumeSizeQuery(String deviceId,int userId)throws BusinessException;

    boolean musicVolumeSizeConfig(String deviceId, int gearid, int newSize)throws BusinessException;

    List<DoorInfo> LinkageByBellIdGet(String type, int userId)throws BusinessException;

    /**
     * Overloaded with the next line. The (String, int, int) form takes no userId, and the (String,
     * int, String, int) form does, so the argument types alone pick the overload.
     */
    boolean bellMusicConfig(String deviceId, int gearid, int newSize)throws BusinessException;
    boolean bellMusicConfig(String deviceId, int type, String ringName, int userId)throws BusinessException;
    RingstoneConfig bellSoundQuery(String deviceId, String distinctId, int userId)throws BusinessException;

    /**
     * The ring type is sent as an int and read back as an int by thirdRingTypeQuery.
     */
    boolean thirdRingTypeNotify(String deviceId, int type, int userId)throws BusinessException;
    int thirdRingTypeQuery(String deviceId, int userId)throws BusinessException;

    List<ServerInfo> getServerConfig(int userId)throws BusinessException;
    UniSystemMessageInfo getSystemMessageDetail(long msgId,int userId)throws BusinessException;

    List<UniSystemMessageInfo> getSystemMessagePop(int userId)throws BusinessException;

    /**
     * startId is a long and count an int, the same pair that getSystemMessageList and
     * getUserPushMessageList use.
     */
    List<UniSystemMessageInfo> getSystemMessageList(long startId, int count,int userId)throws BusinessException;

    VideoMessageInfo getVideoMessageDetail(long msgId,int userId)throws BusinessException;
    /**
     * type and attr are consecutive Strings between startId and count, so their order is not
     * type-checked.
     */
    List<VideoMessageInfo> getVideoMessageList(long startId, String type, String attr, int count,int userId)throws BusinessException;
    boolean deleteVideoMessage(List<Long> msgIds,int userId)throws BusinessException;

    /**
     * Takes eight arguments and no userId. startId and endId are both longs and index and count
     * both ints, so swapping either pair still compiles.
     */
    List<UniAlarmMessageInfo> getDeviceAlarmMessage(String deviceId, String regionCode, String timeorder, String methods,
                                                    long startId, long endId, int index, int count)throws BusinessException;
    /**
     * Deletes by a List of Long ids. The ByTime variant below instead takes attribute, data, apId
     * and deviceId Strings.
     */
    boolean deleteDeviceAlarmMessage(String deviceId,String apId,List<Long> ids,int userId)throws BusinessException;
    boolean deleteDeviceAlarmMessageByTime(String attribute,String data,String apId,String deviceId,int userId)throws BusinessException;

    /**
     * Has the same parameter order as getApAlarmMessage up to the two longs, then index and count
     * ints instead of one int and userId.
     */
    List<UniAlarmMessageInfo> getUniApAlarmMessage(String attribute, String apId, String deviceId, String direction, long startId, long endId, int index, int count)throws BusinessException;
    boolean deleteUniApAlarmMessage(String attribute,String deviceId,List<Long> ids,int userId)throws BusinessException;
    boolean deleteUniApAlarmMessageByTime(String attribute,String data,String apId,String deviceId,int userId)throws BusinessException;

    List<CollectionPointInfo> getCollection(String attribute,String data,int userId)throws BusinessException;

    boolean deleteCollection(String attribute,String data,List<String> colId,int userId)throws BusinessException;

    /**
     * Returns a String where the sibling collection methods return boolean or a list, and takes no
     * userId. Its final int is named channel, so passing a userId there would compile.
     */
    String setCollection(String attribute, String data, CollectionPointInfo info, int iLinkage, boolean enable, String name,int channel)throws BusinessException;

    boolean turnCollection(String attribute, String data, String linkAction,int userId)throws BusinessException;
    boolean renameCollection(String attribute, String data, String id, String name,int userId)throws BusinessException;

    /**
     * pan, tilt and zoom are ints here but doubles in ptzControl, and this method takes no userId.
     */
    boolean panoLocationToPtz(String attribute,int pan,int tilt,int zoom)throws BusinessException;
    /**
     * duration is a long after three doubles; ints passed for the doubles widen silently.
     */
    boolean ptzControl(String code, String deviceId, double pan, double tilt, double zoom, long duration,int userId)throws BusinessException;
    /**
     * Both id arguments are Strings, so their order is not type-checked.
     */
    AddApResult getAddApResult(String lastedNumberId, String asMore, int userId)throws BusinessException;
    boolean setApEnable(String apId, String boxDevId, String msgCode, String devName,int userId)throws BusinessException;
    boolean getApEnable(String apId, String boxDevId, String channelId,int userId)throws BusinessException;
    boolean executeApUpgrade(String statues, String ipCmd, String version,int userId)throws BusinessException;
    UpgradeInfo queryApUpgradeInfo(String deviceId, String boxId,int userId)throws BusinessException;
    UpgradeStatusInfo getApUpgradeProgress(String statues, String ipCmd,int userId)throws BusinessException;
    boolean modifyAPDevice(String id, String number, String boxId,int userId)throws BusinessException;
    boolean deleteApDevice(String did, String deviceId,int userId)throws BusinessException;
    boolean addApDevice(String did,String deviceId,String status,int userId)throws BusinessException;
    /**
     * The int named i sits directly before userId, so the two ints can be swapped without a
     * compile error.
     */
    List<ApAlarmMessage> getApAlarmMessage(String attribute, String apId, String deviceId, String direction, long endTime, int i, int userId)throws BusinessException;
    boolean deleteApAlarmMessage(String attribute, String apId, List<Long> regionCode,int userId)throws BusinessException;

    /**
     * Takes the records as a List of RecordInfo plus three Strings and a trailing int uri, with no
     * userId.
     */
    boolean deleteCloudRecords(List<RecordInfo> params,String direction, String localpath, String id, int uri)throws BusinessException;

    /**
     * beginTime and endTime are longs here, unlike the String times in generateRecordUrlById.
     */
    boolean deleteCloudRecordBatch(String direction, long beginTime, long endTime, String devId, final String apId, int channelId)throws BusinessException;
    /**
     * The four local-device methods take an int configMode in place of userId. Delete takes a
     * String, while add and modify take a LocalDeviceToCloudEntity.
     */
    boolean addLocalDeviceToCloud(LocalDeviceToCloudEntity params,int configMode)throws BusinessException;
    boolean deleteLocalDeviceFromCloud(String params,int configMode)throws BusinessException;
    boolean modifyLocalDeviceFromCloud(LocalDeviceToCloudEntity params,int configMode)throws BusinessException;
    List<LocalDeviceToCloudEntity> getLocalDeviceFromCloud(int configMode)throws BusinessException;

    ApGuardPlanInfo getApPlan(String alarmEventType, String atts,int userId)throws BusinessException;
    /**
     * setApPlan takes box and id Strings with the full ApGuardPlanInfo, while getApPlan looks the
     * plan up by event type and attribute Strings.
     */
    boolean setApPlan(String boxId, String Id, ApGuardPlanInfo apGuardPlanInfo,int userId)throws BusinessException;
    List<LinkageInfo> getApLinkages(String alarmEventType, String atts,int userId)throws BusinessException;
    boolean setApLinkage(String box_devid, String channelId, LinkageInfo reportObj,int userId)throws BusinessException;
    /**
     * Deletion passes a List of LinkageInfo objects rather than ids.
     */
    boolean delApLinkages(String alarmEventType, String atts, List<LinkageInfo> alarmLinkging,int userId)throws BusinessException;
    List<LinkageInfo> getDeviceChnLinkNum(int userId)throws BusinessException;
    /**
     * create and update take the same arguments, including a long expire. delPublicLive also
     * returns UniPublicLiveInfo rather than a boolean.
     */
    UniPublicLiveInfo createPublicLive(String deviceSn,String channelId,long expire,int userId)throws BusinessException;
    UniPublicLiveInfo updatePublicLive(String deviceSn,String channelId,long expire,int userId)throws BusinessException;

    UniPublicLiveInfo delPublicLive(String deviceSn,String channelId,int userId)throws BusinessException;

    UniPublicLiveInfo getPublicLive(String deviceSn, String channelId,int userId)throws BusinessException;

    /**
     * The device ids are Integers here, while setScheduleTime takes a single String deviceId.
     */
    LightTimeSectionInfo getScheduleTime(String boxDevId, List<Integer> deviceIds,int userId)throws BusinessException;
    boolean setScheduleTime(String deviceId, LightTimeSectionInfo timeSectionInfo,int userid)throws BusinessException;

    /**
     * Each of the three strategy list queries takes a List of month Strings and returns a List of
     * StrategyInfo.
     */
    List<StrategyInfo> getDevCloudStrategyList(String box_id, String port, List<String> month,int userId)throws BusinessException;
    List<StrategyInfo> getFreeCloudStrategy(String box_id, String port, List<String> month,int userId)throws BusinessException;
    List<StrategyInfo> getDevCurrentCloudStrategy( String attribute, String port, List<String> month, final int userId)throws BusinessException;
    List<CloudStorageInfo> deviceCloudCurrentStorageStrategyBatchGet(ChannelRequest channelRequest, final int userId)throws BusinessException;
    /**
     * The strategy id is a long followed by the StrategyInfo.StrategyType that
     * setDevCloudStrategyEnable also takes.
     */
    boolean obtainDevFreeCloudStrategy(String boxDevId, String port, long strategyeId, final StrategyInfo.StrategyType type, final int userId)throws BusinessException;
    boolean setDevCloudStrategyEnable(String boxDevId, String port, boolean b, final StrategyInfo.StrategyType type, final  int userId)throws BusinessException;
    /**
     * Passes a url, header lines as a List of String and parameters as a Map from String to List
     * of String, so the request shape is built by the caller.
     */
    AbilityStatusInfo abilityEnableQuery(String url, List<String> header, Map<String, List<String>> param, final int userId)throws BusinessException;
    boolean abilityEnableConfig(String url, String method, AbilityStatusInfo enable, final int userId)throws BusinessException;
    /**
     * Takes no userId; the final int is named shareNumber.
     */
    DeviceShareInfo deviceShareGet(String code, String sharePassword, int shareNumber)throws BusinessException;

    boolean deleteShareDevice(String deviceId,String account,List<ShareInfo> info,int userId)throws BusinessException;
    boolean modifyCountry(String country,int userId)throws BusinessException;
    String addShareDevice(String code, String reason, List<ShareInfo> devicePasCodeList,int userId)throws BusinessException;
    /**
     * Returns void, so the caller gets no value back and only an exception signals failure.
     */
    void GetAlarmConfigList(List<AlarmConfigList> attrs, int userId)throws BusinessException;

    /**
     * These six account methods take an int named ordinal in the place where other methods have
     * userId.
     */
    boolean unbindEmailOrPhone(UniAccountUniversalInfo info, int ordinal)throws BusinessException;
    boolean bindEmailOrPhone(UniAccountUniversalInfo info, int ordinal)throws BusinessException;
    UniUserInfo thirdAccountBindEmailOrPhone(UniAccountUniversalInfo uniAccountUniversalInfo, int ordinal) throws BusinessException;
    AccountCancellationInfo checkCancellation(int ordinal)throws BusinessException;
    boolean exportAccountInfo(UniAccountUniversalInfo info, int ordinal) throws BusinessException;
    AccountCancellationInfo cancellation(UniAccountUniversalInfo info, int ordinal)throws BusinessException;

    List<NiceDayDeviceInfo> getCompressedStrategyDeviceList(final int userId)throws BusinessException;
    List<NiceDayVideoInfo> queryCompressedRecords(String deviceId, String channelId, final int userId)throws BusinessException;
    UniPushConfigInfo getClientPushConfig(String deviceId, String appId, int userId)throws BusinessException;
    /**
     * Differs from setClientPushConfig only by the extra int deviceType and the channelIds List
     * before userId; push and deviceType are adjacent ints.
     */
    boolean updateClientPushConfig(String deviceId, String appId, String token,String regionId, String siteId, int push,int deviceType,List<String> channelIds,int userId)throws BusinessException;
    boolean setClientPushConfig(String deviceId, String appId, String token,String regionId, String siteId, int push,int userId)throws BusinessException;
    ReportStrategyDetailInfo getReportStrategyDetail(String sn, int userId)throws BusinessException;
    List<ReportStrategyListInfo> getReportStrategyList(int offset,int userId)throws BusinessException;
    /**
     * type is a List of Strings, so several report types go in one call.
     */
    ReportStatisticDataInfo queryReportStatisticData(final String deviceId, String channelId, final String startTime, final List<String> type,int userId)throws BusinessException;
    /**
     * Takes an int channelId and no userId, unlike the String channelId used elsewhere.
     */
    List<RingsInfo> bellMusicQuery(String deviceId, int channelId)throws BusinessException;

    boolean linkageDelete(String deviceId, List<String> devices, int userId)throws BusinessException;
    List<RelateChimeInfo> linkageByDoorIdGet(String deviceId, int userId)throws BusinessException;

    /**
     * The ApLinkageMessage and UniLinkageMessageInfo queries take the same parameters but return
     * different element types.
     */
    List<ApLinkageMessage> getApLinkageMessage(String queryType, String id, long msgId,int userId)throws BusinessException;

    List<UniLinkageMessageInfo> getUniApLinkageMessage(String queryType, String id, long msgId,int userId)throws BusinessException;
    List<UniUserPushMessageInfo> getUserPushMessageList(long msgId, int count,int userId)throws BusinessException;
    /**
     * Returns a long and takes no userId; strategtCount is the last int.
     */
    long getReportByDeviceId(final String deviceId, final String channelId, final int strategtCount) throws BusinessException;

    UniUserPushMessageInfo getUserPushMessageDetail(long msgId, int userId) throws BusinessException;


    List<UniChannelLatestMessageInfo> getDeviceLatestAlarmMessage(List<UniChannelLatestMessageParams> alarmMessageParamsList, int userId) throws BusinessException;
    UniAlarmMessageInfo getDeviceAlarmMessageByAlarmId(String regionCode, String deviceId, long alarmId, String methods, int userId) throws BusinessException;
    /**
     * The int userId sits before the int deviceCount, so the two can be swapped without a compile
     * error.
     */
    WechatPayOrderInfo createWechatPayOrder(long amount, String productCode, int userId, int deviceCount) throws BusinessException;

    /**
     * userId is a String here, not an int, and an int userType follows it.
     */
    boolean logout(final String userId, final int userType) throws BusinessException;
    UniUserInfo getUserInfo(final int userType) throws BusinessException;
    PIRAreaInfo pirRadiusGet(String devid, int userid) throws BusinessException;
    /**
     * The values come as a SparseBooleanArray, Android's map from int keys to booleans, together
     * with an int width.
     */
    boolean pirRadiusSet(String attribute, int userid, SparseBooleanArray valueList, int width) throws BusinessException;
    boolean orderBindDev(final String uuid, final String devicename, final String deviceId, final String sn, int userId) throws BusinessException;
    boolean wifiOperate(final String sn, final String wifiName, final String password, final String encryption, final String key, int userId) throws BusinessException;
    /**
     * wifiInfos and wifiCurrentConnectionInfo take the user id as a String plus an int userType,
     * the same pair that logout uses.
     */
    WifiConfig wifiInfos(String userId, int userType) throws BusinessException;
    CurWifiInfo wifiCurrentConnectionInfo(String userId, int userType) throws BusinessException;
    List<UniPushCenterMessageInfo> getUserLatestMessage(List<String> tokenId, int userType) throws BusinessException;
    /**
     * strategyId is a long, amount an int, and seq a String that sits before userId.
     */
    ReportStrategyOrderInfo createReportStrategyOrder(String msgCode, long strategyId, int amount, String seq, int userId) throws BusinessException;
    String queryOrderInfoByOrderId(String key, String value, int userType) throws BusinessException;
    String getPanoPictureUrl(String deviceid, int userident) throws BusinessException;
    boolean startPanoScan(String method, String deviceId, int userId) throws BusinessException;
    /**
     * Progress comes back as a bare int, and the scan is started and stopped through the
     * neighbouring boolean methods.
     */
    int getPanoScanProgress(String deviceId, int userId) throws BusinessException;
    boolean stopPanoScan(String deviceId, int userId) throws BusinessException;
    /**
     * 模糊查询设备列表
     *
     * @param deviceId  上次查询的结果中最后一条id
     * @param size      查询条数
     * @param keyword   模糊查询参数，传空表示不过滤
     * @param timestamp 查询时间戳
     * @param count     查询数量
     * @return
     */
    List<DHDeviceLite> deviceBasicListPageGet(long deviceId, int size, String keyword, String timestamp, int count) throws BusinessException;

    /**
     * 删除设备
     *
     * @param deviceId 设备Id
     * @param type     域名服务器返回的userId
     * @return
     */
    boolean userDeviceUnbind(String deviceId, String type, int userType) throws BusinessException;

    /**
     * 设备绑定新API
     *
     * @param deviceId     设备Id
     * @param deviceUser   设备用户名
     * @param deviceName   设备名称
     * @param devicePwd    设备密码
     * @param uuid         二维码生成的密钥或UUID
     * @param uuidType     取值：0：密钥 1：UUID
     * @param timeZoneName 当前时区名称，如：Asia/Shanghai
     * @param deviceType   设备类型
     * @param deviceCode   设备码
     * @param userId       登录ID
     * @return
     */
    DeviceBindResult userDeviceBind(String deviceId, String deviceUser, String deviceName, String devicePwd, String uuid, String uuidType, String timeZoneName, String deviceType, String deviceCode, int userId) throws BusinessException;

    /**
     * 提前校验用户输入信息的合法性+获取绑定设备名字和UUID
     *
     * @param deviceId   设备id
     * @param deviceUser 设备帐号
     * @param devicePwd  设备密码
     * @param timeZone   时区
     * @param deviceCode 设备码
     * @param userId     登录id
     * @return
     */
    DeviceAddInfo userDeviceInfoToBindGet(String deviceId, String deviceUser, String devicePwd, String timeZone, String deviceCode, int userId) throws BusinessException;


}
