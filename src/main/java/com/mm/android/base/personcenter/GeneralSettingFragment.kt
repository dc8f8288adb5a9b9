/*
 * Shows the general settings screen: two playback toggles stored through
 * DssGeneralConfigPreferencesProvider, the label of the default start page, and a do-not-disturb
 * push section whose on/off state and receive window live on the server. onCreateView registers a
 * local logout receiver, onViewCreated wires the title and click listeners, and onResume refreshes
 * the start-page label and, for a cloud account with a stored login password, fetches the push
 * configuration. Push requests go through the push config provider and answer in LCBusinessHandler
 * callbacks, which update mPushTime and isMessagePush, redraw the section and cache the window per
 * user in preferences. The receiver registered in onCreateView is removed in onDestroyView.
 */
package com.mm.android.base.personcenter

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import com.mm.android.direct.cloud.utils.CommonHelper
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment
import com.mm.android.direct.gdmssphone.setting.UniDefaultPreviewActivity
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle
import com.mm.android.mobilecommon.utils.PreferencesHelper
import com.mm.android.mobilecommon.widget.PeriodSelectPadDialog
import com.mm.android.unifiedapimodule.ProviderManager
import com.mm.logic.R

class GeneralSettingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Push switch state as last confirmed by the server: set from status == 1 on fetch, and from
     * the requested state after a successful toggle.
     */
    private var isMessagePush: Boolean = false
    /**
     * Receive window in the form "HH:mm-HH:mm"; empty until the first successful fetch or save,
     * sent back unchanged when the switch is toggled, and parsed by fixed offsets in
     * timeSectionClick.
     */
    var mPushTime: String = ""
    /**
     * Pads to two digits, e.g. 7 becomes "07", so a built window always has the fixed layout that
     * timeSectionClick reads by offset.
     */
    private val format = "%02d"

    /**
     * Dispatches by view id; a null view or an id outside these six branches does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.Clearview.Direct.R.id.title_left_image -> exit()
            com.Clearview.Direct.R.id.auto_playback -> autoPlayback(v)
            com.Clearview.Direct.R.id.memory_playback -> memoryPlayback(v)
            com.Clearview.Direct.R.id.default_preview_layout -> defaultPreview()
            com.Clearview.Direct.R.id.remind_switch -> remindSwitch()
            com.Clearview.Direct.R.id.time_section_layout -> timeSectionClick()
        }

    }

    override fun handleMessage(msg: Message?) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the view exists and undone in onDestroyView, so each create/destroy
        // cycle of the view adds and removes the receiver once.
        registerLocalReceiver()
        return inflater?.inflate(com.Clearview.Direct.R.layout.activity_uni_general_setting, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView looks up child views through view, so it can only run once the layout has been
        // inflated.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the start-page label picks up a choice made in
        // UniDefaultPreviewActivity and the push state is fetched again each time the screen
        // returns.
        initData()
        initSuscribleState()
    }

    private fun initSuscribleState() {
        val ossMoudle = OEMMoudle.instance()
        // The do-not-disturb section is only shown for a cloud account logged in with a password
        if (ossMoudle.isNeedCloudAccount) {
            val mLoginInfo = ProviderManager.getAccountProvider()
            if (!TextUtils.isEmpty(mLoginInfo.loginPassword)) {
                view!!.findViewById<LinearLayout>(com.mm.android.direct.gdmssphone.R.id.disturb_message_remind_layout).visibility = View.VISIBLE
                // The return skips the hiding below; the section stays visible while the fetch
                // runs.
                getSubscribeState()
                return
            }
        }
        // Reached when no cloud account is needed or the stored password is empty; no push request
        // is made in that case.
        view!!.findViewById<LinearLayout>(com.mm.android.direct.gdmssphone.R.id.disturb_message_remind_layout).visibility = View.GONE
    }

    private fun initView() {
        initTitle()
        initCheck()
    }

    private fun initTitle() {
        val dmssCompatibleProvider = ProviderManager.getDMSSCompatibleProvider()
        // In pad mode the back button is hidden and gets no listener, so exit() can only be
        // reached from the phone layout.
        if(dmssCompatibleProvider.isPadMode){
            view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.title_left_image).visibility = View.GONE
        }else{
            view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.title_left_image).setBackgroundResource(R.drawable.title_btn_back)
            view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.title_left_image).setOnClickListener(this)
        }
        view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.title_center).setText(R.string.common_general)

        val tipBegin = resources.getString(R.string.time_section_tip)
        val tipEnd = resources.getString(R.string.time_section_tip_end)
        val spannableString = SpannableString(tipBegin + tipEnd)
        // Only the tail is colored: with tipBegin of length 3 and tipEnd of length 2, the span
        // covers indexes 3 to 5, the tipEnd text.
        spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_common_prompt_text_warning)),
                tipBegin.length, (tipBegin + tipEnd).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.time_section_tip).text = spannableString
    }

    private fun initCheck() {
        // Selected state mirrors the stored flags; autoPlayback and memoryPlayback flip it and
        // write it back.
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.auto_playback).isSelected = DssGeneralConfigPreferencesProvider.getProvider(ProviderManager.getAppProvider().appContext).autoPlayback
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.memory_playback).isSelected = DssGeneralConfigPreferencesProvider.getProvider(ProviderManager.getAppProvider().appContext).memoryPlay
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.auto_playback).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.memory_playback).setOnClickListener(this)
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).setOnClickListener(this)
        view!!.findViewById<TableRow>(com.mm.android.direct.gdmssphone.R.id.time_section_layout).setOnClickListener(this)
        val dmssCompatibleProvider = ProviderManager.getDMSSCompatibleProvider()
        if(dmssCompatibleProvider.isPadMode){
            // The default-preview row is hidden in pad mode, and initData likewise skips its label
            // there.
            view!!.findViewById<TableRow>(com.mm.android.direct.gdmssphone.R.id.default_preview_layout).visibility = View.GONE
        }else{
            view!!.findViewById<TableRow>(com.mm.android.direct.gdmssphone.R.id.default_preview_layout).setOnClickListener(this)
        }
    }

    private fun initData() {
        val dmssCompatibleProvider = ProviderManager.getDMSSCompatibleProvider()
        if(!dmssCompatibleProvider.isPadMode) {
            val dmssLocalDataProvider = ProviderManager.getDMSSLocalDataProvider()

            // Maps the stored page index to a label; any value other than -1, 0, 3 or 4 leaves the
            // text as the layout set it.
            when (dmssLocalDataProvider.getLastPageIndex()) {
                -1 -> view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.default_preview_text).setText(R.string.bottom_bar_index)
                0 -> view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.default_preview_text).setText(R.string.home_menu_preview)
                3 -> view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.default_preview_text).setText(R.string.home_menu_door)
                4 -> view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.default_preview_text).setText(R.string.home_menu_alarm)
            }
        }
    }


    private fun registerLocalReceiver() {
        val lbm = LocalBroadcastManager.getInstance(context!!.applicationContext)
        val filter = IntentFilter()
        // Only this one action is delivered to mLocalReceiver.
        filter.addAction("logout_by_auth_error")
        lbm.registerReceiver(mLocalReceiver, filter)
    }

    private fun unregisterLocalReceiver() {
        val lbm = LocalBroadcastManager.getInstance(context!!.applicationContext)
        lbm.unregisterReceiver(mLocalReceiver)
    }

    /**
     * Being a property initializer, this object exists from construction, before onCreateView
     * registers it.
     */
    private val mLocalReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null)
                return

            if ("logout_by_auth_error" == intent.action) {
                hindProgressDialog()
                // Dismisses any waiting dialog and returns to login with the token-invalid
                // message, using the application context from the receiver's parameter.
                CommonHelper.backLogin(context.applicationContext, resources.getString(R.string.user_login_token_invalid), 0)
            }
        }
    }

