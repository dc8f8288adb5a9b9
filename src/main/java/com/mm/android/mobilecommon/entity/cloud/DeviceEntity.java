/*
 * Represents a cloud device as a row of the CloudDevices table through ORMLite annotations and as
 * a Serializable object. Annotated fields are stored, while shareAccounts, channelNames, the begin
 * and end time strings, time zone, area index, open channels, storage state and the parsed ability
 * list exist only in memory. toDevice adapts the entity to a db Device, offsetting the id by
 * CLOUD_DEVICE_BASE and reducing devType to a two-value type flag. The cloud free password is
 * encrypted on set and decrypted on get with a key derived from the current username. Abilities
 * are parsed lazily from a comma-separated string, and equality rests on the serial number alone.
 */
package com.mm.android.mobilecommon.entity.cloud;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("All")
@DatabaseTable(tableName = DeviceEntity.TAB_NAME)
public class DeviceEntity implements Serializable {

    /**
     * A fixed serial version lets Java deserialization accept streams whose class layout differs
     * only in compatible ways such as added fields.
     */
    private static final long serialVersionUID = 1L;

    public static final String TAB_NAME = "CloudDevices";

    /**
     * The string values are the stored column names and need not match the constant or field
     * names; COL_DEV_ENCRYPT_PWD, for example, names column devEncryptMode, which holds
     * deviceEncryptPwd. Changing a value renames the column that existing rows are read from.
     */
    public static final String COL_ID = "id";
    public static final String COL_SN = "sn";
    public static final String COL_PORT = "port";
    public static final String COL_UNAME = "username";
    public static final String COL_PWD = "password";
    public static final String COL_DEV_NAME = "devicename";
    public static final String COL_RTSP_PORT = "rtspPort";
    public static final String COL_CHN_COUNT = "channelcount";
    public static final String COL_DEV_TYPE = "devType";
    public static final String COL_PREVIEW_TYPE = "previewType";
    public static final String COL_PLAYBACK_TYPE = "playbackType";
    public static final String COL_CAPACITY = "capacity";
    public static final String COL_ALARMSUNSCRIPTION = "alarmSubscription";
    public static final String COL_ABILITY = "ability";
    public static final String COL_IS_COVER_NEED_DOWN = "isCoverNeedDown";
    public static final String COL_IS_ONLINE = "isOnline";
    public static final String COL_DEV_PLATFORM = "devPlatform";
    public static final String COL_DEV_COVER_MODE = "devCoverMode";
    public static final String COL_DEV_COVER_MD5 = "devCoverMd5";
    public static final String COL_DEV_COVER_PATH = "devCoverPath";
    public static final String COL_DEV_VER= "devver";
    public static final String COL_ALARM_LOCAL_COUNT = "alarmLocalCount";
    public static final String COL_PANOURL = "panoUrl";
    public static final String COL_ENCRYPTMODE = "encryptmode";
    public static final String COL_BELONG_MODULE = "belongModule";
    public static final String COL_SORT = "sort";
    public static final String COL_DEV_ENCRYPT_PWD = "devEncryptMode";
    public static final String COL_CLASS_OF_DEVICE = "classOfDevice";
    public static final String COL_DEV_IS_SHARED = "devcieIsShared";
    public static final String COL_DEV_HAS_ACCOUNTS = "deviceHasAccounts";
    public static final String COL_DEV_FROM_ACCOUT = "deviceFromAccount";
    public static final String COL_CLASS = "classtype";
    public static final String COL_CLOUD_FREE_PWD = "cloudFreePwd";

    /**
     * Offset added to the generated id in toDevice, so a device with id 12 becomes a Device with
     * id 1000012.
     */
    public static final int CLOUD_DEVICE_BASE = 1000000;

    private List<SharedAccountEntity> shareAccounts;

    /**
     * Assigned by ORMLite on insert; equals and hashCode ignore it.
     */
    @DatabaseField(generatedId = true, columnName = COL_ID)
    private int id;

    /**
     * Sole key of equals and hashCode, and toDevice copies it into both the Device ip and uid.
     */
    @DatabaseField(canBeNull=false, columnName = COL_SN)
    private String sn;

    @DatabaseField(columnName = COL_PORT)
    private String port;

