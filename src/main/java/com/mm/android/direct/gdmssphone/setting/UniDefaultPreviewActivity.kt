/*
 * Lets the user pick which of five pages (home, preview, door, alarm, door access) opens by
 * default, kept as lastPageIndex in the local data provider as -1, 0, 3, 4 or 8. onCreate loads
 * the layout, initView wires the title buttons and rows, and initData highlights the row for the
 * stored index. Outside save mode each row tap writes its index to the provider at once. In save
 * mode, set by the "isSaveMode" extra, taps only update mSelectedIndex and the save button writes
 * it before closing. Save mode also preselects a row from the "devModule" extra and, on the first
 * visit only, shows a tip popup for five seconds.
 */
package com.mm.android.direct.gdmssphone.setting

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.Clearview.Direct.R
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider
import com.mm.android.mobilecommon.utils.UIUtils
import com.mm.android.unifiedapimodule.ProviderManager

// The layout's views, looked up by id (in place of the synthetic view properties).
private val Activity.title_center: TextView get() = findViewById(R.id.title_center)
/**
 * Each of these getters calls findViewById on every read, so no view reference is cached in the
 * activity.
 */
private val Activity.default_page_tips: TextView get() = findViewById(R.id.default_page_tips)
private val Activity.title_left_image: View get() = findViewById(R.id.title_left_image)
private val Activity.title_right_image: View get() = findViewById(R.id.title_right_image)
private val Activity.default_home_layout: View get() = findViewById(R.id.default_home_layout)
private val Activity.default_preview_layout: View get() = findViewById(R.id.default_preview_layout)
private val Activity.default_door_layout: View get() = findViewById(R.id.default_door_layout)
private val Activity.default_alarm_layout: View get() = findViewById(R.id.default_alarm_layout)
private val Activity.default_door_access_layout: View get() = findViewById(R.id.default_door_access_layout)
private val Activity.default_home: View get() = findViewById(R.id.default_home)
private val Activity.default_preview: View get() = findViewById(R.id.default_preview)
private val Activity.default_door: View get() = findViewById(R.id.default_door)
private val Activity.default_alarm: View get() = findViewById(R.id.default_alarm)
private val Activity.default_door_access: View get() = findViewById(R.id.default_door_access)
private val Activity.default_home_img: View get() = findViewById(R.id.default_home_img)
private val Activity.default_preview_img: View get() = findViewById(R.id.default_preview_img)
private val Activity.default_door_img: View get() = findViewById(R.id.default_door_img)
private val Activity.default_alarm_img: View get() = findViewById(R.id.default_alarm_img)
private val Activity.default_door_access_img: View get() = findViewById(R.id.default_door_access_img)

/**
 * Handles every click itself through onClick, which routes by view id.
 */
