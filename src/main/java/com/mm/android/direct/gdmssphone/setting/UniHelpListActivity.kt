/*
 * Builds a help screen that lists help topics read from a raw XML resource, filters them by the
 * function items UIUtility reports and by OEMMoudle flags, and shows them through HelpListAdapter.
 * Tapping a row opens WebViewActivity on a bundled HTML page, chosen by the device language plus
 * that row's helpFileName. The two title-bar feedback controls open a feedback page in a web view.
 * mData is built once, lazily, and both the adapter and the row click handler read that same list,
 * so a row position is a valid index into it.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Intent
import android.os.Bundle
import android.sax.RootElement
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.mm.android.dahua.utility.LogHelper
import com.mm.android.direct.commonmodule.utility.UIUtility
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.direct.more.CommonWebViewActivity
import com.mm.android.direct.more.WebViewActivity
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle

import java.util.Locale

import org.jetbrains.anko.find
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource

class UniHelpListActivity : BaseActivity() {

    internal var URL_CN = "https://mobile.vendor.example/feedback/feedback.jsp?lang=cn"
    internal var URL_EN = "https://mobile.vendor.example/feedback/feedback.jsp"

    /**
     * The first access is in setupData, during onCreate, so parsing runs after the activity's
     * resources and baseContext are usable.
     */
    private val mData: List<HelpListItem> by lazy { getData() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listtree_fragment)
        // setup only configures views and listeners; setupData must run after it to fill the list.
        setup()
        setupData()
    }

    private fun setup() {
        find<TextView>(R.id.title_center).textResource = R.string.fun_help
        find<ImageView>(R.id.title_left_image).run {
            setBackgroundResource(R.drawable.title_back_btn_s)
            onClick {
                finish()
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back)
            }
        }
        find<ImageView>(R.id.title_right_image).run {
            visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.common_nav_feedback)
            onClick {
                // A device language of "zh" picks URL_CN; any other language, such as "en" or
                // "de", picks URL_EN.
                val language = if ("zh" == Locale.getDefault().language) URL_CN else URL_EN
                startActivity<WebViewActivity>("URL" to language, "title_center" to R.string.setting_feedback)
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }
        find<TextView>(R.id.title_right_text).run {
            visibility = View.INVISIBLE
            setText(R.string.setting_feedback)
            onClick {
                val language = if ("zh" == Locale.getDefault().language) URL_CN else URL_EN
                val intent = Intent()
                intent.putExtra("URL", language)
                intent.putExtra("title_center", R.string.setting_feedback)
                intent.putExtra("isFeedBack", true)
                intent.setClass(context, CommonWebViewActivity::class.java)
                // Unlike the image control, this path passes isFeedBack and uses request code 1,
                // so a result can come back to this activity.
                startActivityForResult(intent, 1)
            }
        }
        find<ListView>(R.id.list).run {
            setBackgroundResource(R.color.color_common_all_page_bg)
            onItemClick { _, _, i, _ ->
                LogHelper.d("blue", "i = $i", null)
                LogHelper.d("blue", "country = ${Locale.getDefault().language}", null)
                // Only the base asset folder depends on the language. The row's helpFileName is
                // appended to it, so the FAQ row opens help_FAQ.html inside an html-en or html-zh
                // folder.
                var language = when (Locale.getDefault().language) {
                    "zh" -> if ("EasyViewerLite" == "Plus" || "EasyViewerPlus" == "Plus") "file:///android_asset/help_easyview/html-zh/" else "file:///android_asset/help/html-zh/"
                    else -> if ("EasyViewerLite" == "Plus" || "EasyViewerPlus" == "Plus") "file:///android_asset/help_easyview/html-en/" else "file:///android_asset/help/html-en/"
                }
                startActivity<WebViewActivity>("URL" to language + mData[i].helpFileName,
                        "title_center" to mData[i].titleID)
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left)
            }
        }
    }

    private fun setupData() {
        findViewById<ListView>(R.id.list).adapter = HelpListAdapter(mData, layoutInflater)
    }

    /**
     * Uses android.sax listeners. Each child's end-text listener fills one shared current item,
     * and the item end listener appends a snapshot of it. Fixed entries are then appended, and OEM
     * flags remove some ids.
     */
    private fun getData(): List<HelpListItem> {
        val mData = ArrayList<HelpListItem>()
        // This one object is reused for every item element. A child missing from an element keeps
        // the previous element's value.
        val current = HelpListItem()
        val allowFuns = UIUtility.getFunctionItems(baseContext)
        // parse help_listitems.xml
        val root = RootElement("items")
        val item = root.getChild("item")
        item.setEndElementListener {
            // If getFunctionItems returns null, no parsed item is kept; only the entries appended
            // after parsing remain.
            if (allowFuns != null) {
                // These five ids are kept whatever allowFuns holds. Any other id is kept only if
                // it equals an entry in allowFuns.
                if (current.id == "-1" || current.id == "-2"
                        || current.id == "-3" || current.id == "-4" || current.id == "-5") {
                    // copy() is needed. Adding current itself would leave every entry equal to the
                    // last parsed item.
                    mData.add(current.copy())
                } else {
                    for (it in allowFuns) {
                        if (it == current.id) {
                            mData.add(current.copy())
                            break
                        }
                    }
                }
            }

        }
        item.getChild("title").setEndTextElementListener {
            // defType is null, so the text must name its type, for example string/name.
            // getIdentifier returns 0 when nothing matches.
            current.titleID = resources.getIdentifier(it, null, baseContext.packageName)
        }
        item.getChild("id").setEndTextElementListener { current.id = it }
        item.getChild("htmlFile").setEndTextElementListener { current.helpFileName = it }

        try {
            this.resources.openRawResource(R.raw.help_listitems).use { stream ->
                Xml.parse(stream, Xml.Encoding.UTF_8, root.contentHandler)
            }
        } catch (e: Exception) {
            // Parse and I/O failures are rethrown unchecked, so they surface from the lazy mData
            // access inside onCreate.
            throw RuntimeException(e)
        }

        // Entries "8" and "10" are added after parsing, so they skip the allowFuns check and come
        // after all parsed items.
        if (OEMMoudle.instance().isEnableDoorAlarm) {
            mData.add(HelpListItem("8", R.string.mian_menu_door, "help_Door.html"))
        }

        mData.add(HelpListItem("10", R.string.faq_text, "help_FAQ.html"))
        if (!OEMMoudle.instance().isNeedCloudAccount) {
            // Matches are collected first and removed afterwards, so the list is not changed while
            // forEach iterates. removeAll compares with data-class equality.
            val del = ArrayList<HelpListItem>()
            mData.forEach {
                if (it.id == "-3" || it.id == "-4")
                    del.add(it)
            }
            mData.removeAll(del)
        }

        // Unlike the cloud-account check above, this one removes only id -3.
        if (!OEMMoudle.instance().isNeedCloudStorage) {
            val del = ArrayList<HelpListItem>()
            mData.forEach {
                if (it.id == "-3")
                    del.add(it)
            }
            mData.removeAll(del)
        }

        val customVersion = ArrayList<HelpListItem>()
        mData.forEach {
            // Rows with id -2 are dropped only in a custom version.
            if (it.id == "-2" && OEMMoudle.instance().isCustomVersion)
                customVersion.add(it)
        }
        mData.removeAll(customVersion)

        return mData
    }

    class HelpListAdapter(var mData: List<HelpListItem>,
                          var mInflater: LayoutInflater) : BaseAdapter() {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call; convertView is ignored, and the parent is null.
            val view = mInflater.inflate(R.layout.device_item, null)
            val deviceId = view.findViewById<TextView>(R.id.device_item_id)
            val deviceName = view.findViewById<TextView>(R.id.device_item_desc)
            val deviceImage = view.findViewById<ImageView>(R.id.device_icon)
            val deviceArrow = view.findViewById<ImageView>(R.id.device_arrow)
            val line = view.findViewById<View>(R.id.line)
            view.run {
                setBackgroundResource(R.color.color_common_all_list_bg_n)
                deviceArrow.setImageResource(R.drawable.common_body_next_n)
                line.visibility = View.VISIBLE
            }
            val item = mData[position]
            deviceId.text = item.id
            deviceName.textResource = item.titleID
            deviceImage.visibility = View.GONE
            deviceArrow.visibility = View.VISIBLE
            return view
        }

        override fun getItem(position: Int): Any {
            return mData[position]!!
        }

        override fun getItemId(position: Int): Long {
            // The position doubles as the row id.
            return position.toLong()
        }

        override fun getCount(): Int {
            return mData.size!!
        }
    }

    /**
     * The defaults allow the no-argument constructor used as the parsing accumulator, and the var
     * fields let the parse listeners change it in place.
     */
    data class HelpListItem(
            var id: String = "",
            var titleID: Int = 0,
            var helpFileName: String = ""
    )
}