    @DatabaseField(columnName = COL_UNAME)
    private String userName;

    /**
     * Unlike cloudFreePwd, the setter stores this exactly as passed, and toDevice copies it to the
     * Device unchanged.
     */
    @DatabaseField(columnName = COL_PWD)
    private String passWord;

    @DatabaseField(columnName = COL_DEV_NAME)
    private String deviceName;

    @DatabaseField(columnName = COL_CHN_COUNT)
    private int channelCount;

    @DatabaseField(columnName = COL_PREVIEW_TYPE)
    private int previewType;

    @DatabaseField(columnName = COL_PLAYBACK_TYPE)
    private int playbackType;

    @DatabaseField(columnName = COL_ABILITY)
    private String ability;

    @DatabaseField(columnName = COL_IS_COVER_NEED_DOWN)
    private int isCoverNeedDown;

    /**
     * Kept as a String, not a number or boolean, in both the field and its column.
     */
    @DatabaseField(columnName = COL_IS_ONLINE)
    private String isOnline;

    @DatabaseField(columnName = COL_DEV_PLATFORM)
    private int devPlatform;

    @DatabaseField(columnName = COL_DEV_COVER_MODE)
    private int devCoverMode;

    @DatabaseField(columnName = COL_DEV_COVER_MD5)
    private String devCoverMd5;

    @DatabaseField(columnName = COL_DEV_COVER_PATH)
    private String devCoverPath;

    @DatabaseField(columnName = COL_DEV_VER)
    private String devVer;

    @DatabaseField(columnName = COL_ALARM_LOCAL_COUNT)
    private int alarmLocalCount;

    @DatabaseField(columnName = COL_PANOURL)
    private String panoUrl;

    @DatabaseField(columnName = COL_ENCRYPTMODE)
    private int encryptMode;

    @DatabaseField(columnName = COL_DEV_ENCRYPT_PWD)
    private String deviceEncryptPwd;

    @DatabaseField(columnName = COL_CLASS)
    private String classType;

    @DatabaseField(columnName = COL_DEV_IS_SHARED)
    private int isShared;

    @DatabaseField(columnName = COL_DEV_HAS_ACCOUNTS)
    private int hasAccounts;

    @DatabaseField(columnName = COL_DEV_FROM_ACCOUT)
    private String fromAccount;

    @DatabaseField(columnName = COL_BELONG_MODULE)
    private int belongModule;

    /**
     * Holds the encrypted form: setCloudFreePwd writes ciphertext here and getCloudFreePwd
     * decrypts it, so ORMLite, which reads the field directly, stores only the encrypted text.
     */
    @DatabaseField(columnName = COL_CLOUD_FREE_PWD)
    private String cloudFreePwd;

    @DatabaseField(columnName = COL_SORT)
    private int sort;

    // 没有存入到数据库，只临时存在内存中   开始 ///
    private List<String> channelNames;
    private String beginSunTime;
    private String endSumTime;
    private int timeZone;
    private int areaIndex;
    private String openChannelsArray;
    private int storageState;
    // 结束 ///

    public int getDeviceType() {
        // Backed by devType, whose annotated declaration appears further down the class; toDevice
        // reads the same field.
        return devType;
    }

    public void setDeviceType(int deviceType) {
        this.devType = deviceType;
    }

    public int getDevCoverMode() {
        return devCoverMode;
    }

    public void setDevCoverMode(int devCoverMode) {
        this.devCoverMode = devCoverMode;
    }

    public int getIsCoverNeedDown() {
        return isCoverNeedDown;
    }

    public void setIsCoverNeedDown(int isCoverNeedDown) {
        this.isCoverNeedDown = isCoverNeedDown;
    }

    public String getDevCoverMd5() {
        return devCoverMd5;
    }

