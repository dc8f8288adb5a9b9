/*
 * Shows the locally stored playback and device preferences, and lets the user change each one
 * through a picker screen that writes the result back. onCreate first loads every value from
 * DssConfigPreferencesProvider into fields, then fills the labels and attaches click handlers. A
 * tap on a row either flips hard decoding at once, opens MsgNotReceiverTipActivity, or launches
 * CommonSpinnerActivity with request code 118 and a numeric event id. When the picker returns,
 * onActivityResult uses that event id to update the matching field, its label and its stored
 * preference together.
 */
package com.mm.android.direct.gdmssphone.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity
import com.mm.android.direct.commonmodule.utility.UIUtility
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider
import com.mm.android.direct.gdmssphone.R
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity
import com.mm.android.messagemodule.phone.MsgNotReceiverTipActivity
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textResource

@Suppress("DEPRECATION")
class UniLocalSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Index into mCaptureModes, used as is for both the label and the picker's default selection.
     */
    private var mCaptureMode: Int = 0

    private var mIsHardDecoding: Boolean = false

    /**
     * PTZ step from 1 to 8, the range the picker offers; the default is overwritten by setupData
     * before anything reads it.
     */
    private var mConfig: Int = 5
    /**
     * Stored push time, offset by one from its label index, so a stored 1 is shown as
     * mPushViewTimes[2].
     */
    private var mPushViewTime: Int = 1
    private var mPrePlaybackViewTime: Int = 2
    private var mDenoiseIndex: Int = 5

    /**
     * Each array is loaded on first use, which happens in setup after the layout is set. The
     * arrays supply both the labels and the picker items, so stored indices must stay inside them.
     */
    private val mCaptureModes : Array<String> by lazy {
        resources.getStringArray(R.array.local_cfg_capture_mode)
    }
    private val mPushViewTimes : Array<String> by lazy {
        resources.getStringArray(R.array.local_cfg_push_time)
    }
    private val mPrePlaybackViewTimes : Array<String> by lazy {
        resources.getStringArray(R.array.local_cfg_preplayback_time)
    }
    private val mDenoise : Array<String> by lazy {
        resources.getStringArray(R.array.local_setting_deniose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks this screen to portrait and drops any keep-screen-on flag, so the display can time
        // out here.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.setting_layout)

        // setupData must come first because setup indexes the label arrays with the loaded fields;
        // in the reverse order the labels would show the field defaults.
        setupData()
        setup()
    }

    private fun setupData() {
        // Values are read once per creation, so preference changes made elsewhere appear only when
        // the activity is created again.
        mConfig = DssConfigPreferencesProvider.getProvider(baseContext).getPTZConfig()
        mCaptureMode = DssConfigPreferencesProvider.getProvider(baseContext).captureMode
        mPushViewTime = DssConfigPreferencesProvider.getProvider(baseContext).pushTime
        mPrePlaybackViewTime = DssConfigPreferencesProvider.getProvider(baseContext).prePlaybackTime
        mIsHardDecoding = DssConfigPreferencesProvider.getProvider(baseContext).harddecoding
        mDenoiseIndex = DssConfigPreferencesProvider.getProvider(baseContext).denoise
    }

    private fun setup() {
        val titleInfo: TextView = findViewById<View>(R.id.title_center) as TextView
        titleInfo.textResource = R.string.common_setting
        val titleImage: ImageView = findViewById<View>(R.id.title_left_image) as ImageView
        titleImage.visibility = View.VISIBLE
        titleImage.backgroundResource = R.drawable.title_btn_back

        // overridePendingTransition after finish replaces the default exit animation with the
        // back-slide pair.
        titleImage.onClick {
            finish()
            overridePendingTransition(R.anim.activity_right_back,R.anim.activity_left_back)
        }

        val ptzTextView = findViewById<View>(R.id.setting_ptz_value) as TextView
        ptzTextView.text = mConfig.toString()

        val captureTextView = findViewById<View>(R.id.setting_capture_mode_value) as TextView
        captureTextView.text = mCaptureModes[mCaptureMode]

        val pushTimeTextView = findViewById<View>(R.id.setting_push_time_value) as TextView
        // The plus one matches the offset that gotoSpinner and onActivityResult apply to the push
        // time.
        pushTimeTextView.text = mPushViewTimes[mPushViewTime +1]

        val prePlaybackTimeTextView = findViewById<View>(R.id.setting_preplayback_time_value) as TextView
        prePlaybackTimeTextView.text = mPrePlaybackViewTimes[mPrePlaybackViewTime]

        val denoiseTextView = findViewById<View>(R.id.setting_denoise_value) as TextView
        denoiseTextView.text = mDenoise[mDenoiseIndex]

        // An ImageView stands in for a checkbox, with its selected state holding on or off.
        val hardDecodingCheckBox = findViewById<View>(R.id.local_cfg_hard_decoding_checkbox) as ImageView
        hardDecodingCheckBox.isSelected = mIsHardDecoding

        val linearLayout = findViewById<View>(R.id.setting_ptz) as LinearLayout
        linearLayout.setOnClickListener(this)

        val captureMode = findViewById<View>(R.id.setting_capture_mode) as LinearLayout
        captureMode.setOnClickListener(this)

        val pushTag = findViewById<View>(R.id.setting_push_tag) as LinearLayout
        pushTag.setOnClickListener(this)

        // 仅在plus版本才可以显示推送时长
        val pushTimeLayout = findViewById<View>(R.id.setting_push_time) as LinearLayout
        // Any version string other than "plus" hides the push time row.
        pushTimeLayout.visibility = when (UIUtility.getVersion(baseContext)) {
            "plus" -> View.VISIBLE
            else -> View.GONE
        }
        pushTimeLayout.setOnClickListener(this)

        // 回放预览本地配置不显示预录时长
        val prePlaybackTime = findViewById<View>(R.id.setting_preplayback_time) as LinearLayout
        prePlaybackTime.setOnClickListener(this)

        val denoise = findViewById<View>(R.id.setting_denoise) as LinearLayout
        denoise.setOnClickListener(this)

        // Taps on the hard decoding image go through onClick like the rows.
        findViewById<View>(R.id.local_cfg_hard_decoding_checkbox).setOnClickListener(this)

        // 将预录时间的布局设置为隐藏
        findViewById<LinearLayout>(R.id.setting_preplayback_time).visibility = View.GONE

        // android 6.0 以下 隐藏监测报警推送开关
        findViewById<LinearLayout>(R.id.setting_push_tag).visibility = when {
            // API level 23 is Android 6.0, so the alarm push row is hidden on older systems.
            android.os.Build.VERSION.SDK_INT < 23 -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * Hard decoding toggles and saves at once without a picker, the push tag row opens a tip
     * screen, and every other registered row goes to gotoSpinner.
     */
    override fun onClick(v: View?) {
        if(v == null)
            return

        if (v.id == R.id.local_cfg_hard_decoding_checkbox) {
            // The new state comes from the view's own selected flag, so repeated taps alternate
            // and each one is saved at once.
            val selected = !v.isSelected
            v.isSelected = selected
            DssConfigPreferencesProvider.getProvider(baseContext).harddecoding = selected
        }
        else if(v.id == R.id.setting_push_tag)
            startActivity<MsgNotReceiverTipActivity>()
        else
            gotoSpinner(v.id)
    }

    /**
     * Builds the title, item list, single-entry default selection and event id for the tapped row.
     * An id with no branch launches the picker with an empty title and list and event id 0, and no
     * branch in onActivityResult handles 0.
     */
    private fun gotoSpinner(layoutId: Int) {
        val spinnerItemNames = ArrayList<String>()
        val defualtSelection = ArrayList<Int>()
        var title = ""
        var spinnerId = 0
        when (layoutId) {
            R.id.setting_ptz -> {
                title = getString(R.string.local_cfg_ptz_step)
                // Items "1" to "8" map to index = step minus one, so a stored step of 5 preselects
                // index 4.
                spinnerItemNames += (1..8).map { "$it" }
                defualtSelection.add(mConfig - 1)
                // onActivityResult reads the same "eventId" key from the result to choose its
                // branch, so each number here must match one there.
                spinnerId = 132
            }

            R.id.setting_capture_mode -> {
                title = getString(R.string.local_cfg_snapshot_mode)
                defualtSelection.add(mCaptureMode)
                spinnerItemNames.addAll(mCaptureModes)
                spinnerId = 134
            }

            R.id.setting_preplayback_time -> {
                title = getString(R.string.local_cfg_preplayback_time)
                defualtSelection.add(mPrePlaybackViewTime)
                spinnerItemNames.addAll(mPrePlaybackViewTimes)
                spinnerId = 138
            }

            R.id.setting_denoise -> {
                title = getString(R.string.local_setting_denoise)
                defualtSelection.add(mDenoiseIndex)
                spinnerItemNames.addAll(mDenoise)
                spinnerId = 139
            }

            R.id.setting_push_time -> {
                title = getString(R.string.local_cfg_push_time)
                // A stored push time of 1 preselects index 2, following the same offset as the
                // label.
                defualtSelection.add(mPushViewTime + 1)
                spinnerItemNames.addAll(mPushViewTimes)
                spinnerId = 136
            }
        }

        // The extra keys must be the ones CommonSpinnerActivity reads; request code 118 is the
        // only one onActivityResult acts on.
        startActivityForResult<CommonSpinnerActivity>(118,
                "title" to title,
                "item_titles" to spinnerItemNames,
                "item_selected_ids" to defualtSelection,
                "eventId" to spinnerId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result intent, for example when the picker is left without a choice, nothing
        // changes.
        if (data != null) {
            if (requestCode == 118) {
                val spinnerId = data.getIntExtra("eventId", 0)
                // Only the first selected index is used, since each picker here is opened with a
                // single selection.
                val result = data.getIntegerArrayListExtra("item_selected_ids")
                val index = result!![0]
                when (spinnerId) {
                    132 -> {
                        // Index 4 becomes step 5, undoing the minus one from gotoSpinner.
                        mConfig = index + 1
                        (findViewById<View>(R.id.setting_ptz_value) as TextView).text = mConfig.toString()
                        DssConfigPreferencesProvider.getProvider(baseContext).setPTZConfig(mConfig)
                    }
                    134 -> {
                        // In each branch the field, label and preference are updated from the same
                        // index, so the screen and storage stay in step.
                        mCaptureMode = index
                        (findViewById<View>(R.id.setting_capture_mode_value) as TextView).text = mCaptureModes[index]
                        DssConfigPreferencesProvider.getProvider(baseContext).captureMode = mCaptureMode
                    }
                    136 -> {
                        // Index 3 stores 2, while the label uses index 3 directly, keeping the
                        // offset used in setup.
                        mPushViewTime = index - 1
                        (findViewById<View>(R.id.setting_push_time_value) as TextView).text = mPushViewTimes[index]
                        DssConfigPreferencesProvider.getProvider(baseContext).pushTime = mPushViewTime
                    }
                    138 -> {
                        mPrePlaybackViewTime = index
                        (findViewById<View>(R.id.setting_preplayback_time_value) as TextView).text = mPrePlaybackViewTimes[index]
                        DssConfigPreferencesProvider.getProvider(baseContext).prePlaybackTime = mPrePlaybackViewTime
                    }
                    139 -> {
                        mDenoiseIndex = index
                        (findViewById<View>(R.id.setting_denoise_value) as TextView).text = mDenoise[index]
                        DssConfigPreferencesProvider.getProvider(baseContext).denoise = mDenoiseIndex
                    }
                }
            }
        }
    }
}
