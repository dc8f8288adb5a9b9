package com.mm.android.mobilecommon.widget.combinebitmap.region;

import android.graphics.Region;

/**
 * Lays out count small images in a square of the given width
 */
public interface IRegionManager {

    Region[] calculateRegion(int width, int size, int space, int count);
}
