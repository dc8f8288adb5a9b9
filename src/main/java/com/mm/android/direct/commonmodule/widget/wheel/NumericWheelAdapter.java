/*
 * Gives each whole number from the minimum to the maximum, both included, as one wheel item, and
 * reports the widest item's digit count for sizing.
 */
package com.mm.android.direct.commonmodule.widget.wheel;

/**
 * The numbers from minValue to maxValue as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 0 to 59 gives 60 items.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public String getItem(int index) {
        // Index 0 is the minimum; indexes outside the range give null instead of a number.
        return index >= 0 && index < getItemsCount() ? Integer.toString(mMinValue + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Counts a minus sign as a character: -5 to 10 gives max(2, 2) = 2.
        return Math.max(Integer.toString(mMinValue).length(), Integer.toString(mMaxValue).length());
    }
}
