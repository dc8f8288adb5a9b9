/*
 * Holds one channel of a cloud device as a row of the CloudChannels table, mapped by ORMLite
 * annotations, and also carries it as a Parcelable and through Java serialization. Fields with
 * @DatabaseField are stored in the table, while isSelected, chanCoverPath and the alarmTypes list
 * live only in memory and in parcels. setAlarmTypes keeps the list and its stored bracketed string
 * in step. toChannel wraps the entity in a db Channel whose id is offset by CLOUD_CHANNEL_BASE.
 * Equality and hashing are keyed on deviceSN plus num and ordering on num alone, never on the
 * generated id.
 */
package com.mm.android.mobilecommon.entity.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.utils.CommonHelper;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("All")
@DatabaseTable(tableName = ChannelEntity.TAB_NAME)
public class ChannelEntity implements Serializable, Comparable<ChannelEntity>, Parcelable {

    /**
     * The string values, not the constant names, are the table and column names the annotations
     * below use, so changing a value changes the schema that stored rows are read from.
     */
    public static final String TAB_NAME = "CloudChannels";

    public static final String COL_ID = "id";

    public static final String COL_DSN = "deviceSn";

    public static final String COL_NUM = "num";

    public static final String COL_NAME = "name";

    public static final String COL_CLOUD_STATE = "cloud_state";

    public static final String COL_ELECTRIC = "electric";

    public static final String COL_WIFI_LINK_ENABLE = "wifiLinkEnable";

    public static final String COL_WIFI_SSID = "wifiSSID";

    public static final String COL_WIFI_INTENSITY = "wifiIntensity";

    public static final String COL_ONLINE_STATUS = "onlineStatus";

    public static final String COL_ALARM_TYPES = "alarmTypes";

    public static final String COL_CAMERA_STATUS = "cameraStatus";

    public static final String COL_ABILITY = "ability";

    public static final String COL_PREVIEW_STREAM = "previewStream";

    public static final String COL_PLAYBACK_STREAM = "playbackStream";

    /**
     * Offset added to the generated id in toChannel, so a channel with id 7 becomes a Channel with
     * id 1000007.
     */
    public static final int CLOUD_CHANNEL_BASE = 1000000;

    /**
     * Assigned by ORMLite on insert; equals and hashCode ignore it, so two rows with the same
     * deviceSN and num are equal even with different ids.
     */
    @DatabaseField(generatedId = true, columnName = COL_ID)
    private int id;

    /**
     * Together with num this is the identity for equals and hashCode; canBeNull=false makes the
     * column reject rows without it.
     */
    @DatabaseField(canBeNull = false, columnName = COL_DSN)
    private String deviceSN;

    @DatabaseField(canBeNull = false, columnName = COL_NUM)
    private int num;

    @DatabaseField(columnName = COL_NAME)
    private String name;

    private boolean isSelected;

    @DatabaseField(columnName = COL_CLOUD_STATE)
    private int cloudState;

    @DatabaseField(columnName = COL_ELECTRIC)
    private int electric;

    @DatabaseField(columnName = COL_WIFI_LINK_ENABLE)
    private int wifiLinkEnable;

    @DatabaseField(columnName = COL_WIFI_SSID)
    private String wifiSSID;

    @DatabaseField(columnName = COL_WIFI_INTENSITY)
    private int wifiIntensity;

    @DatabaseField(columnName = COL_ONLINE_STATUS)
    private int onlineStatus;

    private String chanCoverPath;

    /**
     * Stored text form of alarmTypes, written by setAlarmTypes as for example "[a,b]"; the list
     * itself has no column, so a row loaded from the table fills only this string.
     */
    @DatabaseField(columnName = COL_ALARM_TYPES)
    private String alarmTypeString;

    @DatabaseField(columnName = COL_CAMERA_STATUS)
    private int cameraStatus;

    @DatabaseField(columnName = COL_ABILITY)
    private String ability;

    private List<String> alarmTypes;

    /**
     * Defaults for newly built instances; ORMLite and the parcel constructor overwrite them with
     * the stored values.
     */
    @DatabaseField(columnName = COL_PREVIEW_STREAM)
    private int previewStream = 3;

    @DatabaseField(columnName = COL_PLAYBACK_STREAM)
    private int playbackStream = 2;

