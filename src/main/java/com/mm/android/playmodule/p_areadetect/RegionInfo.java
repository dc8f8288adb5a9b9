/*
 * Plain serializable data with public fields; nothing here checks that byRegion has nRegionRow
 * rows of nRegionCol cells.
 */
package com.mm.android.playmodule.p_areadetect;

import java.io.Serializable;

/**
 * 检测区域：行列数与每个格子是否选中（byRegion[行][列]，1 为选中）
 */
public class RegionInfo implements Serializable {
    public int nRegionRow;
    public int nRegionCol;
    public byte[][] byRegion;
}