class UniDefaultPreviewActivity : Activity(), View.OnClickListener {
    // Read from the intent in initData after the first highlight, so that highlight runs with this
    // still false and writes the stored index back to the provider unchanged.
    private var mIsSaveMode = false;
    // Created only by initTipPopWindow. onDestroy sets it back to null, which makes the delayed
    // show and dismiss runnables do nothing.
    private var mTipPop: PopupWindow? = null
    // -2 matches none of the page indexes used here (-1, 0, 3, 4, 8). Save mode starts it from the
    // stored index, so saving without picking a row keeps the stored value.
    private var mSelectedIndex = -2
    // Stays -1 when the extra is absent. 0 to 4 pick the tip text and row, and 2 and 3 both lead
    // to the alarm row.
    private var mDeviceModule = -1
    // The back button closes without saving. The save button stores mSelectedIndex. Row taps go to
    // onSetSelected, and other ids are ignored.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_left_image -> exit()
            R.id.title_right_image -> {
                // Writes mSelectedIndex as it stands. In save mode it starts as the stored index,
                // so saving with no change stores the same value again.
                val localData = ProviderManager.getDMSSLocalDataProvider()
                localData.lastPageIndex = mSelectedIndex
                exit()
            }
            // v cannot be null here, because its id matched one of the row ids.
            R.id.default_home_layout, R.id.default_preview_layout, R.id.default_door_layout, R.id.default_alarm_layout, R.id.default_door_access_layout -> onSetSelected(v!!)
        }
    }

    // initView must run before initData: save mode in initData replaces the back icon set by
    // initView with a close icon.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.mm.android.direct.gdmssphone.R.layout.activity_uni_default_preview)
        initView()
        initData()
    }

    // Dismisses the popup so it is not left showing over a finished activity.
    override fun onDestroy() {
        mTipPop?.dismiss()
        mTipPop = null
        super.onDestroy()
    }

    private fun initView() {
        // Back arrow by default. Save mode later swaps it for the close icon.
        title_left_image.setBackgroundResource(com.mm.android.direct.gdmssphone.R.drawable.title_btn_back)
        title_left_image.setOnClickListener(this)
        title_center.setText(com.mm.android.direct.gdmssphone.R.string.general_setting_default_preview)
        title_right_image.setBackgroundResource(com.mm.android.direct.gdmssphone.R.drawable.title_save_btn)
        title_right_image.setOnClickListener(this)
        default_home_layout.setOnClickListener(this)
        default_preview_layout.setOnClickListener(this)
        default_door_layout.setOnClickListener(this)
        default_alarm_layout.setOnClickListener(this)
        default_door_access_layout.setOnClickListener(this)
    }

    // Example: stored index 4 and devModule 1 in save mode. The alarm row is first highlighted and
    // 4 is written back. Then mSelectedIndex becomes 4, and the door row is selected, which sets
    // it to 3. Save stores 3, and closing without saving keeps 4.
    private fun initData() {
        val localData = ProviderManager.getDMSSLocalDataProvider()
        val defaultIndex = localData.lastPageIndex
        // A stored value other than these five leaves every row unhighlighted.
        when (defaultIndex) {
            0 -> onSetSelected(default_preview_layout)
            4 -> onSetSelected(default_alarm_layout)
            3 -> onSetSelected(default_door_layout)
            -1 -> onSetSelected(default_home_layout)
            8 -> onSetSelected(default_door_access_layout)
        }
        if (intent != null) {
            // Defaults to false when the extra is missing, so the screen then saves on every tap.
            mIsSaveMode = intent.getBooleanExtra("isSaveMode", false)
            if (mIsSaveMode) {
                title_left_image.setBackgroundResource(com.mm.android.direct.gdmssphone.R.drawable.common_title_close)
                // The save button is shown only in this branch.
                title_right_image.visibility = View.VISIBLE
                mDeviceModule = intent.getIntExtra("devModule", -1)
                // Must come before the module branches, because their onSetSelected calls
                // overwrite it with the module's index.
                mSelectedIndex = defaultIndex
                // In save mode the device module overrides the stored highlight and sets
                // mSelectedIndex. For a module outside 0–4, the row from the stored index stays
                // highlighted and mSelectedIndex keeps the stored index until a row is tapped.
                if (mDeviceModule == 1) {
                    // The tip template receives three arguments: the door tip text, then the door
                    // menu name twice.
                    default_page_tips.text = String.format(getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_str), getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_door), getString(com.mm.android.direct.gdmssphone.R.string.home_menu_door), getString(com.mm.android.direct.gdmssphone.R.string.home_menu_door))
                    onSetSelected(default_door_layout)
                } else if (mDeviceModule == 2 || mDeviceModule == 3) {
                    default_page_tips.text = String.format(getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_str), getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_alarm), getString(com.mm.android.direct.gdmssphone.R.string.home_menu_alarm), getString(com.mm.android.direct.gdmssphone.R.string.home_menu_alarm))
                    // Modules 2 and 3 share the alarm text and row.
                    onSetSelected(default_alarm_layout)
                } else if (mDeviceModule == 4) {
                    default_page_tips.text = String.format(getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_str), getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_access), getString(com.mm.android.direct.gdmssphone.R.string.device_type_door_access), getString(com.mm.android.direct.gdmssphone.R.string.device_type_door_access))
                    onSetSelected(default_door_access_layout)
                } else if (mDeviceModule == 0) {
                    // Unlike the other branches, the first argument here is a literal string
                    // instead of a string resource.
                    default_page_tips.text = String.format(getString(com.mm.android.direct.gdmssphone.R.string.default_page_tip_str), "Camera", getString(com.mm.android.direct.gdmssphone.R.string.fun_preview), getString(com.mm.android.direct.gdmssphone.R.string.fun_preview))
                    onSetSelected(default_preview_layout)
                }
                // The tip is shown only while this flag reads false. It is set to true before the
                // tip appears, so every later visit skips it.
                val show = DssConfigPreferencesProvider.getProvider(this).isShowDefaultPreviewTip
                if (!show) {
                    DssConfigPreferencesProvider.getProvider(this).setDefaultPreviewTipFlag(true)
                    initTipPopWindow()
                    // The 100 ms delay lets the window and title bar attach and lay out before the
                    // popup is anchored to the back button and its position is read.
                    Handler().postDelayed(Runnable {
                        val distance = getLocation(title_left_image)
                        val mX = distance[0]
                        val mY = distance[1]
                        if (mTipPop != null) {
                            // The x offset is the back button's window x minus 16 dp, and y is 0,
                            // so the popup drops just below the title bar.
                            mTipPop!!.showAsDropDown(title_left_image, mX - UIUtils.dip2px(this, 16f), 0)
                        }
                    }, 100)
                    // Closes the tip 5000 ms after onCreate, whether or not the user has already
                    // dismissed it.
                    Handler().postDelayed(Runnable {
                        if (mTipPop != null) {
                            mTipPop!!.dismiss()
                        }
                    }, 5000)
                }
            }
        }
    }

    // The size wraps the inflated default_tip_pop layout.
    private fun initTipPopWindow() {
        mTipPop = PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(this)
                .inflate(com.mm.android.direct.gdmssphone.R.layout.default_tip_pop, null)
        mTipPop?.setContentView(view)
        // The transparent background, together with outside touches enabled, lets a tap outside
        // the popup close it.
        mTipPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTipPop?.isOutsideTouchable = true
    }

    // Fills a two-element array with the view's x and y in window coordinates.
    private fun getLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return location
    }

    // The custom transition is set right after finish, so these animations replace the default
    // close animation.
    private fun exit() {
        finish()
        overridePendingTransition(com.mm.android.direct.gdmssphone.R.anim.activity_right_back, com.mm.android.direct.gdmssphone.R.anim.activity_left_back)
    }

    // Maps each row id to a page index: home -1, preview 0, door 3, alarm 4, door access 8. The
    // branch selects the text and image views of its own row and clears the other eight. Any other
    // id changes nothing.
    private fun onSetSelected(view: View) {
        when (view.id) {
            R.id.default_home_layout -> {
                default_home.isSelected = true
                default_preview.isSelected = false
                default_door.isSelected = false
                default_alarm.isSelected = false
                default_home_img.isSelected = true
                default_preview_img.isSelected = false
                default_door_img.isSelected = false
                default_alarm_img.isSelected = false
                default_door_access.isSelected = false
                default_door_access_img.isSelected = false
                // Outside save mode the choice takes effect immediately. In save mode it waits in
                // mSelectedIndex until the save button is pressed.
                if (!mIsSaveMode) {
                    val localData = ProviderManager.getDMSSLocalDataProvider()
                    localData.lastPageIndex = -1
                } else {
                    mSelectedIndex = -1
                }
            }
            R.id.default_preview_layout -> {
                default_home.isSelected = false
                default_preview.isSelected = true
                default_door.isSelected = false
                default_alarm.isSelected = false
                default_home_img.isSelected = false
                default_preview_img.isSelected = true
                default_door_img.isSelected = false
                default_alarm_img.isSelected = false
                default_door_access.isSelected = false
                default_door_access_img.isSelected = false
                if (!mIsSaveMode) {
                    val localData = ProviderManager.getDMSSLocalDataProvider()
                    // Preview is stored as index 0, the same value initData maps back to this row.
                    localData.lastPageIndex = 0
                } else {
                    mSelectedIndex = 0
                }
            }
            R.id.default_door_layout -> {
                default_home.isSelected = false
                default_preview.isSelected = false
                default_door.isSelected = true
                default_alarm.isSelected = false
                default_home_img.isSelected = false
                default_preview_img.isSelected = false
                default_door_img.isSelected = true
                default_alarm_img.isSelected = false
                default_door_access.isSelected = false
                default_door_access_img.isSelected = false
                if (!mIsSaveMode) {
                    val localData = ProviderManager.getDMSSLocalDataProvider()
                    // Door is stored as 3.
                    localData.lastPageIndex = 3
                } else {
                    mSelectedIndex = 3
                }
            }
            R.id.default_alarm_layout -> {
                default_home.isSelected = false
                default_preview.isSelected = false
                default_door.isSelected = false
                default_alarm.isSelected = true
                default_home_img.isSelected = false
                default_preview_img.isSelected = false
                default_door_img.isSelected = false
                default_alarm_img.isSelected = true
                default_door_access.isSelected = false
                default_door_access_img.isSelected = false
                if (!mIsSaveMode) {
                    val localData = ProviderManager.getDMSSLocalDataProvider()
                    // Alarm is stored as 4.
                    localData.lastPageIndex = 4
                } else {
                    mSelectedIndex = 4
                }
            }
            R.id.default_door_access_layout -> {
                default_home.isSelected = false
                default_preview.isSelected = false
                default_door.isSelected = false
                default_alarm.isSelected = false
                default_home_img.isSelected = false
                default_preview_img.isSelected = false
                default_door_img.isSelected = false
                default_alarm_img.isSelected = false
                default_door_access.isSelected = true
                default_door_access_img.isSelected = true
                if (!mIsSaveMode) {
                    val localData = ProviderManager.getDMSSLocalDataProvider()
                    // Door access is stored as 8.
                    localData.lastPageIndex = 8
                } else {
                    mSelectedIndex = 8
                }
            }
        }
    }
}
