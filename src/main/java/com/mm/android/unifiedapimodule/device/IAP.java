/*
 * Declares operations on AP sub-devices attached to a parent device, mostly keyed by the parent's
 * serial code and an AP id or serial code. Every method returns void and takes a Handler or
 * BaseHandler, so results are not returned directly.
 */
package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import java.util.List;

public interface IAP extends IBaseProvider {

    /**
     * The plan getter and setter take a BaseHandler, while the other methods take a plain Handler.
     */
    void getApPlanAsync(String snCode, String apId, BaseHandler handler);

    void getApUpgradeProgress(String snCode, String apId, Handler handler);

    void executeApUpgrade(String snCode, String apId, String type,Handler handler);

    void queryApUpgradeInfo(String snCode, String apId, Handler handler);

    /**
     * Not keyed by any serial code; it works from a caller-supplied linkage list and a channel
     * number.
     */
    void getLinkageInfoListAsync(List<LinkageInfo> videoLinkage, int channel, Handler handler);

    void setApLinkageAsync(String snCode, String apId, LinkageInfo linkageInfo, Handler handler);

    void getApLinkagesAsync(String snCode, String apId, Handler handler);

    /**
     * Keyed by the AP serial code and the linkage serial code rather than an AP id, and also takes
     * the list of linkages.
     */
    void delApLinkagesAsync(String apSnCode, String linkageSnCode, List<LinkageInfo> list, Handler handler);

    void setApPlanAsync(String snCode, String apId, ApGuardPlanInfo mApPlanInfo, BaseHandler handler);

    void getAddApResultAsync(String snCode, String apSnCode, Handler handler);

    void addApDevice(String snCode, String apSncode, String apName, Handler handler);

    void deleteApDevice(String snCode, String apId, Handler handler);

    void modifyAPDevice(String snCode, String apId, String apName, Handler handler);

    /**
     * The getter takes a token, while the setter passes the enable value as a String next to a
     * separate boolean.
     */
    void getApEnableAsync(String snCode, String apId, String token, Handler handler);

    void setApEnableAsync(String snCode, String apId, String enable, boolean b, Handler handler);
}
