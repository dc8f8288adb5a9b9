package com.mm.android.playmodule.views;

import android.graphics.RectF;

/**
 * 位置数据
 */
class Cell {
    /**
     * 位置struct
     */
    public RectF rectF;

    /**
     * 是否被选中状态
     */
    public boolean choose = false;

    /**
     * 构造函数
     *
     * @param rectf  需要填充块的位置
     * @param choose 是否被选中
     */
    public Cell(RectF rectf, boolean choose) {
        // Keeps the caller's RectF, so later edits to that object show here.
        this.rectF = rectf;
        this.choose = choose;
    }
}
