/*
 * Opens in-app web pages for cloud orders, help and purchase, all on the view-web host taken from
 * the saved service address. Each method builds an https URL from that host, the project id and a
 * language setting. It then starts a web-view activity with the URL and title extras. The order
 * and purchase pages use CommonTokenWebViewActivity, and the help page uses CommonWebViewActivity.
 */
package com.mm.android.direct.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.mm.android.direct.cloud.storage.utils.LanguageHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.direct.more.CommonTokenWebViewActivity;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

public class WebviewHelper {

    public static void goOrderWebview(Activity activity) {
        LanguageHelper.getLanAbbreviation(activity);
        ServiceAddressInfo addressInfo = SharedPreferAppUtility.getServiceAddress();
        String temp = "https://" + addressInfo.getViewWeb_Addr() + "/" +
                ProviderManager.getAppProvider().getProjectID() + "_YOUR_APP_ID_viewWeb/myOrder?";
        // The URL ends as myOrder?lan=<app language>&appId=...&projectId=<project id>.
        String url = temp + "lan=" + ProviderManager.getAppProvider().getAppLanguage() + "&appId=YOUR_APP_ID&projectId=" + ProviderManager.getAppProvider().getProjectID();
        Intent intent = new Intent(activity, CommonTokenWebViewActivity.class);
        intent.putExtra("URL", url);
        // HELP is true for the token pages and false for the help page. needClose is set only on
        // the token pages.
        intent.putExtra("HELP", true);
        intent.putExtra("title_center", R.string.cloud_storage_my_order);
        intent.putExtra("needClose", true);
        activity.startActivity(intent);
    }

    public static void goCloudHelpWebview(Activity activity) {

        String lan = LanguageHelper.getLanAbbreviation(activity);

        ServiceAddressInfo addressInfo = SharedPreferAppUtility.getServiceAddress();
        // Unlike the other two pages, this path uses the provider's app id and the LanguageHelper
        // abbreviation. For the abbreviation "en", the URL ends help_en.html?lan=en.
        String temp = "https://" + addressInfo.getViewWeb_Addr() + "/"
                + ProviderManager.getAppProvider().getProjectID() + "_" + ProviderManager.getAppProvider().getAppId() + "_viewWeb/help_";
        String url = temp + lan + ".html?lan=" + lan;

        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("HELP", false);
        intent.putExtra("title_center", R.string.fun_help);
        activity.startActivity(intent);
    }

    public static void goCloudPurchaseWebview(Activity activity, int channelId, String deviceSN) {

        // The channel is looked up for the current user by device serial and channel number. If
        // none is stored, nothing is opened.
        ChannelEntity channelEntity = ChannelDao.getInstance(activity,
                ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(deviceSN,
                channelId);

        if (channelEntity != null) {
            channelEntity.getCloudState();
            LanguageHelper.getLanAbbreviation(activity);
            ServiceAddressInfo addressInfo = SharedPreferAppUtility.getServiceAddress();
            String temp = "https://" + addressInfo.getViewWeb_Addr() + "/" +
                    ProviderManager.getAppProvider().getProjectID() + "_YOUR_APP_ID_viewWeb/?";
            String url = temp + "lan=" + ProviderManager.getAppProvider().getAppLanguage() + "&appId=YOUR_APP_ID&projectId=" + ProviderManager.getAppProvider().getProjectID();

            Intent intent = new Intent(activity, CommonTokenWebViewActivity.class);
            // The page title is the stored channel's name.
            intent.putExtra("WEBTITLE", channelEntity.getName());
            intent.putExtra("DEVICE_SNCODE", deviceSN);
            // Sent as a string built from the stored channel number.
            intent.putExtra("CHANNEL_INDEX", "" + channelEntity.getNum());
            intent.putExtra("URL", url);
            intent.putExtra("HELP", true);
            intent.putExtra("title_center", R.string.cloud_storage_order_details);
            intent.putExtra("needClose", true);
            activity.startActivity(intent);
        }
    }
}
