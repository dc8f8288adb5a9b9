package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

/**
 * 对外提供的操作监听接口
 */
public class IOperationListener
{
    /**
     * 当前窗口改变
     * @param p
     */
    public void onWindowSelected(int p)
    {

    }
    
    /**
     * page改变
     * @param newPage
     * @param prePage
     */
    public void onPageChange(int newPage,int prePage,int winNum)
    {
        
    }

    /**
     * 拆分数改变
     * @param nCurCellNumber 当前拆分
     * @param nCurPage 当前页
     * @param nPreCellNumber 原拆分
     * @param nPrePage 原页
     */
    public void onSplitNumber(int nCurCellNumber,int nCurPage,int nPreCellNumber,int nPrePage){

    }

    /**
     * 菜单点击事件
     * @param winIndex
     * @param type
     */
    public void onControlClick(int winIndex, ControlType type)
    {

    }

    /**
     * 当前窗口改变
     * @param newIndex 新窗口
     * @param oldIndex 原窗口
     */
    public void onSelectWinIndexChange(int newIndex, int oldIndex) {

    }

    /**
     * 当前窗口双击
     * @param index 窗口
     * @param contentType 窗口类型
     */
    public void onWindowDBClick(int index, int contentType) {
    }

    /**
     * 窗口开始移动
     * @param index
     */
    public void onMoveWindowBegin(int index) {

    }

    /**
     * 移动中
     * @param index
     * @param xOffset
     * @param yOffset
     */
    public void onMovingWindow(int index, float xOffset, float yOffset) {

    }

    /**
     * 移动结束
     * @param index
     * @param xOffset
     * @param yOffset
     */
    public boolean onMoveWindowEnd(int index, float xOffset, float yOffset) {
        // Unlike the other callbacks here, this one returns a value. A listener that does not
        // override it always answers false. The body does nothing, so an override that wants a
        // drag ending to count must return true itself. Every other method in this class is also
        // an empty default, so a subclass overrides only the window, fish-eye and position events
        // it cares about.
        return false;
    }

    /**
     * 鱼眼点击事件
     * @param index 通道号
     * @param x 点击位置坐标
     * @param y 点击位置坐标
     */
    public void onFishEyeWindowUserClick(int index, float x, float y) {

    }

    /**
     * 鱼眼移动开始事件
     * @param index 通道号
     * @param xOffset 初始位置坐标
     * @param yOffset 初始位置坐标
     */
    public void onFishEyeWindowUserMoveBegin(int index, float xOffset, float yOffset) {

    }

    /**
     * 鱼眼移动中事件
     * @param index 通道号
     * @param xOffset 移动距离
     * @param yOffset 移动距离
     */
    public void onFishEyeWindowUserMoving(int index, float xOffset, float yOffset) {

    }

    /**
     * 鱼眼移动结束事件
     * @param index 通道号
     * @param xOffset 移动距离
     * @param yOffset 移动距离
     */
    public void onFishEyeWindowUserMoveEnd(int index, float xOffset, float yOffset) {
    }

    /**
     * 鱼眼电子放大拖拽开始
     * @param index 通道号
     */
    public void onFishEyeZoomBegin(int index) {

    }

    /**
     * 鱼眼电子放大拖拽中
     * @param index 通道号
     * @param multi 电子放大的倍数
     */
    public void onFishEyeZooming(int index, float multi) {
    }

    /**
     * 鱼眼电子放大拖拽结束
     * @param index 通道号
     */
    public void onFishEyeZoomEnd(int index) {
    }
    /**
     *  添加定位光标事件
     *  @param channelIndex 通道号
     *  @param xOffset 初始位置坐标
     *  @param yOffset 初始位置坐标
     **/
    public void onStartSitPosition(int channelIndex,float xOffset,float yOffset){

    }
    /**
     *  定位光标移动中事件
     *  @param channelIndex 通道号
     *  @param xOffset 位置坐标
     *  @param yOffset 位置坐标
     **/
    public void onDoingSitPosition(int channelIndex,float xOffset,float yOffset){

    }
    /**
     *  停止定位光标事件
     *  @param channelIndex 通道号
     *  @param xOffset 位置坐标
     *  @param yOffset 位置坐标
     **/
    public void onStopSitPosition(int channelIndex,float xOffset,float yOffset){

    }
    
}
