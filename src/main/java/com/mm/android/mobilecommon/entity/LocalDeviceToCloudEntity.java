/*
 * Turns the details of a locally added device into a record for syncing to the cloud, with every
 * value held as a String. The full constructor maps integer codes to text labels and builds a raw
 * id from the address, the module label and, for IP access, the port. It uses that raw id to
 * produce the stored did and as the first argument when passing the address, login user and
 * password through SynchronizeLocalDeviceHelper. The access type decides which of deviceSN,
 * deviceDdnsDomain or deviceIp carries the address, and the others are set to empty. The getters
 * and setters read and overwrite the fields with no further conversion.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.utils.SynchronizeLocalDeviceHelper;

public class LocalDeviceToCloudEntity {
    /**
     * Kept exactly as passed in; it is also the first argument given to getEncryptStr when the
     * full constructor builds did.
     */
    private String accountUserName;
    /**
     * Not the raw address: the full constructor stores the result of
     * SynchronizeLocalDeviceHelper.getEncryptStr on the account name and the raw id built from
     * address and module label.
     */
    private String did;
    /**
     * Holds a text label such as "P2P" or "IP", not the integer code the constructor receives.
     */
    private String deviceAddType;
    /** 由 0-摄像头, 1-门铃, 2-报警设备 转换而来 */
    private String moduleType;
    /** [P2P类型接入时可见] 设备P2P地址 */
    private String deviceSN;
    /** [Quick-DDNS或Dahua-DDNS类型接入时可见] 设备DDNS地址 */
    private String deviceDdnsDomain;
    /** [IP类型接入时可见] 设备IP段 */
    private String deviceIp;
    /** [IP类型接入时可见] 设备IP端口 */
    private String devicePort;
    /**
     * The full constructor stores the login user and password as returned by getEncryptStrByDid
     * with the raw id, rather than the arguments themselves.
     */
    private String deviceUser;
    private String devicePassword;
    private String deviceName;
    /**
     * Held as text; the full constructor writes the int count in decimal, e.g. 4 becomes "4".
     */
    private String channelCount;
//  /** Enum类型, 0-高码流, 1-低码流 */
    private String previewType;
//  /** Enum类型, 1-高码流, 2-低码流 */
    private String playbackType;
    private String isSupportPreview;
    private String hasVTO;
