package com.mm.android.direct.commonmodule.widget.wheel;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /** The default items length */
    public static final int DEFAULT_LENGTH = -1;

    // items
    private List<T> items;
    // length
    private int length;

    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    /**
     * Default constructor
     * @param items the items
     */
    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    /*
     * (non-Javadoc)
     * @see com.mm.android.direct.commonmodule.widget.wheel.WheelAdapter#getItem(int)
     */
    @Override
    public String getItem(int index) {
    	// An empty list gives null. Any index outside 0..size-1 falls back to the last item
    	// instead of throwing.
    	return items.size() == 0 ? null : ((index >= 0 && index < items.size()) ? items.get(index).toString() : items.get(items.size()-1).toString());
    }

    /*
     * (non-Javadoc)
     * @see com.mm.android.direct.commonmodule.widget.wheel.WheelAdapter#getItemsCount()
     */
    @Override
    public int getItemsCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * @see com.mm.android.direct.commonmodule.widget.wheel.WheelAdapter#getMaximumLength()
     */
    @Override
    public int getMaximumLength() {
        // Computed once from the longest toString() and stored, unless a positive length was
        // given.
        if(length <= 0){
            for(T t : items){
                length = Math.max(length, t.toString().length());
            }
        }
        // Adds one character. For example, "7", "12" and "305" give 3 + 1 = 4, and an empty list
        // with the default gives -1 + 1 = 0.
        return length + 1;
    }
}
