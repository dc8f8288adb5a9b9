package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;

/**
 * 云台操作接口
 */
public class IPTZListener {

    /**
     * 云镜控制
     * @param winIndex   窗口通道号
     * @param operatType 操作类型
     * @param isStopStep 是否停止
     * @param isLongPress  是否是长按操作
     */
    public void onPTZControl(int winIndex, PtzOperation operatType,boolean isStopStep,boolean isLongPress){};
    
    /**
     * 电子放大
     * @param winIndex   窗口通道号
     * @param scale  缩放比例
     * @param operatType 操作类型
     * @param ptzZoomState 云台缩放状态，见{@link PtzZoomState}
     */
    public void onPTZZooming(int winIndex,
            float scale,
            PtzOperation operatType,
            PtzZoomState ptzZoomState){};
}