//    ====================================== 免打扰网络请求 ======================================

    private fun getSubscribeState() {
        showProgressDialog(R.string.common_msg_wait, false)
        ProviderManager.getPushConfigProvider().getClientPushConfig(object : LCBusinessHandler(context!!.applicationContext) {
            override fun handleBusiness(msg: Message) {
                // If the activity is gone or finishing, the callback returns before touching any
                // view or dialog.
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                hindProgressDialog()
                // Success requires both what == 1 and arg1 == 0; the same test is used by the
                // other two requests.
                if (msg.what == 1 &&
                        msg.arg1 == 0) {

                    val uniPushConfigInfo = msg.obj as UniPushConfigInfo
                    // Only the first entry of receiveTime is used; an empty list leaves mPushTime
                    // and the shown window unchanged.
                    if (uniPushConfigInfo != null && uniPushConfigInfo.receiveTime != null && uniPushConfigInfo.receiveTime.size > 0) {
                        mPushTime = uniPushConfigInfo.receiveTime[0]
                        setReceiveTime(mPushTime)
                        updatePushTime()
                    }
                    // A status of 1 means on; any other value is treated as off.
                    isMessagePush = uniPushConfigInfo.status == 1
                    showDisturbSwitch(isMessagePush)
                } else if (23029 != msg.arg1) {
                    val tip = BusinessErrorTip.getErrorTip(msg.arg1, context)
                    showToast(tip)
                }
            }
        })
    }

    private fun updatePushTime() {
        val userId = ProviderManager.getUserProvider().getUserId()
        // The key is "msg_push_time" followed by the user id, so each user keeps a separate cached
        // window.
        PreferencesHelper.getInstance(context).set("msg_push_time" + userId, mPushTime)
    }

    /**
     * 设置接收消息时间段
     */
    fun setReceiveTime(mReceiveTime: String) {
        // Defaults used when the string has no "-": an empty mPushTime is shown as "00:00-23:59"
        // with no next-day marker.
        var beginLocalTime = "00:00"
        var endLocalTime = "23:59"
        var nextDay = ""
        if (mReceiveTime.contains("-")) {
            // Splits "22:00-06:00" into ["22:00", "06:00"]; only the first two parts are read.
            val timeAray = mReceiveTime.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            beginLocalTime = timeAray[0]
            endLocalTime = timeAray[1]

            // Marks a window that crosses midnight, e.g. "22:00-" + next-day text + "06:00".
            if (isNextDay(beginLocalTime, endLocalTime)) {
                nextDay = resources.getString(R.string.next_day)
            }
        }
        val alarmTime = "$beginLocalTime-$nextDay$endLocalTime"

        view!!.findViewById<TextView>(com.mm.android.direct.gdmssphone.R.id.time_section_value).text = alarmTime
    }

    /**
     * Compares hour first, then minute, and reports true when the end is not after the start:
     * ("22:00", "06:00") gives 22 > 6, true; ("08:30", "08:30") is equal, true; ("08:00", "17:00")
     * gives false. Both times need an integer hour and minute separated by a colon, or parsing
     * throws.
     */
    fun isNextDay(fromTime: String, toTime: String): Boolean {
        val beginTimeArray = fromTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val endTimeArray = toTime.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val beginHour = Integer.parseInt(beginTimeArray[0])
        val beginMinute = Integer.parseInt(beginTimeArray[1])
        val finalHour = Integer.parseInt(endTimeArray[0])
        val finalMinute = Integer.parseInt(endTimeArray[1])
        return beginHour > finalHour || beginHour == finalHour && beginMinute >= finalMinute
    }

    // ====================================== 事件响应 ======================================

    private fun exit() {
        activity!!.finish()
        // Applies the back transition right after finish so the closing screen uses these
        // animations.
        activity!!.overridePendingTransition(com.Clearview.Direct.R.anim.activity_right_back, com.Clearview.Direct.R.anim.activity_left_back)
    }

    private fun autoPlayback(v: View) {
        // Flips the toggle and stores the new value at once; nothing is sent to the server.
        v.isSelected = !v.isSelected
        DssGeneralConfigPreferencesProvider.getProvider(ProviderManager.getAppProvider().appContext).autoPlayback = v.isSelected
    }

    private fun memoryPlayback(v: View) {
        v.isSelected = !v.isSelected
        DssGeneralConfigPreferencesProvider.getProvider(ProviderManager.getAppProvider().appContext).memoryPlay = v.isSelected
    }

    private fun defaultPreview() {
        // The chosen page is shown when onResume calls initData after this activity returns.
        activity!!.startActivity(Intent(activity, UniDefaultPreviewActivity::class.java))
    }

    private fun showDisturbSwitch(open: Boolean) {
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).isSelected = open

        // Off uses INVISIBLE here, keeping the container's space, whereas a successful toggle in
        // setSubscribeState sets GONE.
        if (open) {
            view!!.findViewById<LinearLayout>(com.mm.android.direct.gdmssphone.R.id.disturb_message_remind_contianer).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(com.mm.android.direct.gdmssphone.R.id.disturb_message_remind_contianer).visibility = View.INVISIBLE
        }
    }

    private fun remindSwitch() {
        // Disabled until the setSubscribeState callback turns it back on, so taps while the
        // request runs send nothing more.
        view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).isEnabled = false
        // Asks for the opposite of the current selection; the switch itself only flips once the
        // server confirms.
        setSubscribeState(!view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).isSelected)
    }

    private fun timeSectionClick() {
        var beginHour = 0
        var beginMinute = 0
        var endHour = 23
        var endMinute = 59

        // mPushTime has the form "HH:mm-HH:mm"
        if (!TextUtils.isEmpty(mPushTime) && mPushTime!!.length >= 10) {
            try {
                beginHour = Integer.parseInt(mPushTime!!.substring(0, 2))
                beginMinute = Integer.parseInt(mPushTime!!.substring(3, 5))
                endHour = Integer.parseInt(mPushTime!!.substring(6, 8))
                endMinute = Integer.parseInt(mPushTime!!.substring(9))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        showUseTimePeriodDialog(beginHour, beginMinute, endHour, endMinute, object :
                PeriodSelectPadDialog.PeriodSelectListener {
            // Builds the window from the picked values, e.g. 7, 5, 23, 0 gives "07:05-23:00", and
            // closes the dialog as soon as the request starts, before any answer.
            override fun onPeriodConfirm(beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int, fragment: Dialog) {
                val strBeginHour = String.format(format, beginHour)
                val strBeginMinute = String.format(format, beginMinute)
                val strEndHour = String.format(format, endHour)
                val strEndMinute = String.format(format, endMinute)
                val time = strBeginHour + ":" + strBeginMinute + "-" + strEndHour + ":" + strEndMinute
                updateClientPushConfig(time)
                fragment.dismiss()
            }
        })
    }

    private fun updateClientPushConfig(time: String) {
        showProgressDialog(R.string.common_msg_wait, false)
        // Sends 1 as the status together with the new window, the same value setSubscribeState
        // sends for on; isMessagePush is not changed here.
        ProviderManager.getPushConfigProvider().updateClientPushConfig(
                1, time, object : LCBusinessHandler(context!!.applicationContext) {
            override fun handleBusiness(msg: Message) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                hindProgressDialog()
                if (msg.what == 1 && msg.arg1 == 0) {
                    // mPushTime changes only on success; on failure the old window stays and a
                    // toast shows the error.
                    mPushTime = time
                    setReceiveTime(mPushTime)
                    updatePushTime()
                } else {
                    val tip = BusinessErrorTip.getErrorTip(msg.arg1, context)
                    showToast(tip)
                }
            }
        })
    }

    private fun showUseTimePeriodDialog(beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int,
                                listener: PeriodSelectPadDialog.PeriodSelectListener) {
        val mTimeSelectDialog = PeriodSelectPadDialog(context)

        // The listener and the four start values are set before show so the dialog opens
        // pre-filled.
        mTimeSelectDialog.setPeriodSelectListener(listener)
        mTimeSelectDialog.setBeginHour(beginHour)
        mTimeSelectDialog.setBeginMinute(beginMinute)
        mTimeSelectDialog.setEndHour(endHour)
        mTimeSelectDialog.setEndMinute(endMinute)
        mTimeSelectDialog.show()
    }

    /**
     * 设置订阅消息状态
     */
    private fun setSubscribeState(isSubscribeMessageState: Boolean) {
        showProgressDialog(R.string.common_msg_wait, false)
        // Sends 1 or 0 with the current mPushTime, which is still empty if no fetch or save has
        // succeeded.
        ProviderManager.getPushConfigProvider().updateClientPushConfig(if (isSubscribeMessageState) 1 else 0,
                mPushTime, object : LCBusinessHandler(context!!.applicationContext) {
            override fun handleBusiness(msg: Message) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                hindProgressDialog()
                // The switch is enabled again on every answer that reaches this point, success or
                // failure.
                view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).isEnabled = true
                if (msg.what == 1 &&
                        msg.arg1 == 0) {
                    // The server's Boolean result; when it is false nothing on screen or in the
                    // provider changes.
                    val state = msg.obj as Boolean
                    if (state) {
                        // Flips the shown state from the pre-request selection, then the
                        // visibility set below overrides the INVISIBLE that showDisturbSwitch uses
                        // for off.
                        showDisturbSwitch(!view!!.findViewById<ImageView>(com.mm.android.direct.gdmssphone.R.id.remind_switch).isSelected)
                        isMessagePush = isSubscribeMessageState

                        // Hands the confirmed state to the push config provider so other code
                        // reading it sees the change.
                        ProviderManager.getPushConfigProvider().setPushConfigStatus(isMessagePush)
                        view!!.findViewById<LinearLayout>(com.mm.android.direct.gdmssphone.R.id.disturb_message_remind_contianer)
                                .visibility = if (isMessagePush) View.VISIBLE else View.GONE
                    }
                } else if (msg.arg1 == 60005) {
                    // This code gets a fixed save-failed message instead of a BusinessErrorTip
                    // lookup.
                    showToast(resources.getString(R.string.common_msg_save_cfg_failed))
                } else {
                    val tip = BusinessErrorTip.getErrorTip(msg.arg1, context)
                    showToast(tip)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView.
        unregisterLocalReceiver()
    }
}
