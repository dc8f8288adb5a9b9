package com.mm.android.unifiedapimodule.order;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Order calls return void, and the docs mark the Handler as required, so pass a non-null one. In
 * orderBindDevAsync the type is a String: "0" overwrites existing bindings and "1" adds one
 * record.
 */
public interface IOrder extends IBaseProvider {
    /**
     * 生成订单
     * @param channelNum            通道个数
     * @param duration              拟提供的服务时长
     * @param wechatType            微信支付类型
     * @param handler               异多线程Handler(必须)
     */
    void createWechatPayOrderAsync(long channelNum, String duration, int wechatType, final Handler handler);

    /**
     * 查询订单
     * @param order                 订单号
     * @param duration              拟提供的服务时长
     * @param handler               异多线程Handler(必须)
     */
    void queryOrderInfoByOrderIdAsync(String order, String duration, final Handler handler);

    /**
     * 添加/覆盖 绑定 通道/订单关系
     * @param channelId             通道ID
     * @param type                  0 覆盖已有记录，1 添加一条记录
     * @param orderNo               订单号
     * @param handler               异多线程Handler(必须)
     */
    void orderBindDevAsync(String channelId, String type, String orderNo, final Handler handler);

}
