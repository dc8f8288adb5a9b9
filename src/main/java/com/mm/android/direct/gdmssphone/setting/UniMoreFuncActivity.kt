/*
 * Shows a screen listing two smart-speaker integrations, each row opening its guide page in
 * WebViewActivity. onCreate inflates the layout and then calls setUp, which wires the title bar
 * and both rows.
 */
package com.mm.android.direct.gdmssphone.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.more.WebViewActivity
import com.mm.android.mobilecommon.base.BaseActivity
import org.jetbrains.anko.find
import org.jetbrains.anko.onClick
import org.jetbrains.anko.setBackgroundResource
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.startActivity
import java.util.Locale

/**
 * Description: 更多功能
 */
class UniMoreFuncActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_func_layout)

        // setUp must run after setContentView, because each find call looks its view up in the
        // layout set here.
        setUp()
    }

    private fun setUp() {
        find<TextView>(R.id.title_center).setTextResource(R.string.me_more_func)
        find<ImageView>(R.id.title_left_image).apply {
            setBackgroundResource(R.drawable.title_back_btn_s)
            // The back image only finishes this activity, returning to the previous screen.
            onClick { finish() }
        }

        find<LinearLayout>(R.id.alexa).onClick {
            // The language check selects nothing; both languages open the same guide page
            if (Locale.getDefault().language == "zh") {
            }
            // The page address goes under the key "URL" and the title string resource id under
            // "title_center", so WebViewActivity receives both as extras.
            startActivity<WebViewActivity>("URL" to "https://app.vendor-cloud.example/Base_dmssbaseapp_viewWeb/guide_alexa.html",
                    "title_center" to R.string.me_more_func_alexa)
        }

        find<LinearLayout>(R.id.google_home).onClick {
            // The language check selects nothing; both languages open the same guide page
            if (Locale.getDefault().language == "zh") {
            }
            // This row uses the same two keys, with the Google Home guide page and its title
            // resource.
            startActivity<WebViewActivity>("URL" to "https://app.vendor-cloud.example/Base_dmssbaseapp_viewWeb/guide_google.html",
                    "title_center" to R.string.me_more_func_google_home)
        }
    }

}
