/*
 * Holds the state of one channel as plain settable fields, covering its index, name, online state
 * text, sharing, SD card, image overturn, cloud storage, package expiry and token. Two methods
 * derive answers instead of returning a field: isOnline reads the state string and hasAbility
 * searches the ability string. Setters store values as given, with no checks and no syncing
 * between related fields.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

/**
 * 通道实体类
 */
public class UniChannelInfo extends DataInfo {
    public enum OverturnStatus {
        None,    // 未知
        Reverse, // 未反转
        Normal   // 已反转
    }

    public enum SdcardStatus {
        Exception, // SDCard 状态异常
        Nor,       // SDCard 状态正常
        Nocard,    // 无SDCard
        Initing    // 正在初始化 SDCard
    }
    
    public enum CloudStorageState {
        NoneOpen, // 未开通
        Fail, // 已开通,套餐已失效
        Useing, // 使用中
        Stop // 暂停使用
    }
    public enum ShareToState {
        Both, //分享两种
        Shared, // 分享人
        Authoritied, // 被分享人(被授权者),
        Owner // 自己
    }
    private int index ;
    private String name;
    /**
     * Stored as free text: only "offline" in any letter case counts as offline in isOnline, so
     * null, "" or any other word counts as online.
     */
    private String state;//(online/offline)
    private String backgroudImgURL;
    private String deviceSnCode;
    private int cameraClose ;
    /**
     * The int shareState and the enum shareToState are set separately; nothing here keeps them
     * consistent with each other.
     */
    private int shareState;
    private String mAbility;
    private int encrypt;
    private ShareToState shareToState;// 分享状态，是分享人还是被分享人(被授权者)
    private SdcardStatus sdcardStatus;
    /**
     * Starts as None so the getter has a value before any setter runs, unlike sdcardStatus and
     * cloudStorageState, which stay null until set.
     */
    private OverturnStatus overturnStatus=OverturnStatus.None;
    private CloudStorageState cloudStorageState;
    private boolean isShare = false;//是否是被分享人
    private String deviceUuid;
    private String token;

    /**
     * Stays 0 until set, so 0 also stands for "never set".
     */
    private long publicExpire = 0;//套餐到期时间

    public ShareToState getShareToState() {
        return shareToState;
    }

    public void setShareToState(ShareToState shareToState) {
        this.shareToState = shareToState;
    }
    
    public int getShareState() {
		return shareState;
	}
	public void setShareState(int shareState) {
		this.shareState = shareState;
	}
	public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getState() {
        return state;
    }
    public boolean isOnline() {
    	// The literal is the receiver, so a null state gives true without a NullPointerException;
    	// "OFFLINE" gives false, "online" gives true.
    	return !"offline".equalsIgnoreCase(state);
    }
    public void setState(String state) {
        this.state = state;
    }

	public String getBackgroudImgURL() {
		return backgroudImgURL;
	}

	public void setBackgroudImgURL(String backgroudImgURL) {
		this.backgroudImgURL = backgroudImgURL;
	}

    public void setDeviceSnCode(final String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public int getCameraClose() {
        return cameraClose;
    }

    public void setCameraClose(int cameraCloseOrNot) {
        this.cameraClose = cameraCloseOrNot;
    }

    public boolean hasAbility(final String ability) {
        // A substring test, not a token match: with mAbility "PTZ,AudioTalk", asking for "Talk"
        // returns true. A null or empty mAbility returns false for any argument.
        return TextUtils.isEmpty(mAbility) ? false : mAbility.contains(ability);
    }
    public void setAbility(final String ability) {
        mAbility = ability;
    }
    
    
  
	public int getEncrypt() {
		return encrypt;
	}
	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}
	/**
	 * SDCard状态
	 */
    public SdcardStatus getSdcardStatus() {
        return sdcardStatus;
    }
    /**
     * 设置SDCard状态
     */
    public void setSdcardStatus(SdcardStatus sdcardStatus) {
        this.sdcardStatus = sdcardStatus;
    }
    
    public OverturnStatus getOverturnStatus() {
        return overturnStatus;
    }
    public void setOverturnStatus(OverturnStatus overturnStatus) {
        this.overturnStatus = overturnStatus;
    }
    
    
    public CloudStorageState getCloudStorageState() {
        return cloudStorageState;
    }

    public void setCloudStorageState(CloudStorageState cloudStorageState) {
        this.cloudStorageState = cloudStorageState;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public long getPublicExpire() {
        return publicExpire;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * uuid is not declared in this class, so this writes the field inherited from DataInfo; it is
     * separate from deviceUuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