    public void setDevCoverMd5(String devCoverMd5) {
        this.devCoverMd5 = devCoverMd5;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getDevCoverPath() {
        return devCoverPath;
    }

    public void setDevCoverPath(String devCoverPath) {
        this.devCoverPath = devCoverPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    /**
     * Declared here among the accessors but persisted like the fields above it.
     */
    @DatabaseField(columnName = COL_CAPACITY)
    private String capacity;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    /**
     * toDevice treats only the exact string "1" as subscribed; null or any other text gives false.
     */
    @DatabaseField(columnName = COL_ALARMSUNSCRIPTION)
    private String alarmSunscription;

    public String getAlarmSunscription() {
        return alarmSunscription;
    }

    public void setAlarmSunscription(String alarmSunscription) {
        this.alarmSunscription = alarmSunscription;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String> getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(List<String> channelNames) {
        this.channelNames = channelNames;
    }

    public int getHasAccounts() {
        return hasAccounts;
    }

    public void setHasAccounts(int hasAccounts) {
        this.hasAccounts = hasAccounts;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public List<SharedAccountEntity> getShareAccounts() {
        return shareAccounts;
    }

    public void setShareAccounts(List<SharedAccountEntity> shareAccounts) {
        this.shareAccounts = shareAccounts;
    }

    public String getDevVer() {
        return devVer;
    }

    public void setDevVer(String devVer) {
        this.devVer = devVer;
    }

    /**
     * Returns "" when nothing is stored; otherwise decrypts with a key built as the MD5 of the
     * username current at call time. The same key is reproduced only while the same username is
     * current as when the value was set.
     */
    public String getCloudFreePwd() {
        String decrypt256Pwd = "";
        if (!TextUtils.isEmpty(cloudFreePwd)) {
            decrypt256Pwd = Easy4IpComponentApi.instance().AesDecrypt256(MD5Helper.encode(GlobalCommonProviderData.getInstance().getUsername()), cloudFreePwd);
        }
        return decrypt256Pwd;
    }

    /**
     * Null or empty input stores "", so the getter then returns "" rather than null; any other
     * input is encrypted with the MD5 of the current username before it is kept.
     */
    public void setCloudFreePwd(String cloudFreePwd) {
        String encrypt256Pwd = "";
        if (!TextUtils.isEmpty(cloudFreePwd)) {
            encrypt256Pwd = Easy4IpComponentApi.instance().AesEncrypt256(MD5Helper.encode(GlobalCommonProviderData.getInstance().getUsername()), cloudFreePwd);
        }
        this.cloudFreePwd = encrypt256Pwd;
    }

    public String getBeginSunTime() {
        return beginSunTime;
    }

    public void setBeginSunTime(String beginSunTime) {
        this.beginSunTime = beginSunTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setOpenChannelsArray(String jsonArray) {
        this.openChannelsArray = jsonArray;
    }

    public void setStorageState(int storageState) {
        this.storageState = storageState;
    }

    public String getOpenChannelsArray() {
        return openChannelsArray;
    }

    public int getStorageState() {
        return storageState;
    }

    public String getAbility() {
        return this.ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    /**
     * Backed by rtspPort, declared near the end of the class with its column annotation.
     */
    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public String getDeviceEncryptPwd() {
        return deviceEncryptPwd;
    }

    public void setDeviceEncryptPwd(String deviceEncryptPwd) {
        this.deviceEncryptPwd = deviceEncryptPwd;
    }

    public int getAlarmLocalCount() {
        return alarmLocalCount;
    }

    public void setAlarmLocalCount(int alarmLocalCount) {
        this.alarmLocalCount = alarmLocalCount;
    }

    public int getBelongModule() {
        return belongModule;
    }

    public void setBelongModule(int belongModule) {
        this.belongModule = belongModule;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public enum AbilitysSwitch {
        smartLocate,
        smartTrack,//持球相机智能跟踪
        autoZoomFocus,//自动变倍变焦
        localRecord,//手动本地录像
        regularCruise,//定时巡航
        motionDetect,//移动侦测
        headerDetect,//头部检测
        hoveringAlarm,//徘徊告警
        beOpenedDoor,
        closeCamera,//摄像头开关关闭
        humanDetect,
        mobileDetect,
        alarmPIR,
        linkageWhiteLight,//联动白光灯
        localStorageEnable,//本地存储是否使能
        breathingLight,
        linkageSiren,
        aiHuman,
        openDoorByFace,
        openDoorByTouch,
        wideDynamic,//宽动态
        linkDevAlarm, // 双目联动摄像头报警
        linkAccDevAlarm ,
        abAlarmSound,//AB对讲声音报警
        playSound,//快捷语音
        audioEncodeControl,//是否有MIC及是否是不关联视频编码
        infraredLight,//是否睡红外灯光模式切换
        instantDisAlarm, // 是否支持云电视即时布防
        whiteLight, // 是否设备存在白光灯
        searchLight, // 是否存在设备探照灯
        aiCar, //是否存在AI车位检测
        smdHuman,
        smdVehicle
    }

    /**
     * smartTrack and SmartTrack are distinct constants; the case-sensitive string match in
     * hasAbility treats their names as different abilities.
     */
    public enum Ability {
        smartTrack,//持球相机智能跟踪
        SmartTrack,//智能变焦变倍
        PTZ,//支持云台控制
        PT,//旋头
        AudioTalk,//支持单向语音对讲
        AudioTalkV1,//支持双向语音对讲
        whiteLight,//支持白光灯
        searchLight
    }

    /**
     * Persisted device type read through getDeviceType and setDeviceType; toDevice maps it to the
     * Device type flag.
     */
    @DatabaseField(columnName = COL_DEV_TYPE)
    private int devType;

    /**
     * Copies connection and display fields into a new Device, marks it as coming from the cloud
     * and attaches this entity by reference. For example, id 12 and sn "X" give Device id 1000012
     * with ip and uid both "X".
     */
    public Device toDevice() {
        Device device = new Device();
        device.setId(this.id + CLOUD_DEVICE_BASE);
        device.setIp(sn);
        device.setPort(port);
        device.setUserName(userName);
        device.setPassWord(passWord);
        device.setDeviceName(deviceName);
        device.setPreviewType(previewType);
        device.setPlaybackType(playbackType);
        device.setChannelCount(channelCount);
        // devType 5 or 6 gives type 1 and every other value gives 0, while setDeviceType on the
        // Device is always 0 whatever devType holds.
        if (this.devType == 5 || this.devType == 6) {
            device.setType(1);
        } else {
            device.setType(0);
        }
        device.setDeviceType(0);
        // Called on the literal, so a null alarmSunscription yields false instead of throwing.
        device.setAlarm("1".equals(this.alarmSunscription));
        device.setUid(this.sn);
        device.setHasVTO(false);
        device.setCloudDevice(this);
        device.setFromCloud(true);

        return device;
    }
    /**
     * Values stored in belongModule.
     */
    public static final int BELONG_CCTV = 0;//云电视
    public static final int BELONG_DOOR = 1;//门锁
    public static final int BELONG_ALARMBOX = 2;//告警主机

    @DatabaseField(columnName = COL_RTSP_PORT)
    private int rtspPort;

    /**
     * Only sn takes part, so two entities differing in every other field are still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DeviceEntity that = (DeviceEntity) o;
        return sn.equals(that.sn);
    }


    /**
     * Uses sn alone, matching equals, so equal entities hash the same.
     */
    @Override
    public int hashCode() {
        return CommonHelper.strToHash(this.sn);
    }

    /**
     * A null or empty query returns false without parsing; otherwise it needs an exact token
     * match. With ability "PTZ,AudioTalk", "PTZ" gives true but "PT" gives false, because whole
     * tokens are compared, not substrings.
     */
    public boolean hasAbility(String ability) {
        return !TextUtils.isEmpty(ability) && getAbilityArray().contains(ability);
    }

    /**
     * Builds the list once on first call and reuses it afterwards; setAbility does not reset it,
     * so the list keeps the ability text as it was at that first call.
     */
    public List<String> getAbilityArray(){
        if(abilityArray == null){
            abilityArray = transferAbilityArrayByStr(this.ability);
        }
        return abilityArray;
    }

    private List<String> abilityArray;
    /**
     * Null or empty input gives an empty list. Otherwise it splits on commas without trimming, so
     * "PTZ, PT" yields " PT" with its space, and String.split drops trailing empty tokens, so
     * "PTZ," yields only "PTZ".
     */
    private List<String> transferAbilityArrayByStr( String ability) {
        List<String> abilityArray = new ArrayList<>();
        if(!TextUtils.isEmpty(ability)) {
            String[] abs = ability.split(",");
            Collections.addAll(abilityArray, abs);
        }
        return abilityArray;
    }
}
