/*
 * Carries one wired alarm output between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order, because the parcel holds its values
 * by position only.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One output of a wired alarm device: its number, name, state ("open" or "close") and whether it
 * is a siren output or a plain alarm output.
 */
public class PGMDataBean implements Parcelable {
    private int no;
    private String name;
    private String state;
    private boolean sirenOutput;

    public PGMDataBean() {
    }

    /**
     * Reads in the order writeToParcel writes: number, name, state, then the siren flag as a byte,
     * where any nonzero value means true.
     */
    protected PGMDataBean(Parcel in) {
        no = in.readInt();
        name = in.readString();
        state = in.readString();
        sirenOutput = in.readByte() != 0;
    }

    /**
     * Used by Parcel and by Intent extras to rebuild single beans and arrays of them.
     */
    public static final Creator<PGMDataBean> CREATOR = new Creator<PGMDataBean>() {
        @Override
        public PGMDataBean createFromParcel(Parcel in) {
            return new PGMDataBean(in);
        }

        @Override
        public PGMDataBean[] newArray(int size) {
            return new PGMDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(no);
        dest.writeString(name);
        dest.writeString(state);
        // The flag is written as a single byte, 1 or 0.
        dest.writeByte((byte) (sirenOutput ? 1 : 0));
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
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

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSirenOutput() {
        return sirenOutput;
    }

    public void setSirenOutput(boolean sirenOutput) {
        this.sirenOutput = sirenOutput;
    }
}
