package com.mm.android.unifiedapimodule.share;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.share.ShareResultCallback;

/**
 * 分享功能。
 *
 */
public  interface IShare extends IBaseProvider {
    /**
     * 分享。
     *
     * @param channel 可同时设置多个分享渠道。
     * @param type    分享文件类型。
     * @param title   标题。
     * @param desc    描述。
     */
    void share(Context context,
               int channel,
               int type,
               String title,
               String desc,
               ShareResultCallback callback);

    /**
     * 分享。
     *
     * @param channel 可同时设置多个分享渠道。
     * @param type    分享文件类型。
     * @param title   标题。
     * @param desc    描述。
     * @param url     视频云存储分享url。
     */
    void share(Context context,
               int channel,
               int type,
               String title,
               String desc,
               String url,
               ShareResultCallback callback);

}
