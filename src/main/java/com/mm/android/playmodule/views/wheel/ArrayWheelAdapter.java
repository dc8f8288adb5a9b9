/*
 * Wheel adapter over a list that returns each item's toString() text, with a width hint based on
 * the longest item.
 */
package com.mm.android.playmodule.views.wheel;

import com.mm.android.direct.commonmodule.widget.wheel.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    public static final int DEFAULT_LENGTH = -1;

    private List<T> items;
    private int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // An empty list yields null. Any out-of-range index, negative or too large, falls back to
        // the last item.
        if (items.size() == 0)
            return null;
        if (index >= 0 && index < items.size())
            return items.get(index).toString();
        return items.get(items.size() - 1).toString();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        // A length of zero or less is replaced by the longest item's text length and cached. For
        // items "a" and "bcd" the length becomes 3 and the method returns 4.
        if (length <= 0) {
            for (T t : items)
                length = Math.max(length, t.toString().length());
        }
        return length + 1;
    }
}
