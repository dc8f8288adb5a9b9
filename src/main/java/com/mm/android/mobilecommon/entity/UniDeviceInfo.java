/*
 * Holds one device as plain settable fields and nests the constant sets used to describe it:
 * function bit flags, share bit flags, ability names, device types with their type strings, and
 * state and catalog enums. hasAbility(Abilitys) turns an ability constant into its name and runs
 * the same substring search on the stored ability string as hasAbility(String). getEncryptState
 * derives a boolean from encryptMode. The weather and region fields start with display
 * placeholders that stay until a setter replaces them.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

public class UniDeviceInfo extends DataInfo {

	/**
	 * Each constant is one distinct bit, so they combine with | and are tested with &:
	 * videoMonitor | alarmMsg = 0x05, and 0x05 & configure == 0.
	 */
	public static class Function {
		/** 视频监控 */
		public static final int videoMonitor   = 0x00000001;

		/** 配置 */
		public static final int configure      = 0x00000002; // 配置

		/** 告警消息 */
        public static final int alarmMsg       = 0x00000004; // 告警消息

		/** 录像管理 */
		public static final int videoRecord    = 0x00000008; // 录像

		/** 实时查看 */
		public static final int realtime       = 0x00000010; //实时查看

		/** 本地录像管理 */
		public static final int localVideoRecord = 0x00000020; //本地录像

		/** 云录像管理 */
        public static final int cloudRecordManage = 0x00000040; //云录像管理

		/** 其他高级设置 */
		public static final int seniorConfigure = 0x00000080; //其他高级设置

	}
	public enum Share{
		ShareUserName,
		ShareUserNcikName,
		ShareFunctions,
		ShareUserIcon,
		ShareTime
	}
	/**
	 * These names start in lower case, so their name() strings differ from the matching Abilitys
	 * constants (smartTrack versus SmartTrack).
	 */
	public enum AbilitysSwitch{
		smartLocate,
		smartTrack,
		localRecord,
		regularCruise,
		motionDetect,
		headerDetect
	}
	/**
	 * hasAbility(Abilitys) searches for name(), so a constant name must match the text in the
	 * ability string exactly, case included. Because the search is by substring, a string holding
	 * only "AGWDisarm" also reports AGW.
	 */
	public enum Abilitys {
		WLAN,
		AlarmPIR,
		AlarmMD,
		AudioTalk,
		VVP2P,
		DHP2P,
		PTZ,
		HSEncrypt,
		CloudStorage,
		AGW,
		BreathingLight,
		PlaybackByFilename,
		LocalStorage,
		RegCode,
		RemoteControl,
		Panorama, // 全景
		RD,
		SLAlarm, // 云灯警笛
		CK, // ck
		AudioEncodeOff, //专业音视频（关闭）
		MDS, //动测移动侦测功能使用灵敏度替换报警值功能
		MDW, //动测回窗功能
		HeaderDetect, //人体检测
		SR, //专业音视频
		AGWDisarm,//撤防模式
		CollectionPoint,//本地录像功能的采集点模式
		TimedCruise,//定时开关机
		SmartTrack,//智能跟踪
		SmartLocate,//智能定位
		LocalRecord,//本地录像
		XUpgrade,//https升级
		Auth,//Auth 授权
		NumberStat,//人数统计
		UnsupportLiveShare,//不支持直播分享
	}

	/**
	 * The values are distinct bits, so they can be combined in one int: Shared | Authoritied =
	 * 0x03.
	 */
	public static class ShareState{
		public static final int Shared = 0x01; // 分享人
		public static final int Authoritied = 0x02; // 被分享人(被授权者),
		public static final int Owner = 0x04; // 自己
	}

	/**
	 * Has the same constants as UniChannelInfo.ShareToState, but it is a separate type, and values
	 * of one cannot be assigned to the other.
	 */
	public enum ShareToState {
		Both, //分享两种
		Shared, // 分享人
		Authoritied, // 被分享人(被授权者),
		Owner // 自己
	}

	/**
	 * Each constant carries a type string that getDeviceTypeStr returns unchanged. Most constants
	 * carry "", so the string alone cannot tell those types apart.
	 */
	public enum DeviceType {
		
		@Deprecated
		CameraAlarm(""),
		UNKNOWN(""),
		IPC(""),
		IPC_KW12W(""),
		IPC_HFW(""),
		IPC_HDW(""),
		IPC_TC1(""),
		IPC_TK1(""),
		IPC_TC3(""),
		IPC_TK3(""),
		CE_TC5S(""),
//-------------------------------
		// 多通道类型
		IPDOME(""),
		NVR(""),
		DVR(""),
		HDVR(""),
		BOX(""),
//-------------------------------
		// 外设辅助
		SWITCH(""),
		JACK(""),
		INFRARED_SENSOR(""),
		MOVE_SENSOR(""),
		HCVR(""),
		G1(""), // 无线灯杆
		// 传感器相关
		WP2("WP2"),// zigbee门磁 - wp2 智能门磁
		WP3("WP3"),// zigbee人体 - wp3 智能红外
		WM1("WM1"),// zigbee门磁 - wm1
		WD1("WD1"),// zigbee烟感 -wd1 智能烟感
		WR1("WR1"),// zigbee紧急按钮 -wr1 智能紧急按钮
		WE1("WE1"),// zigbee声光警号 -we1 智能声光警号
        /**
         * This string holds three codes separated by commas, so an equals check against any one of
         * those codes never matches it.
         */
        LOCK("K4S,K1,K6"),// 智能锁 -lock
		WL1("WL1"),// zigbee水浸- wl1 智能水浸
		WS1("WS1"), // 智能插座
		WT1("WT1"), // 智能温控
		K5("K5"),
		TP7("TP7"),
		SAK923("HY-SA-K923-E1"), // 安防告警传感器套装
		GASK9A("DH-HY-GAS-K9A-E1"), // 安防告警传感器套装
		SAM1000("HY-SAM-1000-E1"), // 安防告警传感器套装
		DEFENCE("defence"), // 智能防区
		CURTAINSENSOR("curtainsensor"),// 红外幕帘探测器
		ALARMBELL("alarmbell"),// 声光警号
		MAGNETOMER("magnetomer"),// 磁力探测器
		MOBILESENSOR("mobilesensor"),// 移动探测器
		URGENCYBUTTON("urgencybutton"),// 紧急按钮
		SMARTLOCK("smartlock"),// 智能锁
		WATERDETECTOR("waterdetector"),// 水浸探测器
		SMOKEDETECTOR("smokedetector"),// 烟雾探测器
		SmokeAlarmDetector("fPSmokingSensor"), // 烟雾探测器
		CombustibleGasDetector("fPCH4Sensor"), // 可燃气体探测器
		DB10("DB10"), //云门锁
		WM2("WM2"),
		AD2("LC-AD2"),

		;
		/**
		 * The "" initializer is always overwritten by the constructor, so the stored value is
		 * whatever each constant passes in.
		 */
		private String mDeviceTypeStr = "";

		DeviceType(final String description) {
			mDeviceTypeStr = description;
		}

		public String getDeviceTypeStr() {
			return mDeviceTypeStr;
		}
	}

	public enum SpeechState{
		Unknown, Open,Close
	}

	public enum DeviceState {
		Online, Offline,Upgrade
	}

	public enum DeviceCatalog{
		UNKNOWN, NVR, DVR, HCVR, IPC, SD, IHG, ARC
	}
	
	/**
	 * A plain int; the ShareState bit constants above fit it, but nothing here checks which bits
	 * are set.
	 */
	private int shareState;
	private String mAbility;
	private SpeechState speechState;
	private String name;
	private boolean isMultiDevice;
	private DeviceType type;
	private String brand;
	private DeviceState state;
	private boolean canUpgrade;
	private boolean beShareFrom;
	private String snCode;
	private int encryptMode;
	/**
	 * These placeholders show until a setter runs; setting null replaces them with null.
	 */
	private String temperature = "N/A";
	private String dayWeather = "--";
	private String nightWeather = "--";
	private String region = "未知位置";
	private DeviceCatalog catalog;
	private String pano;//全景相机，"noInit"或空表示不支持全景，"init"或"inited"表示支持全景但未初始化，"reinit"表示支持全景且已初始化
	private String rtspAuthUserName;//rtsp login authenticate username
	private String rtspAuthPassword;//rtsp login authenticate password
	
	private int devPlatform;
	private String mode;//VAS 或 ACS 模式
	public String getSnCode() {
		return snCode;
	}

	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public DeviceType getType() {
		return type;
	}
	
	public void setType(DeviceType type) {
		this.type = type;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public DeviceState getState() {
		return state;
	}

	public void setState(DeviceState state) {
		this.state = state;
	}

	public boolean isCanUpgrade() {
		return canUpgrade;
	}

	public void setCanUpgrade(boolean canUpgrade) {
		this.canUpgrade = canUpgrade;
	}

	public boolean isShareFrom() {
		return beShareFrom;
	}

	public void setShareFrom(final boolean beShareFrom) {
		this.beShareFrom = beShareFrom;
	}

	public void setAbility(final String ability) {
		mAbility = ability;
	}

	public boolean hasAbility(Abilitys ability) {
		// Calls name() on the argument, so a null ability throws a NullPointerException before any
		// search happens.
		return hasAbility(ability.name());
	}

	public boolean hasAbility(final String ability) {
		// Same substring rule as in UniChannelInfo: a null or empty mAbility returns false, and a
		// non-empty one matches any text it contains.
		return TextUtils.isEmpty(mAbility) ? false : mAbility.contains(ability);
	}
	
	public int getShareState() {
		return shareState;
	}

	public void setShareState(int shareState) {
		this.shareState = shareState;
	}

	public SpeechState getSpeechState() {
		return speechState;
	}

	public void setSpeechState(SpeechState speechState) {
		this.speechState = speechState;
	}
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDayWeather() {
		return dayWeather;
	}

	public void setDayWeather(String dayWeather) {
		this.dayWeather = dayWeather;
	}

	public String getNightWeather() {
		return nightWeather;
	}

	public void setNightWeather(String nightWeather) {
		this.nightWeather = nightWeather;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	public int getEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(int encryptMode) {
		this.encryptMode = encryptMode;
	}

	public boolean isMultiDevice() {
		return isMultiDevice;
	}

	public void setMultiDevice(final boolean isMultiDevice) {
		this.isMultiDevice = isMultiDevice;
	}

	public DeviceCatalog getCatalog() {
		return catalog;
	}

	public void setCatalog(DeviceCatalog catalog) {
		this.catalog = catalog;
	}

	public String getPano() {
		return pano;
	}

	public void setPano(String pano) {
		this.pano = pano;
	}
	public String getRTSPAuthUserName() {
		return rtspAuthUserName;
	}

	public void setRTSPAuthUserName(String rtspAuthUserName) {
		this.rtspAuthUserName = rtspAuthUserName;
	}

	public String getRTSPAuthPassword() {
		return rtspAuthPassword;
	}

	public void setRTSPAuthPassword(String rtspAuthPassword) {
		this.rtspAuthPassword = rtspAuthPassword;
	}
	
	public int getDevPlatform() {
		return devPlatform;
	}

	public void setDevPlatform(int devPlatform) {
		this.devPlatform = devPlatform;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean getEncryptState(){
		// True only when encryptMode is exactly 1; 0, 2 or any other value gives false.
		return this.encryptMode == 1 ;
	}
	/**
	 * Writes the uuid field inherited from DataInfo, since this class declares none.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
