/*
 * Holds one access-control open record as a Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor move the same fields in the same sequence,
 * and CREATOR connects them for Android's unmarshalling. The type field lets one list hold both
 * ordinary records and a load-more placeholder.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessControlOpenRecord implements Parcelable {
    public String szUserID;
    public int emMethod;//开门方式
    public long recordTime;
    public String stuDayTime;
    public String stuHourTime;
    public String stuTime;
    public String recordState;
    public String username;
    public String accessSN;//开门地点
    public String szCardNo;//开门依据
    public String szCardName;
    public boolean bStatus;
    public String usernId;
    public boolean isShowDayTime;
    public int type;
    /**
     * Marker values for type: -1 marks a load-more placeholder row and 0 a normal record. The int
     * constructor sets only type and leaves every other field at its default.
     */
    public static final int TYPE_LOAD_MORE = -1;
    public static final int TYPE_NORMAL = 0;
    public int NET_ACCESSCTLCARD_TYPE;
    public int nErrorCode;
    int nNumbers;
    int nDoor;


    public AccessControlOpenRecord(int type) {
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later value. stuDayTime, stuHourTime and isShowDayTime are not read,
     * so they come back null or false.
     */
    protected AccessControlOpenRecord(Parcel in) {
        recordTime = in.readLong();
        recordState = in.readString();
        username = in.readString();
        usernId = in.readString();
        accessSN = in.readString();
        type = in.readInt();
        szCardNo = in.readString();
        stuTime = in.readString();
        bStatus = in.readByte() != 0;
        emMethod = in.readInt();
        nDoor = in.readInt();
        szUserID = in.readString();
        NET_ACCESSCTLCARD_TYPE = in.readInt();
        nErrorCode = in.readInt();
        nNumbers = in.readInt();
        szCardName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(recordTime);
        parcel.writeString(recordState);
        parcel.writeString(username);
        parcel.writeString(usernId);
        parcel.writeString(accessSN);
        parcel.writeInt(type);
        parcel.writeString(szCardNo);
        parcel.writeString(stuTime);
        // bStatus is written as a single byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte((byte) (bStatus ? 1 : 0));
        parcel.writeInt(emMethod);
        parcel.writeInt(nDoor);
        parcel.writeString(szUserID);
        parcel.writeInt(NET_ACCESSCTLCARD_TYPE);
        parcel.writeInt(nErrorCode);
        parcel.writeInt(nNumbers);
        parcel.writeString(szCardName);
    }

    public static final Parcelable.Creator<AccessControlOpenRecord> CREATOR = new Creator<AccessControlOpenRecord>() {
        @Override
        public AccessControlOpenRecord createFromParcel(Parcel parcel) {
            return new AccessControlOpenRecord(parcel);
        }

        @Override
        public AccessControlOpenRecord[] newArray(int i) {
            return new AccessControlOpenRecord[i];
        }
    };
}