//  是否只录制声音, 0-false, 1-true
    private String soundOnly;
    private String roomName;
    private String showRoomName;
    private String extra;

    /**
     * Leaves every field null; callers fill it through the setters, which skip all the conversions
     * the full constructor performs.
     */
    public LocalDeviceToCloudEntity() {

    }

    /**
     * @param accountUserName 用户名
     * @param deviceAddType   设备接入类型
     * @param moduleType      设备模块类型 0-摄像头，1-门铃，2-报警设备
     * @param deviceIp        设备地址, IP或SN或DDNS
     * @param devicePort      设备端口
     * @param deviceUser      设备登录用户名
     * @param devicePassword  设备登录密码
     * @param deviceName      设备名称
     * @param channelCount    设备通道数量
     * @param previewType     0-高码流, 1-低码流
     * @param playbackType    1-高码流, 2-低码流
     * @param soundOnly       0-false, 1-true
     * @param roomName        房间名称对应的值
     * @param showRoomName    房间名称
     */
    public LocalDeviceToCloudEntity(String accountUserName,
                                    int deviceAddType,
                                    int moduleType,
                                    String deviceIp,
                                    String devicePort,
                                    String deviceUser,
                                    String devicePassword,
                                    String deviceName,
                                    int channelCount,
                                    int previewType,
                                    int playbackType,
                                    int soundOnly,
                                    String roomName,
                                    String showRoomName
    ) {
        this.accountUserName = accountUserName;
        // "CCTV" is the default, so code 0 and any unlisted code such as 7 both yield CCTV; only 1
        // and 2 change it.
        String moduleTypeStr = "CCTV";
        switch (moduleType) {
            case 0:
                break;
            case 1:
                moduleTypeStr = "DOOR";
                break;
            case 2:
                moduleTypeStr = "ALARM";
                break;
            default:
                break;
        }
        this.moduleType = moduleTypeStr;
        // Stays empty when deviceAddType is outside 0 to 5; then did and the three address fields
        // stay null, and the user and password are still passed through the helper with this empty
        // raw id.
        String orignalDid = "";
        switch (deviceAddType) {
            case 0:
                // The raw id is the address plus the module label, e.g. address "ABC123" with
                // moduleType 1 gives "ABC123_DOOR", so one address registered under two module
                // types yields two distinct ids.
                orignalDid = deviceIp + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                // Codes 0 and 5 produce the same label and the same field layout.
                this.deviceAddType = "P2POverSea";
                // For the P2P access types the SN is stored exactly as given, unlike DDNS and IP
                // addresses, which go through getEncryptStrByDid.
                this.deviceSN = deviceIp;
                this.deviceDdnsDomain = "";
                this.deviceIp = "";
                this.devicePort = "";
                break;
            case 1:
                orignalDid = deviceIp + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                this.deviceAddType = "QuickDDNS";
                this.deviceSN = "";
                this.deviceDdnsDomain = SynchronizeLocalDeviceHelper.getEncryptStrByDid(orignalDid, deviceIp);
                this.deviceIp = "";
                this.devicePort = "";
                break;
            case 2:
                orignalDid = deviceIp + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                this.deviceAddType = "DahuaDDNS";
                this.deviceSN = "";
                this.deviceDdnsDomain = SynchronizeLocalDeviceHelper.getEncryptStrByDid(orignalDid, deviceIp);
                this.deviceIp = "";
                this.devicePort = "";
                break;
            case 3:
                orignalDid = deviceIp + "_" + devicePort + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                this.deviceAddType = "IP";
                this.deviceSN = "";
                this.deviceDdnsDomain = "";
                this.deviceIp = SynchronizeLocalDeviceHelper.getEncryptStrByDid(orignalDid, deviceIp);
                // Only IP access keeps a port; every other access type clears it to empty.
                this.devicePort = devicePort;
                break;
            case 4:
                orignalDid = deviceIp + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                this.deviceAddType = "P2P";
                this.deviceSN = deviceIp;
                this.deviceDdnsDomain = "";
                this.deviceIp = "";
                this.devicePort = "";
                break;
            case 5:
                orignalDid = deviceIp + "_" + moduleTypeStr;
                this.did = SynchronizeLocalDeviceHelper.getEncryptStr(accountUserName, orignalDid);
                this.deviceAddType = "P2POverSea";
                this.deviceSN = deviceIp;
                this.deviceDdnsDomain = "";
                this.deviceIp = "";
                this.devicePort = "";
                break;
            default:
                break;
        }
        // Must follow the access-type switch, because it reads the raw id that switch builds.
        this.deviceUser = SynchronizeLocalDeviceHelper.getEncryptStrByDid(orignalDid, deviceUser);
        this.devicePassword = SynchronizeLocalDeviceHelper.getEncryptStrByDid(orignalDid, devicePassword);
        this.deviceName = deviceName;
        this.channelCount = "" + channelCount;
        // Preview codes are 0 and 1, while the playback codes below are 1 and 2; any other code
        // leaves that field null.
        switch (previewType) {
            case 0:
                this.previewType = "StreamMain";
                break;
            case 1:
                this.previewType = "StreamExtra";
                break;
            default:
                break;
        }
        switch (playbackType) {
            case 1:
                this.playbackType = "StreamMain";
                break;
            case 2:
                this.playbackType = "StreamExtra";
                break;
            default:
                break;
        }
        // This constructor always sets these two fields and extra to empty text, never null.
        this.isSupportPreview = "";
        this.hasVTO = "";
        switch (soundOnly) {
            case 0:
                this.soundOnly = "false";
                break;
            case 1:
                this.soundOnly = "true";
                break;
            default:
                break;
        }
        this.roomName = roomName;
        this.showRoomName = showRoomName;
        this.extra = "";
    }

    /**
     * The setters store values as given, so setDid or setDeviceIp with a raw value bypasses the
     * derivation done in the full constructor.
     */
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDeviceAddType() {
        return deviceAddType;
    }

    public void setDeviceAddType(String deviceAddType) {
        this.deviceAddType = deviceAddType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceDdnsDomain() {
        return deviceDdnsDomain;
    }

    public void setDeviceDdnsDomain(String deviceDdnsDomain) {
        this.deviceDdnsDomain = deviceDdnsDomain;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(String channelCount) {
        this.channelCount = channelCount;
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public String getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(String playbackType) {
        this.playbackType = playbackType;
    }

    public String getIsSupportPreview() {
        return isSupportPreview;
    }

    public void setIsSupportPreview(String isSupportPreview) {
        this.isSupportPreview = isSupportPreview;
    }

    public String getHasVTO() {
        return hasVTO;
    }

    public void setHasVTO(String hasVTO) {
        this.hasVTO = hasVTO;
    }

    public String getSoundOnly() {
        return soundOnly;
    }

    public void setSoundOnly(String soundOnly) {
        this.soundOnly = soundOnly;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getShowRoomName() {
        return showRoomName;
    }

    public void setShowRoomName(String showRoomName) {
        this.showRoomName = showRoomName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
