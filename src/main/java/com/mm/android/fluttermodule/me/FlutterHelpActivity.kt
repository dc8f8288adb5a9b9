/*
 * Hosts a Flutter help page inside an Android activity. onCreate starts Flutter initialization,
 * picks a store URL from the device country and the app variant, then creates a FlutterView whose
 * initial route is a JSON string of feature flags plus that URL, and adds the view to the layout
 * container. A method channel lets the Flutter side close the activity by calling "exitPage".
 * While the view exists, the back key is forwarded to Flutter as a route pop.
 */
package com.mm.android.fluttermodule.me

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.ViewGroup
import com.mm.android.fluttermodule.R
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle
import com.mm.android.unifiedapimodule.ProviderManager
import io.flutter.facade.Flutter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterMain
import io.flutter.view.FlutterView
import java.util.Locale

class FlutterHelpActivity : FragmentActivity(){

    /**
     * Null until onCreate creates it; onBackPressed checks it to choose between popping a Flutter
     * route and the default back handling.
     */
    var flutterView : FlutterView ?= null

    /**
     * Filled by checkpMarket and inserted into the initial route JSON; it stays empty for the
     * EasyViewerPlus variant in CN.
     */
    var market : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        FlutterMain.startInitialization(applicationContext)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_flutter_help)
        // Must run before the route string is built, since market is read there; otherwise
        // MarketUrl would be sent as an empty string.
        checkpMarket()

        // The third argument is the initial route, written as a JSON object; booleans go in as
        // true/false literals and MarketUrl is wrapped in quotes, giving for example
        // ..."isPad":false,...,"MarketUrl":"<market>"}.
        flutterView = Flutter.createView(this, lifecycle,
           "{\"isNeedAccount\":${OEMMoudle.instance().isNeedCloudAccount()}," +
                    "\"isNeedCloudStorage\":${OEMMoudle.instance().isNeedCloudStorage()}," +
                    "\"isEnableDoorAlarm\":${OEMMoudle.instance().isEnableDoorAlarm()}," +
                    "\"isEnableAlarmBox\":${OEMMoudle.instance().isEnableDoorAlarm()}," +
                    "\"isNeedFeedback\":${true}," +
                    "\"isPad\":${false}," +
                    "\"isNeedNewFeature\":${!(ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus() || ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite() || ProviderManager.getDMSSLocalDataProvider().isLite())}," +
                    "\"isEasyView\":${ProviderManager.getDMSSMainProvider().isEasyView()}," +
                    "\"MarketUrl\":${"\""}$market${"\""}}" )

        val layout1 = findViewById<ViewGroup>(R.id.flutter_container)
        // Drawn on top of the window with a transparent surface format so that transparent Flutter
        // pixels show what lies beneath.
        flutterView!!.setZOrderOnTop(true)
        flutterView!!.getHolder().setFormat(PixelFormat.TRANSPARENT)
        layout1.addView(flutterView)

        // Only the "exitPage" method has an effect, which is to finish the activity; the result
        // object is never used.
        MethodChannel(flutterView!! as BinaryMessenger?,"com.dahuatech.dmss.commonAction").setMethodCallHandler { methodCall : MethodCall, result: MethodChannel.Result ->
            if (methodCall.method == "exitPage"){
                this@FlutterHelpActivity.finish()
            }
        }
    }

    override fun onBackPressed() {
        // flutterView is set in onCreate, so back normally navigates within Flutter's routes
        // instead of leaving the activity.
        if (flutterView != null){
            flutterView!!.popRoute()
        }else{
            super.onBackPressed()
        }
    }

    private fun checkpMarket() {
        val locale = Locale.getDefault()
        val country = locale.country
        // Uses the default locale's country. The variant checks run in a fixed order,
        // EasyViewerLite, EasyViewerPlus, then Lite, and the first true flag wins; for example,
        // "CN" with only isLite true selects the Lite store page.
        if ("CN" == country) {
            if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite()) {
                market = "http://www.wandoujia.com/apps/com.mm.android.direct.EasyViewerLitephone"
            } else if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus()) {
                market = ""
            } else if (ProviderManager.getDMSSLocalDataProvider().isLite()) {
                market =
                    "https://sj.qq.com/myapp/detail.htm?apkName=com.mm.android.direct.gdmssphoneLite"
            } else {
                market =
                    "https://sj.qq.com/myapp/detail.htm?apkName=com.mm.android.direct.gdmssphone"
            }
        } else {
            // Default package id, used when none of the variant flags is true; the store URL is
            // built from whichever id remains.
            var pkgName = "com.mm.android.direct.gdmssphone"
            if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite()) {
                pkgName = "com.mm.android.direct.EasyViewerLitephone"
            } else if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus()) {
                pkgName = "com.mm.android.direct.EasyViewerPro"
            } else if (ProviderManager.getDMSSLocalDataProvider().isLite()) {
                pkgName = "com.mm.android.direct.gdmssphoneLite"
            }
            market = "https://play.google.com/store/apps/details?id=" + pkgName
        }
    }

    private fun launchAppDetail(appPkg: String?, marketPkg: String?, webUrl : String?): Boolean {
        try {
            if (TextUtils.isEmpty(appPkg)) return false

            var uri: Uri? = null
            uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)

            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent.resolveActivity(packageManager) != null
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

}
