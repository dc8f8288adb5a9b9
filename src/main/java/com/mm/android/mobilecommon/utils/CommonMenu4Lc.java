package com.mm.android.mobilecommon.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of a BottomMenuDialog: its text, text color and size, background and margins
 */
public class CommonMenu4Lc implements Parcelable {

    private int stringId;
    private int colorId;
    private int drawId;
    private int textSize;
    private final int[] margins = new int[4];

    public CommonMenu4Lc() {
    }

    private CommonMenu4Lc(Parcel in) {
        stringId = in.readInt();
        colorId = in.readInt();
        drawId = in.readInt();
        textSize = in.readInt();
        in.readIntArray(margins);
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * @return left, top, right, bottom in pixels
     */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stringId);
        dest.writeInt(colorId);
        dest.writeInt(drawId);
        dest.writeInt(textSize);
        dest.writeIntArray(margins);
    }

    public static final Creator<CommonMenu4Lc> CREATOR = new Creator<CommonMenu4Lc>() {
        @Override
        public CommonMenu4Lc createFromParcel(Parcel in) {
            return new CommonMenu4Lc(in);
        }

        @Override
        public CommonMenu4Lc[] newArray(int size) {
            return new CommonMenu4Lc[size];
        }
    };
}
