/*
 * Shows a list of any items on an Android NumberPicker. Each setter rebuilds the shown strings
 * from the current list and unit text, and the wheel's value is the item's index, so positions run
 * from 0 to the list size minus 1.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A vertical wheel of items, each shown as its text with the unit text after it
 */
public class WheelPicker<T> extends NumberPicker {

    private ArrayList<T> mDataList = new ArrayList<T>();
    private String mIndicatorText = "";

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataList(ArrayList<T> dataList) {
        // A null list becomes empty; a given list is kept by reference, but its later changes
        // appear only when showData runs again.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        showData();
    }

    public void setIndicatorText(String text) {
        mIndicatorText = text == null ? "" : text;
        showData();
    }

    private void showData() {
        if (mDataList.isEmpty()) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(0);
            // An empty list still gives a range of 0 to 0 with one blank row, so
            // getCurrentPosition returns 0.
            setDisplayedValues(new String[]{""});
            return;
        }
        String[] shown = new String[mDataList.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = String.valueOf(mDataList.get(i)) + mIndicatorText;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /**
     * The animate flag is not used; the wheel moves at once
     */
    public void setCurrentPosition(int position, boolean animate) {
        setValue(position);
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
