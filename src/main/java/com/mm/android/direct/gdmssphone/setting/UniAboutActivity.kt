/*
 * Builds the About screen: it sets the title and back button, shows the app version, and wires
 * rows that open WebViewActivity on a local HTML asset picked by device language. Every WebView
 * launch passes a "URL" extra and a "title_center" string resource id, then plays a forward slide
 * animation. Some rows are hidden at setup, though their click handlers are still attached.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.direct.more.WebViewActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import java.util.Locale

class UniAboutActivity : BaseActivity() {


    /**
     * The layout must be set before setup(), because setup() looks up every view by id inside
     * R.layout.about.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)
        setup()
    }

    private fun setup() {
        val centerTitle = findViewById<TextView>(R.id.title_center)
        centerTitle.textResource = R.string.help_title_about

        val tvBack = findViewById<ImageView>(R.id.title_left_image)
        // The back button closes the screen, and the backward slide animation is applied to this
        // exit.
        tvBack.onClick {
            finish()
            this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
        }
        tvBack.backgroundResource = R.drawable.title_btn_back

        val declare = findViewById<RelativeLayout>(R.id.declare)
        declare.onClick {
            // Only the language code is compared, so any Chinese region (for example zh_TW) gets
            // html-zh/help_declare.html. Every other language falls back to the html-en folder.
            startActivity<WebViewActivity>("URL" to if (Locale.getDefault().language == "zh") {
                "file:///android_asset/help/html-zh/" + "help_declare.html"
            } else {
                "file:///android_asset/help/html-en/" + "help_declare.html"
            },"title_center" to R.string.help_declare)
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
        }

        val userExperience = findViewById<RelativeLayout>(R.id.user_experience)
        // The user experience row is always set to GONE, so its listener below cannot receive taps
        // while hidden.
        if (true) {
            userExperience.visibility = View.GONE
        }
        userExperience.onClick {
            startActivity<UniUserExperienceActivity>()
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
        }

        val privacy = findViewById<RelativeLayout>(R.id.user_protect_guide)
        privacy.onClick {
            // Unlike the declare row, both languages share one folder here, and only the file name
            // changes (a _CN suffix for Chinese).
            startActivity<WebViewActivity>("URL" to ("file:///android_asset/declare_easyview/"+if (Locale.getDefault().language == "zh") {
                "Data_Protection_Guideline_CN.html"
            } else {
                "Data_Protection_Guideline.html"
            }),"title_center" to R.string.user_protect_guide)

            overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
        }

        val version = findViewById<TextView>(R.id.version)
        // This reads versionName for this app's own package; flags 0 requests no extra package
        // details.
        val pi = packageManager.getPackageInfo(packageName, 0)

        var sv = getString(R.string.help_version_code)
        // With the private "dss_config" flag openLog true and versionName "1.2.3", the label
        // becomes the help_version_code text plus "V1.2.3". Otherwise it is the same text plus
        // "1.2.3".
        if (getSharedPreferences("dss_config", Context.MODE_PRIVATE).getBoolean("openLog", false)){
            sv +="V"+pi.versionName
        }else{
            sv +=pi.versionName
        }
        version.text =sv


        val logEnter = findViewById<ImageView>(R.id.log_enter)
        val resId: Int = R.drawable.about_icon_base_plus

        // The subject is the literal "Plus", so this always resolves to about_icon_base_plus, the
        // same drawable as the else fallback resId.
        val logResId: Int = when ("Plus") {
            "Pad" -> R.drawable.about_icon_base_plus
            "Lite" -> R.drawable.about_icon_base_lite
            "Plus" -> R.drawable.about_icon_base_plus
            "EasyViewerLite" -> R.drawable.about_icon_oversea_lite
            "EasyViewerPlus" -> R.drawable.about_icon_oversea_plus
            else -> resId
        }
        logEnter.backgroundResource = logResId
        // The empty handler makes the logo clickable, but a tap does nothing.
        logEnter.onClick { }
        if (true) {
            findViewById<RelativeLayout>(R.id.new_fun_introduction).visibility = View.GONE
        }
        // The privacy policy uses the same folder and _CN naming scheme as the data protection
        // row.
        findViewById<RelativeLayout>(R.id.privacy_policy).onClick {
            startActivity<WebViewActivity>("URL" to ("file:///android_asset/declare_easyview/"+if (Locale.getDefault().language == "zh") {
                "DMSS_Privacy_Policy_CN.html"
            } else {
                "DMSS_Privacy_Policy.html"
            }),"title_center" to R.string.private_policy)
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
        }
        // The registration row and its divider are hidden together, so no stray separator line is
        // left behind.
        findViewById<RelativeLayout>(R.id.registration_agreement).visibility = View.GONE
        findViewById<View>(R.id.registration_agreement_line).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.registration_agreement).onClick {
            startActivity<WebViewActivity>("URL" to ("file:///android_asset/declare_easyview/"+ if (Locale.getDefault().language == "zh") {
                "DMSS_Registration_Agreement_CN.html"
            } else {
                "DMSS_Registration_Agreement.html"
            }),"title_center" to R.string.register_policy)
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
        }
    }
}