    public ChannelEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method and not the other shifts every later value. isSelected travels as a byte where any
     * non-zero value means true.
     */
    protected ChannelEntity(Parcel in) {
        id = in.readInt();
        deviceSN = in.readString();
        num = in.readInt();
        name = in.readString();
        isSelected = in.readByte() != 0;
        cloudState = in.readInt();
        electric = in.readInt();
        wifiLinkEnable = in.readInt();
        wifiSSID = in.readString();
        wifiIntensity = in.readInt();
        onlineStatus = in.readInt();
        chanCoverPath = in.readString();
        alarmTypeString = in.readString();
        ability = in.readString();
        // Pairs with writeStringList in writeToParcel, so a null list written there comes back as
        // null here.
        alarmTypes = in.createStringArrayList();
        cameraStatus = in.readInt();
        previewStream = in.readInt();
        playbackStream = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceSN);
        dest.writeInt(num);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(cloudState);
        dest.writeInt(electric);
        dest.writeInt(wifiLinkEnable);
        dest.writeString(wifiSSID);
        dest.writeInt(wifiIntensity);
        dest.writeInt(onlineStatus);
        dest.writeString(chanCoverPath);
        dest.writeString(alarmTypeString);
        dest.writeString(ability);
        dest.writeStringList(alarmTypes);
        dest.writeInt(cameraStatus);
        dest.writeInt(previewStream);
        dest.writeInt(playbackStream);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this Parcelable creator to rebuild single entities and arrays from a parcel.
     */
    public static final Creator<ChannelEntity> CREATOR = new Creator<ChannelEntity>() {
        @Override
        public ChannelEntity createFromParcel(Parcel in) {
            return new ChannelEntity(in);
        }

        @Override
        public ChannelEntity[] newArray(int size) {
            return new ChannelEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(int wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public int getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(int wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getChanCoverPath() {
        return chanCoverPath;
    }

    public void setChanCoverPath(String chanCoverPath) {
        this.chanCoverPath = chanCoverPath;
    }

    public String getAlarmTypeString() {
        return alarmTypeString;
    }

    /**
     * Sets only the stored string; alarmTypes is left as it was, so the list and the string can
     * disagree after this call.
     */
    public void setAlarmTypesString(String alarmTypes) {
        this.alarmTypeString = alarmTypes;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public List<String> getAlarmTypes() {
        return alarmTypes;
    }

    /**
     * Keeps the list by reference and rebuilds alarmTypeString from it: for ["a","b"] the builder
     * holds "[a,b," and dropping the last comma and appending "]" gives "[a,b]". A null or empty
     * list leaves alarmTypeString unchanged, and later edits to the list are not reflected in the
     * string.
     */
    public void setAlarmTypes(List<String> alarmTypes) {
        this.alarmTypes = alarmTypes;

        if (alarmTypes != null && alarmTypes.size() != 0) {
            StringBuilder sb = new StringBuilder("[");
            for (String ab : alarmTypes) {
                sb.append(ab).append(",");
            }
            // Removes the comma appended after the last element before the closing bracket is
            // added.
            if (sb.length() != 0)
                sb.deleteCharAt(sb.length() - 1);
            alarmTypeString = sb.toString() + "]";
        }
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    /**
     * Copies only num and name and attaches this entity by reference, so the other fields stay
     * reachable through the Channel; id 5 becomes Channel id 1000005.
     */
    public Channel toChannel() {
        Channel channel = new Channel();
        channel.setId(id + CLOUD_CHANNEL_BASE);
        channel.setNum(num);
        channel.setName(name);
        channel.setChannelEntity(this);
        return channel;
    }

    /**
     * Orders by channel number only, ascending: num 2 against 5 gives -1. deviceSN is ignored
     * here, so channels of different devices with equal num compare as 0 even though equals
     * returns false for them.
     */
    @Override
    public int compareTo(ChannelEntity channelEntity) {
        return num == channelEntity.num ? 0 : num > channelEntity.num ? 1 : -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ChannelEntity that = (ChannelEntity) o;
        // Compares deviceSN with equals on this object's value, relying on it being set, as its
        // non-null column requires for stored rows.
        return num == that.num && deviceSN.equals(that.deviceSN);
    }

    @Override
    public int hashCode() {
        // Combines the deviceSN hash and num, the same two fields equals uses, so equal entities
        // share a hash code.
        return CommonHelper.strToHash(deviceSN) * 31 + num;
    }
}
