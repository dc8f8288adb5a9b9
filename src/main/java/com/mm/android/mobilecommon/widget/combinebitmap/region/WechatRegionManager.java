/*
 * Computes the square tile regions for combining up to nine images into one square picture in a
 * grid layout, centering any row that is not full. calculateRegion loops once per image, picks the
 * tile's top-left corner from the image count and index, builds a size by size rectangle from it,
 * and clips that rectangle to the width by width canvas. Counts outside 2 to 9, including 1, leave
 * x and y at 0, so each tile sits at the top-left corner. A count of 0 returns an empty array.
 */
package com.mm.android.mobilecommon.widget.combinebitmap.region;

import android.graphics.Path;
import android.graphics.Region;

public class WechatRegionManager implements IRegionManager {
    @Override
    public Region[] calculateRegion(int width, int size, int space, int count) {
        Region[] regionList = new Region[count];
        float x, y;

        //底部的矩形
        Region bottomRegion = new Region(0, 0, width, width);

        for (int i = 0; i < count; i++) {

            x = y = 0;
            if (count == 2) {
                // Two tiles in one row, centered vertically; with width 100, size 45 and space 3
                // the tiles start at x 3 and 51, and y is 27.5.
                x = space + (size + space) * i;
                y = (width - size) / 2.f;
            } else if (count == 3) {
                if (i == 0) {
                    x = (width - size) / 2.f;
                    y = space;
                } else {
                    x = space + (size + space) * (i - 1);
                    y = space * 2 + size;
                }
            } else if (count == 4) {
                x = space + (size + space) * (i % 2);
                if (i < 2) {
                    y = space;
                } else {
                    y = space * 2 + size;
                }
            } else if (count == 5) {
                //前两张图片第一行居中排列，后三张图片第二行
                if (i == 0) {
                    // The two rows together span 2*size+space, the same as the two top tiles side
                    // by side, so the same margin centers them both ways; width 100, size 30,
                    // space 3 gives 18.5.
                    x = (width - size * 2 - space) / 2.f;
                    y = x;
                } else if (i == 1) {
                    x = (width + space) / 2.f;
                    y = (width - size * 2 - space) / 2.f;
                } else if (i > 1) {
                    x = space + (i - 2) * (size + space);
                    // Second row starts one tile and one gap below the first: (100+3)/2 = 51.5 =
                    // 18.5+30+3 in the example above.
                    y = (width + space) / 2.f;
                }
            } else if (count == 6) {
                x = space + (size + space) * (i % 3);
                if (i < 3) {
                    y = (width - size * 2 - space) / 2.f;
                } else {
                    y = (width + space) / 2.f;
                }
            } else if (count == 7) {
                //第一行居中
                if (i == 0) {
                    x = (width - size) / 2.f;
                    y = space;
                } else if (i < 4) {
                    x = space + (size + space) * (i - 1);
                    y = space * 2 + size;
                } else {
                    x = space + (size + space) * (i - 4);
                    // Third row top is three gaps plus two tile heights from the top edge.
                    y = space * 2 + size + space + size;
                }
            } else if (count == 8) {
                //第一行居中
                if (i == 0) {
                    x = (width - size * 2 - space) / 2.f;
                    y = space;
                } else if (i == 1) {
                    x = (width + space) / 2.f;
                    y = space;
                } else if (i < 5) {
                    x = space + (size + space) * (i - 2);
                    y = space * 2 + size;
                } else {
                    x = space + (size + space) * (i - 5);
                    y = space * 2 + size + space + size;
                }
            } else if (count == 9) {
                x = space + (size + space) * (i % 3);
                if (i < 3) {
                    y = space;
                } else if (i < 6) {
                    y = space * 2 + size;
                } else {
                    y = space * 2 + size + space + size;
                }
            }
            float left = x;
            float top = y;
            float right = left + size;
            float bottom = top + size;

            Path regionPath = new Path();
            regionPath.addRect(left, top, right, bottom, Path.Direction.CW);

            Region r = new Region();
            // Converts the rectangle path into a region and intersects it with the canvas square.
            r.setPath(regionPath, bottomRegion);

            regionList[i] = r;
        }

        return regionList;
    }
}
