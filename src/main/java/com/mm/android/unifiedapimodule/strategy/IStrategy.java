package com.mm.android.unifiedapimodule.strategy;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.StrategyInfo;

/**
 * 设备策略信息获取:
 * 包括Nvr通道 IPC设备云存储方案 AI等功能
 *
 */
public interface IStrategy extends IBaseProvider {

    /**
     * 获取设备的免费服务
     *
     * @param snCode     设备序列号
     * @param channelId  通道ID
     * @param mHandler   回调结果信息
     */
    void getFreeCloudStrategyAsync(String snCode, String channelId, Handler mHandler);

    /**
     * 开通设备的免费服务
     *
     * @param snCode     设备序列号
     * @param channelId  通道ID
     * @param id         开通的免费套餐ID
     * @param benefitType 开通的功能类别
     * @param mHandler   回调结果信息
     */
    void obtainDevFreeCloudStrategyAsync(String snCode, String channelId, long id, StrategyInfo.StrategyType benefitType, Handler mHandler);

    /**
     * 获取设备的当前套餐策略
     *
     * @param snCode     设备序列号
     * @param channelId  通道ID
     * @param mHandler   回调结果信息
     */
    void getDevCurrentCloudStrategyAsync(String snCode, String channelId, Handler mHandler);

     /**
      * 获取设备的套餐列表
      *
      * @param snCode     设备序列号
      * @param channelId  通道ID
      * @param mHandler   回调结果信息
      */
    void getDevCloudStrategyListAsync(String snCode, String channelId, Handler mHandler);

    /**
     * 设备停用套餐
     *
     * @param snCode      设备序列号
     * @param channelId   通道ID
     * @param stopDownLoad 是否结束时下载
     * @param benefitType 买的功能类别    sp  pss
     * @param mHandler    回调结果信息
     */
    public void setDevCloudStrategyEnableAsync(String snCode, String channelId, boolean stopDownLoad, StrategyInfo.StrategyType benefitType, Handler mHandler);

}
