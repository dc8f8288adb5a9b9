/*
 * Describes one recording for listing or playback. It records its kind (RecordType), its trigger
 * (RecordEventType), the device serial and channel it belongs to, and its time span and size. It
 * also holds the file name, cloud URL, path, thumbnail, stream type, encryption mode, platform and
 * login. getUuid builds an identity from the kind and id, so two records with the same id but
 * different kinds stay apart. Every field has a getter and setter, and region is public as well.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A recording, on the device or in the cloud. Times are in seconds.
 */
public class RecordInfo extends DataInfo {

    private static final long serialVersionUID = 1L;

    public enum RecordType {
        DeviceLocal, PublicCloud
    }

    /**
     * The description is what requests carry: the cloud's numeric event codes, or the device
     * record kinds.
     */
    public enum RecordEventType {
        /**
         * All, DeviceAll and SaasDeviceAll all give "all", so mapping a description back to a
         * constant is ambiguous for these three.
         */
        All("all"), CloudManual("1"), CloudVideoMsg("2"), CloudAlarmMsg("1000"), CloudHeaderDetect("1001"),
        CloudTimeRecord("2000"), DeviceAll("all"), SaasDeviceAll("all"), DeviceNormal("normal"),
        DeviceDetect("videomotion"), DeviceManual("manual"), DeviceEvent("event"), DeviceHuman("human"),
        DeviceHeaderDetect("headerDetect");

        private final String description;

        RecordEventType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Being public, region can be changed directly without going through setRegion.
     */
    public String region;
    private long id;
    private RecordType type;
    /**
     * eventType holds the enum while recordEventType holds a separate string; setting one does not
     * update the other.
     */
    private RecordEventType eventType;
    private String recordEventType;
    private String deviceSnCode;
    private String channelIndex;
    /**
     * Times are plain longs with no order check; a record from 100 to 160 spans 60.
     */
    private long startTime;
    private long endTime;
    private long size;
    private String fileName;
    private String cloudUrl;
    private String recordPath;
    private String backgroudThumbUrl;
    private String streamType;
    private int encryptMode;
    private int devPlatform;
    private String username;
    private String password;

    /** A record is known by its kind and id, unless it was given a uuid of its own. */
    @Override
    public String getUuid() {
        // Uses the inherited uuid when set; otherwise it joins the enum name and id with "$". For
        // example, type PublicCloud and id 42 give "PublicCloud$42", and a null type gives
        // "null$42".
        return uuid != null ? uuid : type + "$" + id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public RecordEventType getEventType() {
        return eventType;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public String getRecordEventType() {
        return recordEventType;
    }

    public void setRecordEventType(CharSequence recordEventType) {
        // Accepts any CharSequence and keeps its String form, so a StringBuilder passed in is
        // converted and later edits to it do not reach this record; null stays null.
        this.recordEventType = recordEventType == null ? null : recordEventType.toString();
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBackgroudThumbUrl() {
        return backgroudThumbUrl;
    }

    public void setBackgroudThumbUrl(String backgroudThumbUrl) {
        this.backgroudThumbUrl = backgroudThumbUrl;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
