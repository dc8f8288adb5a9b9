package com.mm.android.playmodule.views.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * @return the item text, or null
     */
    String getItem(int index);

    int getMaximumLength();
}
