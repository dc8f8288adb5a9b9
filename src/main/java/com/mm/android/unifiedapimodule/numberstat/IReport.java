package com.mm.android.unifiedapimodule.numberstat;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

import java.util.List;

/**
 * Report and strategy calls all return void and take a Handler; the parameter docs allow a
 * main-thread one. Time arguments differ in form: endTime is a long, while
 * queryReportStatisticDataAsync takes its time point as a String.
 */
public interface IReport extends IBaseProvider {
    /**
     * 生成统计报告接口
     * @param channelId         通道ID
     * @param endTime           统计截止时间
     * @param type              报告类型
     * @param orders            统计项组合
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void createReportStrategyOrderAsync(String channelId, long endTime, int type, String orders, Handler handler);

    /**
     * 获取策略列表接口
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void getReportStrategyListAsync(Handler handler);

    /**
     * 获取策略状态接口
     * @param strategyId        策略ID
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void getReportStrategyEndTimeAsync(String strategyId, Handler handler);

    /**
     * 获取策略详情接口
     * @param strategyId        策略ID
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void getReportStrategyDetailAsync(String strategyId, Handler handler);

    /**
     * 获取统计报告接口
     * @param channelId         通道ID
     * @param strategy          策略id
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void getReportByDeviceIdAsync(String channelId, String strategy, Handler handler);

    /**
     * 查询统计数据接口
     * @param channelId         通道ID
     * @param time              上报时间点
     * @param indexes           指标集合
     * @param handler           异多线程Handler,可以使用主线程Handler
     */
    void queryReportStatisticDataAsync(String channelId, String time, List<String> indexes, Handler handler);
}
